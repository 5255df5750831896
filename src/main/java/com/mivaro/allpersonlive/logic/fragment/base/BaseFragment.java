/*
 * Base for the app's fragments. onCreateView inflates bindLayout and then calls initView, initData
 * and initExtra in that order. Subclass requests go through one DataLoader made in onCreate with
 * this fragment as callback, and replies arrive in resolveResultData or onRequestError, which do
 * nothing unless overridden. Resume, pause, user-visible hints and hidden changes all feed
 * updateVisibility. It calls onFragmentResume and onFragmentPause only when visibility really
 * changes, and hints and hidden state are passed down to child BaseFragments.
 */
package com.mivaro.allpersonlive.logic.fragment.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.android.volley.pojos.params.IParams;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.melbelix.photoPicker.utils.NetworkStatusUtils;
import com.pp.sports.utils.LogUtils;
import com.pp.sports.utils.NetworkUtils;
import com.mivaro.sports.modulepublic.common.ServerConfig;
import com.mivaro.sports.modulepublic.loader.DataLoader;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.mivaro.sports.modulepublic.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment implements ICallBackData {
    protected abstract void initView(View view);

    protected abstract void initData();

    protected abstract void initExtra();

    protected abstract int bindLayout();

    /**
     * Created in onCreate and reused for every request, so taskDataParam must not be called before
     * onCreate.
     */
    private DataLoader mDataLoader;
    protected List<String> intentActions;
    /**
     * isLastVisible holds the state last reported to onFragmentResume or onFragmentPause; isFirst
     * and isViewDestroyed are passed to the next onFragmentResume and then cleared.
     */
    private boolean isLastVisible = false;
    private boolean hidden = false;
    private boolean isFirst = true;
    private boolean isResuming = false;
    private boolean isViewDestroyed = false;

    private String clickId = "";
    private String fragmentTag;

    public BaseFragment setFragmentTag(String fragmentTag) {
        return setFragmentTag(fragmentTag, "");
    }

    public BaseFragment setFragmentTag(String fragmentTag, String clickId) {
        this.fragmentTag = fragmentTag;
        this.clickId = clickId;
        return this;
    }

    public String getFragmentTag() {
        return fragmentTag;
    }

    /**
     * 统计用
     */
    private String mActivityTitle;

    protected String handlerID;

    /**
     * Short forms: taskDataParam sends with isPost false and taskDataParams with isPost true, all
     * with an empty handlerID.
     */
    protected DataLoader taskDataParam(IParams params) {
        return taskDataParam(params, "", false);
    }

    protected DataLoader taskDataParam(IParams params, boolean isShowLoading) {
        return taskDataParam(params, "", false, isShowLoading);
    }

    protected DataLoader taskDataParams(IParams params) {
        return taskDataParam(params, "", true);
    }

    protected DataLoader taskDataParams(IParams params, boolean isPost) {
        return taskDataParam(params, "", isPost);
    }

    protected DataLoader taskDataParam(IParams params, String handlerID, boolean isPost) {
        // Returns null without sending when the activity is gone, or with a toast when there is no
        // network; otherwise the shared loader is configured and executed.
        if (NetworkStatusUtils.isActivityAlive(getActivity())) {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showToast(com.mivaro.sports.modulepublic.R.string.circle_network_error);
                return null;
            }
            mDataLoader.setPost(isPost);
            mDataLoader.setHost(ServerConfig.HOST);
            mDataLoader.execute(params);
            mDataLoader.setHandlerId(handlerID);
        } else {
            return null;
        }
        return mDataLoader;
    }

    protected DataLoader taskDataParam(IParams params, String handlerID, boolean isPost, boolean isShowLoading) {
        if (NetworkStatusUtils.isActivityAlive(getActivity())) {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showToast(com.mivaro.sports.modulepublic.R.string.circle_network_error);
                return null;
            }
            mDataLoader.setPost(isPost);
            mDataLoader.setHost(ServerConfig.HOST);
            // Same as the three-argument version except that execute also receives isShowLoading.
            mDataLoader.execute(params, isShowLoading);
            mDataLoader.setHandlerId(handlerID);
        } else {
            return null;
        }
        return mDataLoader;
    }

    /**
     * 设置回调开关
     */
    public void setShouldCallBack(boolean should) {
        // Has no effect before onCreate, when no loader exists yet.
        if (mDataLoader != null) {
            mDataLoader.setShouldCallBack(should);
        }
    }

    /**
     * 设置统计页面title
     */
    public void setStatisticsTitle(String title) {
        this.mActivityTitle = title;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Flags are reset on every onCreate, so a recreated fragment again reports its first
        // visible resume with isFirst true.
        isLastVisible = false;
        hidden = false;
        isFirst = true;
        isViewDestroyed = false;
        mDataLoader = new DataLoader(this, false);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // initView runs first so views are found before initData and initExtra use them.
        View view = inflater.inflate(bindLayout(), container, false);
        initView(view);
        initData();
        initExtra();
        return view;
    }

    @Override
    public void resolveResultData(IResult data) {
    }

    @Override
    public void onRequestError(VolleyError error) {
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Falls back to the class name when no title was set; any exception here is only
            // logged.
            if (TextUtils.isEmpty(mActivityTitle)) {
                mActivityTitle = getClass().getName();
            }
            // isResuming must be set before updateVisibility because isFragmentVisible reads it.
            isResuming = true;
            updateVisibility(true);
        } catch (Exception e) {
            LogUtils.e("BaseActivity", "StatisticsProcessor error");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            isResuming = false;
            updateVisibility(false);
        } catch (Exception e) {
            LogUtils.e("BaseActivity", "StatisticsProcessor error");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Marks the view as gone so the next onFragmentResume receives isViewDestroyed true.
        isViewDestroyed = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onVisibleHintChanged(isVisibleToUser);
    }

    private void onVisibleHintChanged(boolean visible) {
        updateVisibility(visible);
        // Children are walked only while attached, since getChildFragmentManager needs an attached
        // fragment.
        if (isAdded()) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (fragments != null && !fragments.isEmpty()) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof BaseFragment) {
                        ((BaseFragment) fragment).onVisibleHintChanged(visible);
                    }
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onHiddenChangedClient(hidden);
    }

    public void onHiddenChangedClient(boolean hidden) {
        // hidden is stored before updateVisibility so isFragmentVisible sees the new value;
        // children receive the same hidden value.
        this.hidden = hidden;
        updateVisibility(!hidden);
        if (isAdded()) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (fragments != null && !fragments.isEmpty()) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof BaseFragment) {
                        ((BaseFragment) fragment).onHiddenChangedClient(hidden);
                    }
                }
            }
        }
    }

    private void updateVisibility(boolean visible) {
        // When last visible, pause fires only once visible is false and the fragment is no longer
        // resumed, hinted and shown. When last hidden, resume fires only when visible is true and
        // all three hold. The first resume passes isFirst true, and a resume after onDestroyView
        // passes isViewDestroyed true.
        if (this.isLastVisible) {
            if (!visible && !isFragmentVisible()) {
                this.onFragmentPause();
                this.isLastVisible = false;
            }
        } else if (visible && isFragmentVisible()) {
            this.onFragmentResume(this.isFirst, this.isViewDestroyed);
            this.isLastVisible = true;
            this.isFirst = false;
            this.isViewDestroyed = false;
        }
    }

    public boolean isFragmentVisible() {
        // All three must hold: resumed, user-visible hint set, and not hidden.
        return isResumingState() && this.getUserVisibleHint() && !hidden;
    }

    public boolean willFragmentVisible() {
        // Like isFragmentVisible but ignores the user-visible hint.
        return isResumingState() && !hidden;
    }


    private boolean isResumingState(){
        return isResuming;
    }

    /**
     * Hooks for subclasses; the defaults do nothing.
     */
    protected void onFragmentResume(boolean isFirst, boolean isViewDestroyed) {
    }

    protected void onFragmentPause() {
    }

    public String getClickId() {
        return clickId;
    }

    public void setClickId(String clickId) {
        this.clickId = clickId;
    }

    /**
     * 返回一个LoadingDialog，用来统一控制loading加载框
     */
    protected LoadingDialog getLoadingDialog() {
        // The dialog is shown at once; callers close it later through dismiss.
        final LoadingDialog dialog = new LoadingDialog(getActivity());
        dialog.show();
        dialog.setMessage("");
        dialog.setCancelable(true);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Back closes the dialog but returns false, so the key event is not consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return false;
            }
        });
        return dialog;
    }

    /**
     * 统一满足隐藏loading的各种要求（loadingDialog不为空并且isShowing）
     */
    protected void dismiss(LoadingDialog dialog) {
        // Does nothing for a null dialog or one that is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected void addAction(String action) {
        // The list is created on first use, and duplicate actions are kept.
        if (intentActions == null) {
            intentActions = new ArrayList<>();
        }
        intentActions.add(action);
    }
}
