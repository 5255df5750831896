/*
 * Data gathers a user's role and permissions in a room in one reply: user info, room relation, a
 * role type string and the int flags canKick, canDeny, canTipoff and canAdmin.
 */
package com.mivaro.allpersonlive.entity.result;

import com.mivaro.allpersonlive.entity.result.bean.RoomUserRelationBean;

/**
 * <dl>
 * <dt>一次性查询角色权限接口</dt>
 * <dd></dd>
 * </dl>
 */
public class RoomOperateAuthResult extends LiveBaseResult<RoomOperateAuthResult.RoomOperateAuth> {

    public class RoomOperateAuth {
        public UserInfoBean userInfo;
        public RoomUserRelationBean roomUserRelation;
        public String roleType;
        public int canKick;
        public int canDeny;
        public int canTipoff;
        public int canAdmin;
    }

    /**
     * Same three fields as QueryUserInfosResult's bean, but a separate class.
     */
    public class UserInfoBean {
        public String avatarPic;
        public String id;
        public String name;
    }

}
