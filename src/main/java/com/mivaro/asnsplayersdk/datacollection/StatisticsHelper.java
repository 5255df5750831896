/*
 * Turns player lifecycle callbacks into playback statistics sent through StatisticsAgent.collect.
 * The callbacks update shared counters and the status string psts. onStart, onHide and onStop each
 * copy those counters into a new VideoPlayerStatisticsBean sent as PLAY data, while a
 * HandlerThread sends RealVideoPlayerStatisticsBean snapshots as PLAYONLINE data at once and then
 * every five minutes. isPlay separates a new play from a resume, and mHandler exists only from
 * onStart or onVisible until the next onStop or onHide.
 */
package com.mivaro.asnsplayersdk.datacollection;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.mivaro.newstatistics.StatisticsAgent;
import com.mivaro.newstatistics.tools.StatisticConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * Video/Audio 播放统计工具类
 */

public class StatisticsHelper {
    /**
     * 视频/音频开始
     */
    public static final String PLAY_STATUS_START = "1";
    /**
     * 正在缓冲
     */
    public static final String PLAY_STATUS_BUFFERING = "2";
    public static final String PLAY_STATUS_PAUSE = "3";
    public static final String PLAY_STATUS_PLAYING = "4";
    /**
     * 视频/音频播放终止
     */
    public static final String PLAY_STATUS_END = "5";

    /**
     * Wall-clock ms of the latest onStart; every PLAY record copies it, so hide and stop records
     * carry the start time rather than their own.
     */
    private long   ct            = 0;
    /**
     * pt and pte are set only in onStop and never reset, so start and hide records show 0 before
     * the first stop and the previous play's value after it.
     */
    private long   pt            = 0;
    private long   pte           = 0;
    private long   pbt           = 0;   //缓冲总时间
    private int    pbc           = 0;   //缓冲次数
    /**
     * Ms from onPullUrlAddressBegin to onStart, recomputed on every onStart while the begin time
     * is nonzero: begin at 1000 and start at 1300 give 300. Without a begin time it keeps its last
     * value.
     */
    private long   pdl           = 0;
    private String isps          = PLAY_STATUS_END;
    /**
     * Current status sent in PLAYONLINE records; onStart, onPause, onBufferingStart,
     * onBufferingEnd and onStop each overwrite it.
     */
    private String psts;
    private String br;
    private boolean isChge;
    /**
     * 播放开始的时间
     */
    private long startBeginTime = 0;

    private long pauseBeginTime     = 0;
    private long totalPauseConsumeTime = 0;
    /**
     * 播放器记录缓冲开始时间
     */
    private long bufferBeginTime       = 0;
    private long pullUrlAddressBeginTime = 0;

    /**
     * The same map instance is handed to every bean; setExt swaps in a new map instead of editing
     * this one.
     */
    private Map<String, String> ext;

    private boolean isPlay = false;

    private Handler mHandler;


    private VideoPlayerStatisticsBean startSta;
    private VideoPlayerStatisticsBean pauseSta;
    private VideoPlayerStatisticsBean endSta;

    public StatisticsHelper() {

    }

    public void setIsChge(boolean isChge) {
        this.isChge = isChge;
    }

    public void onStart(final Context context) {
        // While isPlay is still true (no onStop since the last start) this resumes the same play;
        // otherwise a new play begins, with its own start time and pause total.
        boolean resume = isPlay;
        isPlay = true;
        setIsps(PLAY_STATUS_START);
        setPsts(PLAY_STATUS_START);
        ct = System.currentTimeMillis();
        if (!resume) {
            startBeginTime = System.currentTimeMillis();
            totalPauseConsumeTime = 0;
            pauseBeginTime = 0;
        }
        // Runs after the reset above, so a new play drops any earlier pause; on resume it adds the
        // paused span, e.g. pause at 10000 and start at 13000 add 3000.
        if (pauseBeginTime > 0) {
            long pauseConsumeTime = System.currentTimeMillis() - pauseBeginTime;
            pauseBeginTime = 0;
            totalPauseConsumeTime += pauseConsumeTime;
        }

        if (pullUrlAddressBeginTime > 0) {
            this.pdl = System.currentTimeMillis() - pullUrlAddressBeginTime;
        }

        startSta = new VideoPlayerStatisticsBean();
        startSta.setCt(ct + "");
        startSta.setPt(pt + "");
        startSta.setPte(pte + "");
        startSta.setPbt(pbt + "");
        startSta.setPbc(pbc + "");
        startSta.setPdl(pdl + "");
        startSta.setIsps(isps);
        startSta.setPsts(PLAY_STATUS_START);
        startSta.setBr(br);
        startSta.setExt(ext);
        if (isChge)
            startSta.setChge("1");
        else
            startSta.setChge("0");
        // Sends the PLAY record first, then posts an immediate PLAYONLINE report and schedules the
        // five-minute repeats.
        collectionVideoPlayStatistics(context, startSta);
        doRealVideoPlayerCollection(context);
    }

