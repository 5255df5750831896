/*
 * Shows a form for reporting a live room: the user picks one of eight report types in a
 * four-column grid, writes a reason of up to 200 characters, and attaches one screenshot from a
 * photo picker. Each change to the text, the type or the photo calls updateSubmitState, which sets
 * the canSubmit flag and the color of the Submit button. On submit the screenshot is uploaded
 * first. The upload's outcome arrives in handleMessage, and on success the returned image address,
 * anchor id, type id and reason are sent as a RoomReportParam. The reply to that request is
 * handled in resolveResultData, which closes the loading dialog opened before the upload.
 */
package com.mivaro.allpersonlive.logic.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.bumptech.glide.Glide;
import com.melbelix.photoPicker.PhotoPicker;
import com.pp.sports.utils.ViewUtils;
import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.constants.UrlConfig;
import com.mivaro.allpersonlive.common.DensityUtil;
import com.mivaro.allpersonlive.common.NumberParser;
import com.mivaro.allpersonlive.entity.ReportRoomType;
import com.mivaro.allpersonlive.entity.param.RoomReportParam;
import com.mivaro.allpersonlive.entity.result.RoomReportResult;
import com.mivaro.allpersonlive.logic.adapter.ReportTypeAdapter;
import com.mivaro.allpersonlive.logic.callback.LiveApi;
import com.mivaro.allpersonlive.logic.dialog.GifLoadingDialog;
import com.mivaro.allpersonlive.view.MarginDecoration;
import com.mivaro.sports.modulepublic.base.BaseNmActivity;
import com.mivaro.sports.modulepublic.bean.RemarkPubResult;
import com.mivaro.sports.modulepublic.upload.ImageUploader;
import com.mivaro.sports.modulepublic.listener.UploadProgressListener;
import com.mivaro.sports.modulepublic.utils.ListUtils;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.mivaro.sports.modulepublic.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 举报房间页面
 */

public class ReportRoomActivity extends BaseNmActivity implements View.OnClickListener{

    /**
     * Request code passed to the photo picker and matched in onActivityResult so that only its
     * result is read.
     */
    private static final int PHOTO_REQUEST_CODE = 100;

    private EditText contentEditText;

    private TextView wordNumberText;

    private ImageView uploadPicView;

    private RecyclerView typeRecyclerView;
    private ReportTypeAdapter typeAdapter;
    private List<ReportRoomType> reportTypes;

    /**
     * Address returned by a successful upload; it is filled in just before the report request that
     * carries it.
     */
    private String imageUrl;

    private LoadingDialog loadingDialog;

    private GifLoadingDialog gifLoadingDialog;

    /**
     * Paths returned by the picker. Only index 0 is used, both for the preview and for the upload.
     */
    private ArrayList<String> selectedPhotos;

    /**
     * Written only by updateSubmitState; submitReport calls that method immediately before reading
     * the flag, so it never acts on a stale value.
     */
    private boolean canSubmit = false;

    /**
     * Type last tapped in the grid; it stays null until the first tap, and while null submission
     * is blocked.
     */
    private ReportRoomType selectedType;

    private String roomId;

    /**
     * Identifies the reported anchor in the RoomReportParam; it is supplied through launch.
     */
    private String anchorUserId;

    /**
     * A new uploader is created on every submit; handleMessage cancels it when the image path is
     * invalid.
     */
    private ImageUploader uploader = null;

