// Stub: the maker's barrage (danmaku) library, written from its callers: one line to scroll over the video.
package com.selterel.barrage;

public class Barrage {
    private CharSequence content;
    private float textSize;

    public CharSequence getContent() {
        return content;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    /** In sp; 0 means the default size. */
    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
