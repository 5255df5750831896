/*
 * Chat barrage sender that keeps its settings under a fixed key, plus a static reader that turns
 * the saved settings into a list of three integers.
 */
package com.mivaro.allpersonlive.barrage;

import android.content.Context;

import com.selterel.barrage.BarrageInterface;
import com.selterel.barrage.bean.BarrageConfig;
import com.selterel.barrage.control.BarrageSendHelper;
import com.selterel.barrage.util.ConfigSaveUtils;
import com.mivaro.allpersonlive.entity.result.bean.ChatMessageBean;

import java.util.ArrayList;

/**
 * 聊天弹幕控制器
 */
public class ChatBarrageHelper extends BarrageSendHelper<ChatMessageBean,ChatBarrageParser> {

    /**
     * Shared by init and loadBarrageSettings, so both use the same saved configuration.
     */
    private static final String CONFIG_KEY = "chatBarrage";

    public ChatBarrageHelper(Context context, ChatBarrageParser barrageParser) {
        super(context, barrageParser);
    }

    public ChatBarrageHelper(BarrageInterface barrageInterface, ChatBarrageParser barrageParser) {
        super(barrageInterface, barrageParser);
    }

    @Override
    public void init() {
        // The key is set before super.init, so the base class uses this key from the start.
        setConfigKey(CONFIG_KEY);
        super.init();
    }

    public static ArrayList<Integer> loadBarrageSettings(Context context) {
        BarrageConfig config = ConfigSaveUtils.getConfig(context, CONFIG_KEY);
        // When nothing is saved, the builder defaults are used instead.
        if (config == null) {
            config = new BarrageConfig.Builder().build();
        }
        ArrayList<Integer> configList = new ArrayList<Integer>();
        // Element 0 is the transparency as a truncated percentage: 0.5 gives 50.
        configList.add((int) (config.getTransparency() * 100));
        // Element 1 uses exact float comparison: only sizes of exactly 0.7f or 1.3f map to 0 and
        // 2, and every other size, 1f included, maps to 1.
        if (config.getTextSize() == 0.7f) {
            configList.add(0);
        } else if (config.getTextSize() == 1.3f) {
            configList.add(2);
        } else {
            configList.add(1);
        }
        int position;
        // Element 2: top gives 0, bottom gives 2, and any other location gives 1.
        switch (config.getLocation()) {
            case BarrageConfig.LOCATION_TOP:
                position = 0;
                break;
            case BarrageConfig.LOCATION_BOTTOM:
                position = 2;
                break;
            default:
                position = 1;
                break;
        }
        configList.add(position);
        if (configList.size() != 3) {
            configList.clear();
            configList.add(100);
            configList.add(1);
            configList.add(1);
        }
        return configList;
    }
}
