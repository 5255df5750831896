/*
 * Read-only holder for one mock-list entry; it has no setters and no constructor arguments, so its
 * fields can only be set by reflection, as Gson does.
 */
package com.mivaro.mininet.mock;

/**
 * One entry of the mock list: requests to url (without query) are answered from fileName in the
 * mock directory while mockable is true.
 */
public class MockDataItem {

	private String url;

	private String fileName;

	private boolean mockable;

	public String getUrl() {
		return url;
	}

	public String getFileName() {
		return fileName;
	}

	public boolean isMockable() {
		return mockable;
	}

}
