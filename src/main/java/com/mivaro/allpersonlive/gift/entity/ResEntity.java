/*
 * Describes one downloadable resource: its URL, an icon text, a cache key and folder, and flags
 * for downloading, file type and MD5 checking. Instances sort by priority, lowest value first, and
 * the field's own comment marks 0 as the highest priority.
 */
package com.mivaro.allpersonlive.gift.entity;

import android.support.annotation.NonNull;

public class ResEntity implements Comparable<ResEntity> {

    private String zipIcon;
    private String zipUrl;
    private String key;
    //0 优先级最高
    private int priority = 999;

    private String cachePath;
    private boolean download;
    /**
     * Default to a zip file with MD5 checking on; the no-argument constructor keeps these defaults
     * and priority 999.
     */
    private String fileType = "zip";
    private boolean checkMD5 = true;

    public ResEntity(String zipIcon, String zipUrl, String key, int priority, String cachePath, boolean download) {
        this.zipIcon = zipIcon;
        this.zipUrl = zipUrl;
        this.key = key;
        this.priority = priority;
        this.cachePath = cachePath;
        this.download = download;
        fileType = "zip";
        checkMD5 = true;
    }

    public ResEntity() {
    }

    @Override
    public int compareTo(@NonNull ResEntity o) {
        // Subtraction gives ascending order: priorities 2 and 5 yield -3, so the 2 sorts ahead.
        return priority - o.priority;
    }

    public String getZipIcon() {
        return zipIcon;
    }

    public void setZipIcon(String zipIcon) {
        this.zipIcon = zipIcon;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getCachePath() {
        return cachePath;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public boolean isCheckMD5() {
        return checkMD5;
    }

    public void setCheckMD5(boolean checkMD5) {
        this.checkMD5 = checkMD5;
    }
}
