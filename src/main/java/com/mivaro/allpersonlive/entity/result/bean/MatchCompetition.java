/*
 * Adds only a getter for competitionName, a field declared in the base class; that field must stay
 * visible to subclasses for this to compile.
 */
package com.mivaro.allpersonlive.entity.result.bean;

import com.mivaro.allpersonlive.entity.result.MatchCompetitionCategoryResult;

/**
 * Competition of a room's match: the same data as a competition category.
 */
public class MatchCompetition extends MatchCompetitionCategoryResult.MatchCompetitionCategoryBean {

    public String getCompetitionName() {
        return competitionName;
    }
}
