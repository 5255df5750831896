/*
 * Plain data holder that pairs a string id and name with a checked flag.
 */
package com.mivaro.allpersonlive.entity;

public class ReportRoomType {
    public String id;
    public String name;
    public boolean checked;
}
