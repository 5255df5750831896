package android.slkmedia.mediaplayer.nativehandler;

/**
 * Stand-in for the native SLK player's crash callback (not available); the stand-in player has no
 * native code, so nothing ever reports through it.
 */
public interface OnNativeCrashListener {
}
