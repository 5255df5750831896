package com.mivaro.allpersonlive.entity.result;

/**
 * String数据返回
 */
public class StringResult extends LiveBaseResult<String> {
}
