/*
 * Holds one periodic playback snapshot as strings for StatisticsHelper, which fills it through the
 * setters and reads every getter into a PLAYONLINE map. Setters store values unchanged, while
 * getVdid, getPlid, getPgnt and getPtp ignore stored state and return fixed strings or a new
 * random UUID.
 */
package com.mivaro.asnsplayersdk.datacollection;

import java.util.Map;
import java.util.UUID;

public class RealVideoPlayerStatisticsBean {

    private String ct;
    private String vdid;
    private String plid;
    private String psts;
    private String pbt;
    private String pbc;
    private String chge;
    private String pgnt;
    private String ptp;
    private String pdl;
    private Map<String, String> ext;

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getVdid() {
        // Overwrites the field with the fixed string on every call; the field has no setter.
        vdid = "00000000";
        return vdid;
    }

    public String getPlid() {
        // Generates a new UUID on each call, so two reads of one bean return different values.
        plid = UUID.randomUUID().toString();
        return plid;
    }

    public String getPsts() {
        return psts;
    }

    public void setPsts(String psts) {
        this.psts = psts;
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

    public String getPtp() {
        ptp = "1";
        return ptp;
    }

    public String getPdl() {
        return pdl;
    }

    public void setPdl(String pdl) {
        this.pdl = pdl;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }
}
