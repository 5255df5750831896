/*
 * Holds the string keys, flag values, message codes and role names used by the live feature, all
 * as public static final constants. Several constants in different groups hold the same text:
 * KEY_ROOM_ID and KEY_ROOM_ID_MSG are both "roomId", and every user id key equals "userId", so
 * they are interchangeable when reading or comparing. VALUE_ZERO, FLAG_ZERO and STATE_ZERO all
 * equal "0", and the matching ONE constants all equal "1".
 */
package com.mivaro.allpersonlive.common;

public class LiveConstants {

    /**
     * These are compile-time constants, so Java inlines their values into callers, and changing
     * one means recompiling every class that uses it.
     */
    public static final String KEY_ROOM_ID = "roomId";
    public static final String KEY_ROOM_NAME = "roomName";
    public static final String KEY_ROOM_NOTICE = "roomNotice";
    public static final String KEY_BE_QUIET = "beQuiet";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_USER_NAME = "userName";
    public static final String KEY_DURATION = "duration";

    /**
     * Message field keys carry a MSG or EXTRA suffix, but their values match the keys above, so a
     * map filled using one name can be read using the other.
     */
    public static final String KEY_ROOM_ID_MSG = "roomId";
    public static final String KEY_SENDER_ROLE = "senderRole";
    public static final String KEY_ONLINE_NUM = "onlineNum";
    public static final String KEY_USER_ID_MSG = "userId";
    public static final String KEY_USER_NAME_MSG = "userName";
    public static final String KEY_AVATAR_PIC = "avatarPic";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_OLD_MATCH_ID = "oldMatchId";
    public static final String KEY_MATCH_ID = "matchId";
    public static final String KEY_USER_ID_EXTRA = "userId";
    public static final String KEY_USER_NAME_EXTRA = "userName";

    /**
     * Gift fields reuse the "userId" and "userName" values as well, and add keys for gift id, gift
     * count and combo.
     */
    public static final String KEY_USER_ID_GIFT = "userId";
    public static final String KEY_USER_NAME_GIFT = "userName";
    public static final String KEY_GIFT_ID = "giftId";
    public static final String KEY_GIFT_NUM = "giftNum";
    public static final String KEY_COMBO_NUM = "comboNum";
    public static final String KEY_COMBO_ID = "comboId";

    public static final String VALUE_ZERO = "0";
    /**
     * CODE_OLD_A11 sits among the plain values but follows the message code naming; its text
     * differs from CODE_A11 only by the "Old_" prefix.
     */
    public static final String CODE_OLD_A11 = "Old_A11";
    public static final String VALUE_ONE = "1";
    public static final String VALUE_TWO = "2";

    public static final String FLAG_ZERO = "0";
    public static final String FLAG_ONE = "1";

    public static final String STATE_ZERO = "0";
    public static final String STATE_ONE = "1";

    public static final String TAG_ITEM_DECORATION = "ItemDecorationTag";

    /**
     * 消息code
     */
    public static final String CODE_A20 = "A20";
    public static final String CODE_A21 = "A21";
    public static final String CODE_A22 = "A22";
    public static final String CODE_A23 = "A23";
    public static final String CODE_A24 = "A24";
    public static final String CODE_A25 = "A25";
    public static final String CODE_A26 = "A26";
    public static final String CODE_A27 = "A27";
    public static final String CODE_A280 = "A280";
    public static final String CODE_A281 = "A281";
    public static final String CODE_A282 = "A282";
    public static final String CODE_A288 = "A288";
    public static final String CODE_A290 = "A290";
    public static final String CODE_A2901 = "A2901";
    public static final String CODE_A2902 = "A2902";
    public static final String CODE_B10 = "B10";
    public static final String CODE_C10 = "C10";
    public static final String CODE_C2X = "C2X";
    public static final String CODE_M10 = "M10";
    public static final String CODE_A10 = "A10";
    public static final String CODE_A11 = "A11";

    /**
     * 角色
     */
    //主播
    public static final String ROLE_ACTOR = "ACTOR";
    //管理员
    public static final String ROLE_ROOM_ADMIN = "ROOM_ADMIN";
    //普通用户
    public static final String ROLE_USER = "USER";
    //系统角色
    public static final String ROLE_SYSTEM = "SYSTEM";
    //超级管理员角色
    public static final String ROLE_SUPER_ADMIN = "SUPER_ADMIN";
}
