// Stub: the maker's common module, what a share carries.
package com.mivaro.sports.modulepublic.bean;

public class ShareEntity {
    public String title;
    public String content;
    public String url;
    public String icon;
}
