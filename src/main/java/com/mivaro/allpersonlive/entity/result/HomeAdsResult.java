/*
 * Holds one advertising slot record for the live home page as data: id, disable time, type, link,
 * image, header and hot room ids, and blackwords, each a single String. Access goes through getter
 * and setter pairs that read and write the fields with no checks or conversion.
 */
package com.mivaro.allpersonlive.entity.result;

/**
 * <dl>
 * <dt>直播首页广告位</dt>
 * <dd></dd>
 * </dl>
 */
public class HomeAdsResult extends LiveBaseResult<HomeAdsResult.HomeAdsBean> {
    /**
     * Declared static, so an instance can be created without an enclosing HomeAdsResult, unlike
     * the inner beans in EnterRoomResult.
     */
    public static class HomeAdsBean {
        private String id;
        /**
         * Kept as a string; the class never parses it into a time value.
         */
        private String adDisableTime;
        private String adType;
        private String adHref;
        private String adImg;
        /**
         * Room ids for each slot come as one string; any splitting happens outside this class.
         */
        private String headerRoomIds;
        private String hotRoomIds;
        private String blackwords;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAdDisableTime() {
            return adDisableTime;
        }

        public void setAdDisableTime(String adDisableTime) {
            this.adDisableTime = adDisableTime;
        }

        public String getAdType() {
            return adType;
        }

        public void setAdType(String adType) {
            this.adType = adType;
        }

        public String getAdHref() {
            return adHref;
        }

        public void setAdHref(String adHref) {
            this.adHref = adHref;
        }

        public String getAdImg() {
            return adImg;
        }

        public void setAdImg(String adImg) {
            this.adImg = adImg;
        }

        public String getHeaderRoomIds() {
            return headerRoomIds;
        }

        public void setHeaderRoomIds(String headerRoomIds) {
            this.headerRoomIds = headerRoomIds;
        }

        public String getHotRoomIds() {
            return hotRoomIds;
        }

        public void setHotRoomIds(String hotRoomIds) {
            this.hotRoomIds = hotRoomIds;
        }

        public String getBlackwords() {
            return blackwords;
        }

        public void setBlackwords(String blackwords) {
            this.blackwords = blackwords;
        }
    }
}