    /**
     * The handler is created on first use, and again after onStop or onHide has set it to null
     * and quit its thread.
     */
    private void doRealVideoPlayerCollection(final Context context) {
        if (mHandler == null) {
            HandlerThread handlerThread = new HandlerThread("statistics");
            handlerThread.start();
            mHandler = new Handler(handlerThread.getLooper());
        }

        // Captured in a local so the Runnable never reads the field, which onStop and onHide set
        // to null.
        final Handler handler = mHandler;
        // 立即上报一次，之后每 5 分钟上报一次
        mHandler.postDelayed(new Runnable() {
            // Reposts itself every 300000 ms (5 × 60 × 1000) on the handler it was posted to.
            // onStop or onHide ends the chain: they remove it and quit that handler's thread.
            @Override
            public void run() {
                handleCollectRealVideoPlayerStatisticsBean(context);
                handler.postDelayed(this, 5 * 60 * 1000);
            }
        }, 0);

    }

    /**
     * Stamps ct with the current time, unlike PLAY records, and carries no play duration; runs on
     * the handler thread for periodic reports and on the caller's thread when onStop calls it.
     */
    private void handleCollectRealVideoPlayerStatisticsBean(Context context) {
        RealVideoPlayerStatisticsBean bean = new RealVideoPlayerStatisticsBean();
        bean.setCt(System.currentTimeMillis() + "");
        bean.setPsts(psts);
        bean.setPbt(pbt + "");
        bean.setPbc(pbc + "");
        bean.setPdl(pdl + "");
        bean.setExt(ext);
        if (isChge)
            bean.setChge("1");
        else
            bean.setChge("0");
        collectionRealVideoPlay(context, bean);
    }

    /**
     * Only marks the start of the pause. The interval is added to totalPauseConsumeTime on the
     * next onStart, unless onStop ended the play before it.
     */
    public void onPause() {
        pauseBeginTime = System.currentTimeMillis();
        setPsts(PLAY_STATUS_PAUSE);
    }

