/*
 * Stand-in (stub) for the LWF gift-effect renderer, which is not served: the files and placement of one
 * effect play, built with chained setters and given to LwfGLSurface.play.
 */
package com.mivaro.animation;

public class LwfConfigs {

    private boolean fromAsset;
    private String lwfPath;
    private String texPath;
    private String textImgPath;
    private String textImgName;
    private HorizontalSite portraitHorizontalSite;
    private VerticalSite portraitVerticalSite;
    private HorizontalSite landscapeHorizontalSite;
    private VerticalSite landscapeVerticalSite;
    private float[] frameScale;
    private Arg arg;

    public LwfConfigs setFromAsset(boolean fromAsset) {
        this.fromAsset = fromAsset;
        return this;
    }

    public boolean isFromAsset() {
        return fromAsset;
    }

    public LwfConfigs setLwfPath(String lwfPath) {
        this.lwfPath = lwfPath;
        return this;
    }

    public String getLwfPath() {
        return lwfPath;
    }

    public LwfConfigs setTexPath(String texPath) {
        this.texPath = texPath;
        return this;
    }

    public LwfConfigs setTextImgPath(String textImgPath) {
        this.textImgPath = textImgPath;
        return this;
    }

    public LwfConfigs setTextImgName(String textImgName) {
        this.textImgName = textImgName;
        return this;
    }

    public LwfConfigs setPortraitHorizontalSite(HorizontalSite site) {
        this.portraitHorizontalSite = site;
        return this;
    }

    public LwfConfigs setPortraitVerticalSite(VerticalSite site) {
        this.portraitVerticalSite = site;
        return this;
    }

    public LwfConfigs setLandscapeHorizontalSite(HorizontalSite site) {
        this.landscapeHorizontalSite = site;
        return this;
    }

    public LwfConfigs setLandscapeVerticalSite(VerticalSite site) {
        this.landscapeVerticalSite = site;
        return this;
    }

    public LwfConfigs setFrameScale(float[] frameScale) {
        this.frameScale = frameScale;
        return this;
    }

    public LwfConfigs setArg(Arg arg) {
        this.arg = arg;
        return this;
    }

    public Arg getArg() {
        return arg;
    }
}
