/*
 * Each gift mixes server config with panel state. The panel marks select and ifCanChoose and picks
 * a gear from gears, and getSelectedGears falls back to the first gear when none is picked. Filler
 * items come from the int constructor and carry only adapterType.
 */
package com.mivaro.allpersonlive.gift.entity.gift;

import java.io.Serializable;
import java.util.List;

/**
 * One gift of the gift config (/gift/list.htm, parsed by Gson). select, ifCanChoose and
 * selectedGears are panel state, not sent by the server.
 */
public class Gifts implements Serializable, Cloneable {

    private int giftID;
    private String cnName;
    private String icon;
    private String appIcon;
    private String largeSource;
    // 1, 2 (元宝) or 15 (钻石)
    private int costType;
    private float costValue;
    // 1 礼物, 2 全屏特效
    private int kind;
    private int status;
    // 1 is a filler item that pads the last page
    private int adapterType;
    // seconds
    private int comboInteval;
    private List<GearsBean> gears;
    private List<PostActionsBean> postActions;

    private boolean select;
    /**
     * Because a no-argument constructor exists, Gson runs it, so this stays true when the JSON
     * leaves the field out.
     */
    private boolean ifCanChoose = true;
    private GearsBean selectedGears;

    public Gifts() {
    }

    /**
     * Every other field keeps its default: giftID is 0, and the names and lists are null.
     */
    public Gifts(int adapterType) {
        this.adapterType = adapterType;
    }

    public int getGiftID() {
        return giftID;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getLargeSource() {
        return largeSource;
    }

    public int getCostType() {
        return costType;
    }

    public float getCostValue() {
        return costValue;
    }

    public int getKind() {
        return kind;
    }

    public int getStatus() {
        return status;
    }

    public int getAdapterType() {
        return adapterType;
    }

    public int getComboInteval() {
        return comboInteval;
    }

    public List<GearsBean> getGears() {
        return gears;
    }

    public List<PostActionsBean> getPostActions() {
        return postActions;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isIfCanChoose() {
        return ifCanChoose;
    }

    public void setIfCanChoose(boolean ifCanChoose) {
        this.ifCanChoose = ifCanChoose;
    }

    /**
     * For example, with nothing chosen and gears [g1, g2] the result is g1, and with nothing
     * chosen and gears null or empty it is null. Once a gear is set it wins, even if it is not in
     * gears.
     */
    public GearsBean getSelectedGears() {
        // Until a gear is chosen, the first gear of the config is the one used.
        return selectedGears != null || gears == null || gears.isEmpty() ? selectedGears : gears.get(0);
    }

    public void setSelectedGears(GearsBean selectedGears) {
        this.selectedGears = selectedGears;
    }

    /**
     * Object.clone is shallow: gears, postActions and selectedGears are shared with the original,
     * and only select, ifCanChoose and the other plain fields change independently.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone does not throw here; the catch only
            // satisfies the checked exception.
            throw new AssertionError(e);
        }
    }

    /**
     * 赠送数量档位
     */
    public static class GearsBean implements Serializable {
        private int num;
        // 1 自定义数量, 4 不显示数量
        private int type;
        private boolean input;

        public int getNum() {
            return num;
        }

        /**
         * num and type have setters, so a gear can change after parsing. Because clones share
         * their gears, such a change shows in every copy.
         */
        public void setNum(int num) {
            this.num = num;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isInput() {
            return input;
        }
    }

    /**
     * 赠送后的动作
     */
    public static class PostActionsBean implements Serializable {
        private int type;
        private ParamsBean params;

        public int getType() {
            return type;
        }

        public ParamsBean getParams() {
            return params;
        }

        /**
         * ParamsBean.type is separate from PostActionsBean.type; both are plain ints, and no
         * values for them are defined here.
         */
        public static class ParamsBean implements Serializable {
            private int type;

            public int getType() {
                return type;
            }
        }
    }
}
