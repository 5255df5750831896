/*
 * Data carries the location looked up for an IP: city, country, region, ISP and the IP itself, all
 * strings.
 */
package com.mivaro.allpersonlive.entity.result;

/**
 * <dl>
 * <dt>根据IP查询到的用户信息</dt>
 * <dd></dd>
 * </dl>
 */
public class QueryIpInfoResult extends LiveBaseResult<QueryIpInfoResult.IpInfoBean> {

    public class IpInfoBean {
        public String city;
        public String country;
        public String ip;
        public String isp;
        public String region;
    }

}
