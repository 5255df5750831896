/*
 * Two sources fill one object. Parsing supplies the flags, the names and the displayFrame and
 * edges beans, while the setters add the lwfPath and texPath found on disk. Size comes from
 * displayFrame and placement from edges, both as multiby fractions. clone gives each use its own
 * top-level copy.
 */
package com.mivaro.allpersonlive.gift.entity;

/**
 * Layout of one LWF gift effect, read by Gson from the config.txt of its unpacked zip. The .ani
 * and texture paths are set from the scan of the folder. Multiby values are fractions of the
 * screen.
 */
public class LwfDisplayMetrics implements Cloneable {

    private String lwfPath;
    private String texPath;
    private String textImgName;
    private String textImgPath;
    private String textFontSize;
    private boolean fromAsset;
    private boolean random;
    private boolean overlay;
    private boolean defAnim;
    private String clickType;
    private String dataId;
    private String tag;
    /**
     * The field is typed Object, so Gson fills it with whatever shape the JSON has: a map, list,
     * number, string or boolean.
     */
    private Object orignFram;
    private DisplayFrameBean displayFrame;
    private EdgesBean edges;

    public String getLwfPath() {
        return lwfPath;
    }

    public void setLwfPath(String lwfPath) {
        this.lwfPath = lwfPath;
    }

    public String getTexPath() {
        return texPath;
    }

    public void setTexPath(String texPath) {
        this.texPath = texPath;
    }

    public String getTextImgName() {
        return textImgName;
    }

    public void setTextImgName(String textImgName) {
        this.textImgName = textImgName;
    }

    public String getTextImgPath() {
        return textImgPath;
    }

    public String getTextFontSize() {
        return textFontSize;
    }

    public boolean isFromAsset() {
        return fromAsset;
    }

    public boolean isRandom() {
        return random;
    }

    public boolean isOverlay() {
        return overlay;
    }

    public void setDefAnim(boolean defAnim) {
        this.defAnim = defAnim;
    }

    public String getClickType() {
        return clickType;
    }

    public String getDataId() {
        return dataId;
    }

    public String getTag() {
        return tag;
    }

    public Object getOrignFram() {
        return orignFram;
    }

    public DisplayFrameBean getDisplayFrame() {
        return displayFrame;
    }

    public EdgesBean getEdges() {
        return edges;
    }

    /**
     * Object.clone copies field references, so a clone shares displayFrame and edges with the
     * original. Changing a nested bean through one copy changes it for both, while setting a path
     * on the clone leaves the original untouched.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Size of the effect: width or height as a fraction of the screen.
     */
    public static class DisplayFrameBean {
        private SizeBean width;
        private SizeBean height;

        public SizeBean getWidth() {
            return width;
        }

        public SizeBean getHeight() {
            return height;
        }
    }

    /**
     * multiby times the screen dimension gives pixels: 0.5 of a screen 1080 px wide is 540 px. A
     * multiby missing from the JSON reads as 0.
     */
    public static class SizeBean {
        private float multiby;

        public float getMultiby() {
            return multiby;
        }
    }

    /**
     * Where the effect sits: offsets from the screen edges or centre, for portrait and landscape.
     */
    public static class EdgesBean {
        /**
         * Any edge absent from the JSON stays null, so readers check each one before use.
         */
        private EdgeBean left;
        private EdgeBean right;
        private EdgeBean top;
        private EdgeBean bottom;
        private EdgeBean centerX;
        private EdgeBean centerY;

        public EdgeBean getLeft() {
            return left;
        }

        public EdgeBean getRight() {
            return right;
        }

        public EdgeBean getTop() {
            return top;
        }

        public EdgeBean getBottom() {
            return bottom;
        }

        public EdgeBean getCenterX() {
            return centerX;
        }

        public EdgeBean getCenterY() {
            return centerY;
        }
    }

    public static class EdgeBean {
        /**
         * portMultiby applies in portrait and landMultiby in landscape, each a fraction of the
         * screen; for example, 0.1 of a screen 1920 px tall is 192 px.
         */
        private float portMultiby;
        private float landMultiby;

        public float getPortMultiby() {
            return portMultiby;
        }

        public float getLandMultiby() {
            return landMultiby;
        }
    }
}
