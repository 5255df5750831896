/*
 * Stand-in (stub) for the LWF gift-effect renderer, which is not served: the per-play arguments that
 * LwfGLSurface hands back through SurfaceCallback.
 */
package com.mivaro.animation;

public class Arg {

    private String clickType;
    private String dataId;
    private String tag;

    public void setClickType(String clickType) {
        this.clickType = clickType;
    }

    public String getClickType() {
        return clickType;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getDataId() {
        return dataId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
