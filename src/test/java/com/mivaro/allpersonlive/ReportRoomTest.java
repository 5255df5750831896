/*
 * Tests the room's report page from start to send. The first test logs in, opens it from the
 * room's report button, picks a reason type, types a text, supplies a temp picture through the
 * fake photo-picker result, and submits. It then checks the upload bytes and the report fields
 * against the backend. The second test launches the page without a room and steps through each
 * validation toast in the order the page checks them. In that test no upload is ever made and the
 * page stays open. The helpers chooseType, pick and submitToasts drive the views and the picker
 * result.
 */
package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.LiveTestSupport.backend;
import static com.mivaro.allpersonlive.LiveTestSupport.settle;
import static com.mivaro.allpersonlive.RoomSupport.text;
import static com.mivaro.allpersonlive.RoomSupport.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;
import com.mivaro.allpersonlive.logic.activity.ReportRoomActivity;
import com.mivaro.sports.modulepublic.base.LoginHook;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import backend.LiveBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 31: the room's report page takes a reason type, a text and a screenshot from the photo picker, uploads the
 * picture (/common/uploadImg.htm) and sends the report with its address (/room/tipoff.htm).
 */
@RunWith(RobolectricTestRunner.class)
public class ReportRoomTest {

    /**
     * The submit button comes from the shared title bar, so its id lives in the modulepublic R
     * class and not in this module's R.
     */
    private static final int SUBMIT = com.mivaro.sports.modulepublic.R.id.right_btn;

    @After
    public void leave() {
        RoomSupport.closeAll();
    }

    @Test
    public void reportIsSentWithTheUploadedScreenshot() throws Exception {
        // Logs in; that is why the report below carries "localuser" as its reporter.
        LoginHook.startLogin(null);
        LiveMainActivity room = RoomSupport.open("1001");
        // Waits until the anchor's data has loaded, so the report intent already carries the
        // anchor's user id.
        until(() -> "赵解说".equals(text(room.getWindow().getDecorView(), R.id.tv_anchor_nick_name)));
        room.findViewById(R.id.iv_report_room).performClick();
        Intent intent = shadowOf(room).getNextStartedActivity();
        assertEquals("anchor_zhao", intent.getStringExtra("anchorUserId"));
        // The page is built from the exact intent the room started, so the test also covers the
        // extras the room puts in it.
        ReportRoomActivity report = Robolectric.buildActivity(ReportRoomActivity.class, intent).setup().get();

        chooseType(report, 3); // 广告欺诈
        ((EditText) report.findViewById(R.id.et_report_content)).setText("直播间刷广告");
        // "直播间刷广告" is 6 characters, so the counter reads the characters typed over the 200 limit.
        assertEquals("6/200", text(report.findViewById(android.R.id.content), R.id.tv_word_number));
        File shot = existingPicture();
        pick(report, shot.getPath());

        // Counts taken before the submit, so get(uploads) and get(reports) below pick exactly the
        // entries this submit adds.
        int uploads = backend().uploads().size(), reports = backend().reports().size();
        report.findViewById(SUBMIT).performClick();
        // The page finishes only after both the upload and the report have been sent.
        until(report::isFinishing);
        LiveBackend.Upload upload = backend().uploads().get(uploads);
        assertArrayEquals(Files.readAllBytes(shot.toPath()), upload.bytes);
        Map<String, Object> sent = backend().reports().get(reports);
        assertEquals("localuser", sent.get("reporter"));
        assertEquals("anchor_zhao", sent.get("targetId"));
        assertEquals("3", sent.get("classify"));
        assertEquals("直播间刷广告", sent.get("content"));
        // The screenshot field must hold the URL the upload returned, which proves the upload
        // happened before the report.
        assertEquals(upload.url, sent.get("screenshot"));
        assertEquals("感谢您的举报，我们将尽快处理", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitNeedsScreenshotTypeAndTextOfAnExistingPicture() throws IOException {
        // A plain Activity as host shows the page can also be launched with just an anchor id,
        // without a room.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReportRoomActivity.launch(host, "anchor_zhao");
        ReportRoomActivity report = Robolectric.buildActivity(ReportRoomActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        int uploads = backend().uploads().size();

        // The page checks in this order: screenshot, type, text, length, then whether the file
        // exists; each step below fixes one check and moves to the next.
        submitToasts(report, "请上传一张截图");
        pick(report, existingPicture().getPath());
        submitToasts(report, "请选择举报类型");
        chooseType(report, 0);
        submitToasts(report, "请填写举报内容");
        EditText text = report.findViewById(R.id.et_report_content);
        // 201 copies of one character, one over the 200 limit, built by replacing the NUL chars of
        // a new char[201].
        text.setText(new String(new char[201]).replace('\0', '黑'));
        submitToasts(report, "举报内容不超过200个字");
        text.setText("黑屏");
        // The file name is under the cache dir but is never written, so the existence check fails
        // even though every other field is valid.
        pick(report, new File(report.getCacheDir(), "gone.png").getPath());
        submitToasts(report, "图片不存在，请重新选择");
        // No validation failure may reach the upload step, so the backend's upload count is
        // unchanged.
        assertEquals(uploads, backend().uploads().size());
        assertFalse(report.isFinishing());
    }

    private static File existingPicture() throws IOException {
        // A small temp file with fixed content, so the upload can be compared byte for byte with
        // what was sent.
        File shot = File.createTempFile("shot", ".png");
        Files.write(shot.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        return shot;
    }

    private static void chooseType(ReportRoomActivity report, int index) {
        RecyclerView types = report.findViewById(R.id.rv_report_type);
        // The reason types fill in asynchronously; the wait expects all 8 rows before clicking the
        // one at index.
        until(() -> types.getChildCount() == 8);
        types.getChildAt(index).performClick();
    }

    /** The photo picker started for result 100 hands back the path as SELECTED_PHOTOS. */
    private static void pick(ReportRoomActivity report, String path) {
        report.findViewById(R.id.iv_upload_pic).performClick();
        // The picker is only captured, never run; the test answers it itself with receiveResult.
        ShadowActivity.IntentForResult picker = shadowOf(report).getNextStartedActivityForResult();
        assertEquals(100, picker.requestCode);
        shadowOf(report).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Collections.singletonList(path))));
    }

    private static void submitToasts(ReportRoomActivity report, String toast) {
        // Clearing the toasts first makes sure the latest toast comes from this submit and not
        // from an earlier one.
        ShadowToast.reset();
        report.findViewById(SUBMIT).performClick();
        settle(200);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
