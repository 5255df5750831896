// Stub: the maker's Volley fork, receiver of a request's outcome (called on the main thread).
package com.android.volley.task;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;

public interface ICallBackData {
    void resolveResultData(IResult result);

    Context getContext();

    void onRequestError(VolleyError error);
}
