package com.mivaro.allpersonlive.gift.manager;

/**
 * Constants of the gift panel.
 */
public class GiftConstants {
	/**
	 * Send count used when no gear is chosen.
	 */
	public static final int DEFAULT_NUM = 1;
	/**
	 * Characters removed from the typed count by one press of the delete key.
	 */
	public static final int BACKSPACE = 1;
	/**
	 * Sent as the platform parameter of the gift config and room policy requests.
	 */
	public static final String VERSION = "android";
}
