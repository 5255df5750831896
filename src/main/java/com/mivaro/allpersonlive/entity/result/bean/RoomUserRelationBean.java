package com.mivaro.allpersonlive.entity.result.bean;

public class RoomUserRelationBean {
    public String id;
    public String userId;//用户id
    public String roomId;//直播间id
    public int onlineFlag;//是否上麦，0：未上麦，1：已上麦
    public long lastEntryTime;//最后入场时间
    public int followFlag;//是否关注，0：未关注，1：已关注
    public int deniedFlag;//是否禁言，0：未禁言，1：已禁言
    public long deniedBeginTime;//禁言起始时间
    public long deniedEndTime;//禁言结束时间
    public int kickedFlag;//是否踢出，0：未踢出，1：已踢出
    public long createTime;//创建时间
}
