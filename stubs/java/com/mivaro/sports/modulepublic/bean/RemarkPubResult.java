// Stub: the maker's common module, reply of the image upload endpoint: retCode "0" and data = the image's URL.
package com.mivaro.sports.modulepublic.bean;

import com.android.volley.request.BaseResult;

public class RemarkPubResult extends BaseResult {
    public String data;
}
