/*
 * Holds one playback event record as strings: StatisticsHelper creates one per start, hide or stop
 * event, fills it through setters and reads all 16 getters into a PLAY map. Setters store values
 * unchanged, while getVdid, getPlid, getAdls, getPtp and getPgnt assign and return a constant or a
 * fresh UUID, so nothing stored before them matters.
 */
package com.mivaro.asnsplayersdk.datacollection;

import java.util.Map;
import java.util.UUID;

/**
 * 此类的作用:播放数据统计实体
 */
public class VideoPlayerStatisticsBean {

    private String ct;
    private String vdid;
    private String plid;
    private String pt;
    private String pte;
    private String pbt;
    private String pbc;
    private String pdl;
    private String adls;
    /**
     * 播放状态码 1:开始播放 2:缓存中 3:暂停 4:播放中 5:播放结束
     */
    private String isps;
    /**
     * StatisticsHelper sets this to "1", "5" or "6" for start, stop and hide records.
     */
    private String psts;
    private String ptp;
    private String br;
    private String chge;
    private String pgnt;
    private Map<String, String> ext;

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getVdid() {
        vdid = "00000000";
        return vdid;
    }

    public String getPlid() {
        // Returns a new random UUID on every call and keeps only the last in the field, so a
        // record's plid is fixed only if the getter is read once.
        plid = UUID.randomUUID().toString();
        return plid;
    }

    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public String getPte() {
        return pte;
    }

    public void setPte(String pte) {
        this.pte = pte;
    }

    public String getPbt() {
        return pbt;
    }

    public void setPbt(String pbt) {
        this.pbt = pbt;
    }

    public String getPbc() {
        return pbc;
    }

    public void setPbc(String pbc) {
        this.pbc = pbc;
    }

    public String getPdl() {
        return pdl;
    }

    public void setPdl(String pdl) {
        this.pdl = pdl;
    }

    public String getAdls() {
        // Always reports "0"; adls has no setter.
        adls = "0";
        return adls;
    }

    public String getIsps() {
        return isps;
    }

    public void setIsps(String isps) {
        this.isps = isps;
    }

    public String getPsts() {
        return psts;
    }

    public void setPsts(String psts) {
        this.psts = psts;
    }

    public String getPtp() {
        ptp = "1";
        return ptp;
    }

    public String getBr() {
        return br;
    }

    public void setBr(String br) {
        this.br = br;
    }

    public String getChge() {
        return chge;
    }

    public void setChge(String chge) {
        this.chge = chge;
    }

    public String getPgnt() {
        pgnt = "2";
        return pgnt;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }
}
