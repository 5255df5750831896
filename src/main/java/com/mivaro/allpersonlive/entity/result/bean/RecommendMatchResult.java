package com.mivaro.allpersonlive.entity.result.bean;

import com.mivaro.allpersonlive.entity.result.LiveBaseResult;

import java.util.List;

/**
 * 描    述：推荐赛事级联列表数据模型
 */
public class RecommendMatchResult extends LiveBaseResult<List<RecommendMatch>> {
}
