package com.mivaro.allpersonlive.entity.result;

/**
 * 上传图片
 */
public class UploadPicResult extends LiveBaseResult<String> {

}