    public void onStop(final Context context) {
        // Setting END before the snapshot makes the last PLAYONLINE record report END. A second
        // onStop sends nothing because isPlay is already false, but the handler teardown below
        // still runs.
        setPsts(PLAY_STATUS_END);

        if (isPlay) {
            isPlay = false;
            long currentTime = System.currentTimeMillis();
            // Subtracts accumulated pauses from elapsed time: start at 0, a 3000 ms pause, and
            // stop at 20000 give pt 17000. A pause still open at stop is not subtracted.
            pt = currentTime - startBeginTime - totalPauseConsumeTime;
            pte = pt;
            endSta = new VideoPlayerStatisticsBean();
            endSta.setCt(ct + "");
            endSta.setPt(pt + "");
            endSta.setPte(pte + "");
            endSta.setPbt(pbt + "");
            endSta.setPbc(pbc + "");
            endSta.setPdl(pdl + "");
            endSta.setIsps(isps);
            endSta.setPsts(PLAY_STATUS_END);
            endSta.setBr(br);
            endSta.setExt(ext);
            if (isChge)
                endSta.setChge("1");
            else
                endSta.setChge("0");
            collectionVideoPlayStatistics(context, endSta);
            handleCollectRealVideoPlayerStatisticsBean(context);
        }
        // Removing callbacks first drops the queued repost; quitting the looper ends the
        // HandlerThread, and null lets the next start build a new one.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.getLooper().quit();
            mHandler = null;
        }
    }

    /**
     * Sends a record with psts "6" and stops periodic reports. isPlay stays true so onVisible can
     * restart them. pt and pte are reused, not recomputed.
     */
    public void onHide(final Context context) {
        // A hide without an active play sends no record but still stops any periodic reports.
        if (isPlay) {
            pauseSta = new VideoPlayerStatisticsBean();
            pauseSta.setCt(ct + "");
            pauseSta.setPt(pt + "");
            pauseSta.setPte(pte + "");
            pauseSta.setPbt(pbt + "");
            pauseSta.setPbc(pbc + "");
            pauseSta.setPdl(pdl + "");
            pauseSta.setIsps(isps);
            pauseSta.setPsts("6");
            pauseSta.setBr(br);
            pauseSta.setExt(ext);
            if (isChge)
                pauseSta.setChge("1");
            else
                pauseSta.setChge("0");
            collectionVideoPlayStatistics(context, pauseSta);
        }
        // Cleared after removal so that onVisible or onStart builds a fresh handler.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.getLooper().quit();
            mHandler = null;
        }
    }

    public void onVisible(Context context) {
        // Restarts periodic reports with an immediate one, but only while a play is active; after
        // onStop it does nothing.
        if (isPlay) {
            doRealVideoPlayerCollection(context);
        }
    }

    public void onRelease() {
    }

    public void onBufferingStart() {
        bufferBeginTime = System.currentTimeMillis();
        setPsts(PLAY_STATUS_BUFFERING);
    }

    public void onBufferingEnd() {
        setPsts(PLAY_STATUS_PLAYING);
        // Measured from the latest onBufferingStart: a 700 ms stall adds 700 to pbt and 1 to pbc,
        // while a 300 ms stall adds 300 to pbt only.
        long useTime = System.currentTimeMillis() - bufferBeginTime;
        if (useTime > 500) {
            pbc = pbc + 1;
        }
        pbt = pbt + useTime;
    }

    public void onPullUrlAddressBegin() {
        pullUrlAddressBeginTime = System.currentTimeMillis();
    }

    public void onError() {
        // Clearing the begin time leaves pdl unchanged on the next onStart.
        pullUrlAddressBeginTime = 0;
    }

    public void setIsps(String isps) {
        // onStart overwrites this with START, so a value set before onStart does not survive into
        // its record.
        this.isps = isps;
    }

    /**
     * 比特流
     */
    public void setBr(String br) {
        this.br = br;
    }

    public void setExt(String roomId, String videoId) {
        // Replaces the whole map with three entries; records already built keep the previous map.
        ext = new HashMap<>();
        ext.put("biztype", "hdzb");//业务类型
        ext.put("roomId", roomId);//房间号
        ext.put("videoId", videoId);//视频id
    }

    public void setPsts(String psts) {
        this.psts = psts;
    }


    /**
     * Copies all 16 bean getters into an untyped map and sends it as PLAY data; the vdid, plid,
     * adls, ptp and pgnt getters supply constants or a new UUID rather than helper state.
     */
    private void collectionVideoPlayStatistics(Context context, VideoPlayerStatisticsBean sta) {
        //组装数据
        Map map = new HashMap<>();
        map.put("ct", sta.getCt());
        map.put("vdid", sta.getVdid());
        map.put("plid", sta.getPlid());
        map.put("pt", sta.getPt());
        map.put("pte", sta.getPte());
        map.put("pbt", sta.getPbt());
        map.put("pbc", sta.getPbc());
        map.put("pdl", sta.getPdl());
        map.put("adls", sta.getAdls());
        map.put("isps", sta.getIsps());
        map.put("psts", sta.getPsts());
        map.put("ptp", sta.getPtp());
        map.put("br", sta.getBr());
        map.put("chge", sta.getChge());
        map.put("pgnt", sta.getPgnt());
        map.put("ext", sta.getExt());
        StatisticsAgent.collect(context, StatisticConstant.DataType.PLAY, map);
        map.clear();

    }

    /**
     * Sends 11 fields as PLAYONLINE data; unlike PLAY records it omits pt, pte, adls, isps and br.
     */
    private void collectionRealVideoPlay(Context context, RealVideoPlayerStatisticsBean bean) {
        //组装数据
        Map map = new HashMap<>();
        map.put("ct", bean.getCt());
        map.put("vdid", bean.getVdid());
        map.put("plid", bean.getPlid());
        map.put("psts", bean.getPsts());
        map.put("pbt", bean.getPbt());
        map.put("pbc", bean.getPbc());
        map.put("chge", bean.getChge());
        map.put("pgnt", bean.getPgnt());
        map.put("ptp", bean.getPtp());
        map.put("pdl", bean.getPdl());
        map.put("ext", bean.getExt());
        StatisticsAgent.collect(context, StatisticConstant.DataType.PLAYONLINE, map);
        map.clear();

    }
}
