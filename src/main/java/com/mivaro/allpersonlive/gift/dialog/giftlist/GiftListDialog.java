/*
 * Hosts the gift list fragment inside a dialog and ties both to one GiftRoomManager created with
 * the dialog. setupContentView builds the fragment once, hands it that manager, registers the
 * dialog as a result listener and adds the fragment through the child fragment manager. Manager
 * events reach onGiftResult, where type 1 closes the dialog. Closing releases the fragment before
 * dismissing, and a configuration change closes the dialog instead of rebuilding it.
 */
package com.mivaro.allpersonlive.gift.dialog.giftlist;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.gift.GiftMessage;
import com.mivaro.allpersonlive.gift.base.GiftBaseDialog;
import com.mivaro.allpersonlive.gift.manager.GiftRoomManager;
import com.mivaro.allpersonlive.gift.listener.GiftResultListener;

public class GiftListDialog extends GiftBaseDialog implements GiftResultListener{
    /**
     * Created in setupContentView and nulled on close, so a later setup builds a fresh fragment.
     */
    private GiftListFragment fragment;
    public static String TAG = "tag_gift_dialog";
    public static GiftListDialog newInstance(){
        return new GiftListDialog();
    }
    /**
     * The same instance is passed to the fragment and returned by getPresenter.
     */
    private GiftRoomManager presenter = new GiftRoomManager();

    public GiftRoomManager getPresenter() {
        return presenter;
    }

    /**
     * Any exception while showing is printed and swallowed, so the caller is not told the dialog
     * failed to appear.
     */
    public void showGiftDialog(FragmentManager fragmentManager){
        Bundle bundle = new Bundle();
        try {
            setArguments(bundle);
            show(fragmentManager, TAG);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void closeDialog(){
        if(fragment != null){
            fragment.release();
        }
        fragment = null;
        dismiss();
    }

    /**
     * Unlike closeDialog, first resets the manager's room with true.
     */
    public void closeDialogAndNotify() {
        if(presenter != null) {
            presenter.resetRoom(true);
        }
        if(fragment != null){
            fragment.release();
            fragment = null;
        }
        dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gift_list_dialog;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
       closeDialog();
    }

    @Override
    protected void setupContentView(View rootView) {
        super.setupContentView(rootView);

        // A repeated setup reuses the existing fragment; the dialog's own arguments, an empty
        // bundle from showGiftDialog, are passed through.
        if(fragment == null) {
            fragment = GiftListFragment.newInstance(getArguments());
            fragment.setRoomManager(presenter);
        }
        if(presenter != null)
        {
            presenter.addListener(this);
        }
        if(!fragment.isAdded() && getChildFragmentManager() != null
                && getChildFragmentManager().beginTransaction() != null && fragment != null)
        {
            FragmentTransaction fragmentTran = getChildFragmentManager().beginTransaction();
            // commitAllowingStateLoss lets the transaction go through even after state has been
            // saved.
            fragmentTran.replace(android.R.id.content, fragment, fragment.getClass().getSimpleName());
            fragmentTran.addToBackStack("GiftListDialog");
            fragmentTran.commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter != null)
        {
            presenter.removeListener(this);
        }
    }

    @Override
    public void onGiftResult(GiftMessage event) {
        // A null event becomes type 0 with an empty bundle, which handleEvent ignores.
        int eventType = event == null ? 0 : event.type;
        Bundle bundle = event == null ? new Bundle() : event.bundle;
        try {
            handleEvent(eventType, bundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void handleEvent(int type, Bundle bundle) {
        switch (type) {
            case 1://关闭礼物面板
                closeDialog();
                break;
            default:
                break;
        }
    }
}
