// Stub: the maker's Volley fork, result with the server's return code and message.
package com.android.volley.request;

import com.android.volley.pojos.result.IResult;

public class BaseResult extends IResult {
    public String retCode;
    public String retMsg;
}
