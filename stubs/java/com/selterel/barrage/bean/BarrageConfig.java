// Stub: the maker's barrage (danmaku) library, written from its callers: barrage settings.
package com.selterel.barrage.bean;

public class BarrageConfig {
    /** Lines in the top part of the view. */
    public static final int LOCATION_TOP = 101;
    /** Lines in the bottom part of the view. */
    public static final int LOCATION_BOTTOM = 102;
    /** Lines over the whole view. */
    public static final int LOCATION_COVER = 103;

    private final int location;
    private final float textSize;
    private final float transparency;

    private BarrageConfig(Builder b) {
        location = b.location;
        textSize = b.textSize;
        transparency = b.transparency;
    }

    public int getLocation() {
        return location;
    }

    /** Scale of the line's text size (1 = as given). */
    public float getTextSize() {
        return textSize;
    }

    /** Opacity 0..1. */
    public float getTransparency() {
        return transparency;
    }

    public static class Builder {
        private int location = LOCATION_TOP;
        private float textSize = 1f;
        private float transparency = 1f;

        public Builder setLocation(int location) {
            this.location = location;
            return this;
        }

        public Builder setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setTransparency(float transparency) {
            this.transparency = transparency;
            return this;
        }

        public BarrageConfig build() {
            return new BarrageConfig(this);
        }
    }
}