    /**
     * Starts the report screen, passing the anchor id under the extra key that readExtras reads
     * back.
     */
    public static void launch(Context context, String anchorUserId) {
        Intent intent = new Intent(context, ReportRoomActivity.class);
        intent.putExtra("anchorUserId", anchorUserId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.people_live_activity_report_room;
    }

    @Override
    protected void readExtras() {
        roomId = getIntent().getStringExtra("roomId");
        anchorUserId = getIntent().getStringExtra("anchorUserId");
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The status bar is made translucent and the top bar adjusted only when a positive
        // status-bar height is reported.
        if (DensityUtil.getStatusBarHeight(this) > 0) {
            ViewUtils.setTranslucentStatus(this);
            DensityUtil.getStatusBarHeight(this);
            DensityUtil.adjustTopBar(topBarView, this);
        }
        topBarView.setTitle("举报房间");
        topBarView.setLeftLayoutVisibility(View.GONE);
        topBarView.setRightBtnText("提交");
        topBarView.setRightBtnVisibility(View.VISIBLE);
        topBarView.getRightBtn().setOnClickListener(this);
        // Submit starts in the gray color that means it is disabled, and stays gray until
        // updateSubmitState finds every input present.
        topBarView.getRightBtn().setTextColor(getResources().getColor(R.color.text_gray_B5B));
        topBarView.setLeftBtnText("取消");
        topBarView.setLeftBtnVisibility(View.VISIBLE);
        topBarView.getLeftBtn().setOnClickListener(this);
        topBarView.getLeftBtn().setTextColor(getResources().getColor(R.color.text_gray_303));
        contentEditText = (EditText) findViewById(R.id.et_report_content);
        wordNumberText = (TextView) findViewById(R.id.tv_word_number);
        uploadPicView = (ImageView) findViewById(R.id.iv_upload_pic);
        uploadPicView.setOnClickListener(this);
        typeRecyclerView = (RecyclerView) findViewById(R.id.rv_report_type);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows, for example, "12/200". Going over the limit is not blocked
                // here; it is only reported when the user submits.
                int length = editable.toString().length();
                String numExpr = length + "/200";
                wordNumberText.setText(numExpr);
                // False means no toast while typing; only the button color and canSubmit are
                // refreshed.
                updateSubmitState(false);
            }
        });
        typeRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        typeRecyclerView.addItemDecoration(new MarginDecoration(this, 7));
        reportTypes = createReportTypes();
        typeAdapter = new ReportTypeAdapter(this, R.layout.people_live_item_report_room_type, reportTypes);
        typeAdapter.setOnItemClickListener(new ReportTypeAdapter.ReportTypeClickListener() {
            @Override
            public void onItemClick(int position, ReportRoomType data) {
                // Marks only the tapped type (matched by id) as checked and clears every other, so
                // exactly one is checked; the rebuilt list is handed to the adapter so it redraws.
                List<ReportRoomType> temp = new ArrayList<>();
                for (ReportRoomType t : reportTypes) {
                    if (t.id.equals(data.id)) {
                        t.checked = true;
                        selectedType = t;
                    } else {
                        t.checked = false;
                    }
                    temp.add(t);
                }
                typeAdapter.setDataList(temp);
                updateSubmitState(false);
                hideKeyboard();
            }
        });
        typeRecyclerView.setAdapter(typeAdapter);
    }

    /**
     * Checks photo, then type, then text, and the first failing check sets the message. The
     * over-200 case applies only when showToast is true. With 201 characters and showToast false,
     * the final branch runs, the button turns dark and canSubmit becomes true. submitReport then
     * calls this method with true, which sets canSubmit to false and shows a toast, leaving the
     * color unchanged.
     */
    private void updateSubmitState(boolean showToast) {
        String errMsg = null;
        if (selectedPhotos == null || selectedPhotos.size() <= 0 || TextUtils.isEmpty(selectedPhotos.get(0))) {
            topBarView.getRightBtn().setTextColor(getResources().getColor(R.color.text_gray_B5B));
            canSubmit = false;
            errMsg = "请上传一张截图";
        } else {
            if (selectedType == null) {
                topBarView.getRightBtn().setTextColor(getResources().getColor(R.color.text_gray_B5B));
                canSubmit = false;
                errMsg = "请选择举报类型";
            } else {
                int length = contentEditText.getEditableText().length();
                if (length <= 0) {
                    topBarView.getRightBtn().setTextColor(getResources().getColor(R.color.text_gray_B5B));
                    canSubmit = false;
                    errMsg = "请填写举报内容";
                } else if (length > 200 && showToast) {
                    canSubmit = false;
                    errMsg = "举报内容不超过200个字";
                } else {
                    topBarView.getRightBtn().setTextColor(getResources().getColor(R.color.text_gray_303));
                    canSubmit = true;
                    errMsg = "";
                }
            }
        }
        // An empty message means every check passed, so nothing is shown.
        if (showToast && errMsg != null && !"".equals(errMsg)) {
            ToastUtils.showToast(errMsg);
        }
    }

    /**
     * Ids "0" to "7" follow display order; the chosen id is later parsed to a long and sent as the
     * report type.
     */
    private List<ReportRoomType> createReportTypes() {
        List<ReportRoomType> list = new ArrayList<>();
        ReportRoomType first = new ReportRoomType();
        first.name = "色情暴利";
        first.id = "0";
        ReportRoomType second = new ReportRoomType();
        second.name = "侮辱谩骂";
        second.id = "1";
        ReportRoomType third = new ReportRoomType();
        third.name = "反动政治";
        third.id = "2";
        ReportRoomType fourth = new ReportRoomType();
        fourth.name = "广告欺诈";
        fourth.id = "3";
        ReportRoomType fifth = new ReportRoomType();
        fifth.name = "使用外挂";
        fifth.id = "4";
        ReportRoomType sixth = new ReportRoomType();
        sixth.name = "假冒名人";
        sixth.id = "5";
        ReportRoomType seventh = new ReportRoomType();
        seventh.name = "长时间黑屏";
        seventh.id = "6";
        ReportRoomType others = new ReportRoomType();
        others.name = "其他";
        others.id = "7";
        list.add(first);
        list.add(second);
        list.add(third);
        list.add(fourth);
        list.add(fifth);
        list.add(sixth);
        list.add(seventh);
        list.add(others);
        return list;
    }

    @Override
    public void onClick(View v) {
        // The left and right button ids come from the public module's resources rather than this
        // module's R.
        if (com.mivaro.sports.modulepublic.R.id.left_btn == v.getId()) {
            finish();
        } else if (com.mivaro.sports.modulepublic.R.id.right_btn == v.getId()) {
            submitReport();
        } else if (R.id.iv_upload_pic == v.getId()) {
            // Allows a single photo, with no camera and no GIFs; the result returns to
            // onActivityResult under PHOTO_REQUEST_CODE.
            PhotoPicker.builder()
                    .setPhotoCount(1)
                    .setShowCamera(false)
                    .setShowGif(false)
                    .setSelected(null)
                    .setPreviewEnabled(true)
                    .start(this, PHOTO_REQUEST_CODE);
        }
    }

    private void submitReport() {
        // Passing true makes failed checks show a toast; the upload starts only if every check
        // passed.
        updateSubmitState(true);
        if (canSubmit) {
            showLoading();
            uploader = new ImageUploader(this, false);
            // Uploads the first selected photo with empty form parameters; progress and outcome
            // are reported through handler using the ImageUploader message codes that
            // handleMessage switches on.
            uploader.upload(UrlConfig.BASE_URL + "/common/uploadImg.htm",
                    new HashMap(), selectedPhotos.get(0), handler, null);
        }
    }


    @Override
    public void resolveResultData(IResult result) {
        super.resolveResultData(result);
        if (result != null && result instanceof RoomReportResult) {
            RoomReportResult roomReportResult = (RoomReportResult)result;
            if (roomReportResult.isSuccess()) {
                ToastUtils.showToast("感谢您的举报，我们将尽快处理");
                finish();
            } else {
                ToastUtils.showToast(roomReportResult.retMsg);
            }
        }
        dismissLoading();
    }
    @Override
    public void onRequestError(VolleyError error) {
        // On a network error only the loading dialog is closed here, leaving the form as it was so
        // the user can submit again.
        super.onRequestError(error);
        dismissLoading();
    }

    /**
     * Created lazily and then reused on later calls.
     */
    private GifLoadingDialog getGifLoadingDialog() {
        if (gifLoadingDialog == null) {
            gifLoadingDialog = new GifLoadingDialog(this, R.style.People_Live_Circle_teams_dialog2);
        }
        return gifLoadingDialog;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or missing data leaves the previous selection and preview untouched.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == PHOTO_REQUEST_CODE) {
                selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (selectedPhotos != null && selectedPhotos.size() > 0) {
                    Glide.with(this)
                            .load(ListUtils.appendParam(ListUtils.appendParam(selectedPhotos.get(0), "180"), "100"))
                            .dontAnimate()
                            .placeholder(R.drawable.placeholder_grey)
                            .into(uploadPicView);
                }
                // Re-run even when the list came back empty, so the button returns to gray when no
                // photo remains.
                updateSubmitState(false);
            }
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only while the input method is active for the text field.
        boolean active = imm.isActive(contentEditText);
        if (active) {
            imm.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
        }
    }

    final UploadProgressListener uploadProgressListener = new UploadProgressListener() {
        @Override
        public void onProgress(long progress, long total, boolean done) {
            // For example, 50 of 200 bytes gives 25. A full 100 is shown as 99.
            int percent = (int)(100 * progress / total);
            if (percent == 100) {
                percent = 99;
            }
            getGifLoadingDialog().setProgress(percent, true);
        }
    };

    @Override
    public void handleMessage(BaseNmActivity activity, Message msg) {
        switch (msg.what) {
            // The toast and cancel apply only when an uploader exists; the dialog is closed either
            // way.
            case ImageUploader.MSG_INVALID_PATH:
                // 图片路径无效
                if (uploader != null) {
                    uploader.cancel();
                    ToastUtils.showToast("图片不存在，请重新选择");
                }
                dismissLoading();
                break;
            // The loading dialog stays open after a successful upload and is closed later by
            // resolveResultData or onRequestError.
            case ImageUploader.MSG_SUCCESS:
                // 图片上传成功，obj 为图片地址
                if (msg.obj != null) {
                    imageUrl = (String) msg.obj;
                    String reason = contentEditText.getEditableText().toString();
                    // selectedType is non-null here because canSubmit required it before the
                    // upload started; for example, id "3" becomes 3.
                    long type = NumberParser.parseLongOrZero(selectedType.id);
                    LiveApi.request(new RoomReportParam(imageUrl, anchorUserId, type, reason), this);
                    hideKeyboard();
                } else {
                    dismissLoading();
                }
                break;
            // A toast appears only when obj is present, and then obj is read as a RemarkPubResult
            // carrying the server message.
            case ImageUploader.MSG_FAIL:
                // 图片上传失败
                if (msg.obj != null) {
                    RemarkPubResult remarkPubResult = (RemarkPubResult) msg.obj;
                    if (remarkPubResult != null) {
                        ToastUtils.showToast(remarkPubResult.retMsg);
                    } else {
                        ToastUtils.showToast("图片上传失败");
                    }
                }
                dismissLoading();
                break;
            default:
                dismissLoading();
                break;
        }
    }

    private void showLoading() {
        // A new dialog is built on each call; dismissLoading clears the reference after dismissing
        // it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    private void dismissLoading() {
        // Once the dialog is dismissed and the reference cleared, further calls do nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
