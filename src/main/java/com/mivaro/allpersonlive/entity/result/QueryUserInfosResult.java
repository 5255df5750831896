/*
 * Data is a single QueryUserInfoBean holding avatar picture, id and name strings.
 */
package com.mivaro.allpersonlive.entity.result;

/**
 * 批量查询用户信息
 */
public class QueryUserInfosResult extends LiveBaseResult<QueryUserInfosResult.QueryUserInfoBean> {
    public class QueryUserInfoBean {
        public String avatarPic;
        public String id;
        public String name;
    }

}
