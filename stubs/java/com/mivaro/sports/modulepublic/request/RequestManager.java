// Stub: modulepublic's request manager; hands each request on to RequestExecutor with its owner as the callback.
package com.mivaro.sports.modulepublic.request;

import com.android.volley.pojos.params.JParams;
import com.android.volley.task.ICallBackData;
import com.zalnera.module.login.utils.RequestExecutor;

public class RequestManager {
    private final ICallBackData owner;

    public RequestManager(ICallBackData owner, boolean showLoading) {
        this.owner = owner;
    }

    public void sendRequest(JParams params) {
        new RequestExecutor(owner).execute(params);
    }
}
