// Stub: the maker's common module, base activity. setContentView(layout) runs the subclass's initView() then
// initData(); executeRequest runs a request with this activity as the callback (results to resolveResultData,
// failures to onRequestError); the back key goes to onBackPressedSupport, which a screen may override.
package com.mivaro.sports.modulepublic.base;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.android.volley.pojos.params.JParams;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.zalnera.module.login.utils.RequestExecutor;

public abstract class BaseActivity extends FragmentActivity implements ICallBackData {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initView();
        initData();
    }

    protected void initView() {
    }

    protected void initData() {
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        super.onBackPressed();
    }

    public void executeRequest(JParams params) {
        new RequestExecutor(this).execute(params);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void resolveResultData(IResult result) {
    }

    @Override
    public void onRequestError(VolleyError error) {
    }
}
