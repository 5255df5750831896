/*
 * Data is a page of match competition categories: a count and a list of beans naming each
 * competition's id, name and logo.
 */
package com.mivaro.allpersonlive.entity.result;

import java.util.List;

/**
 * 直播赛事分类标签
 */
public class MatchCompetitionCategoryResult extends LiveBaseResult<MatchCompetitionCategoryResult.MatchCompetitionCategory> {
    public static class MatchCompetitionCategory {
        /**
         * Held as a String here, unlike the long totalCount in AllGiftConfigResult and
         * RoomPolicyResult.
         */
        private String totalCount;
        private List<MatchCompetitionCategoryBean> items;

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public List<MatchCompetitionCategoryBean> getItems() {
            return items;
        }

        public void setItems(List<MatchCompetitionCategoryBean> items) {
            this.items = items;
        }
    }

    /**
     * A sibling of MatchCompetitionCategory, not nested in it, so outside code names it
     * MatchCompetitionCategoryResult.MatchCompetitionCategoryBean.
     */
    public static class MatchCompetitionCategoryBean {
        public String competitionId;
        public String competitionName;
        public String competitionLogo;
    }

}
