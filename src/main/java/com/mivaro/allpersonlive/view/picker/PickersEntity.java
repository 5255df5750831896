/*
 * Holds one picker row as a pair of strings: showId as the value and showContent as the text
 * PickerScrollView draws.
 */
package com.mivaro.allpersonlive.view.picker;

/**
 * 滚动选择器的一项：showId 为取值，showContent 为显示文字
 */
public class PickersEntity {
    private String showId;
    private String showContent;

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public String getShowContent() {
        return showContent;
    }

    public void setShowContent(String showContent) {
        this.showContent = showContent;
    }
}
