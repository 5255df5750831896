/*
 * Wraps the match list in a nested bean. getItems returns the list as held, which is null when it
 * was never filled.
 */
package com.mivaro.allpersonlive.entity.result;

import com.mivaro.allpersonlive.entity.result.bean.RecommendMatch;

import java.util.List;

/**
 * Match list of AllMatchParam and RecommendMatchParam.
 */
public class AllMatchResult extends LiveBaseResult<AllMatchResult.AllMatch> {
    public static class AllMatch {
        private List<RecommendMatch> items;

        public List<RecommendMatch> getItems() {
            return items;
        }
    }
}
