/*
 * Drives the complaint and question screens under Robolectric and checks the records each submit
 * leaves in the Store. Every test starts from an emptied Store and a MediaProvider registered for
 * the media authority. takePhoto plays the camera round trip: it taps the grid's add cell, picks
 * the photograph button in the popup, writes image bytes to the file the provider maps the output
 * Uri to, and returns RESULT_OK. MediaProvider shares a static path list: call appends a path and
 * answers with a content Uri ending in its 1-based position, and file turns that number back into
 * the path.
 */
package velbelix.jshx.com.velbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Data;
import stubserver.Store;
import velbelix.jshx.com.velbelix.ui.ComplaintActivity;
import velbelix.jshx.com.velbelix.ui.ConsultActivity;
import velbelix.jshx.com.velbelix.ui.NewConsultActivity;
import velbelix.jshx.com.velbelix.ui.NewTousuActivity;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

/** Complaints about a business (with photos) and to the city, and the questions and answers. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintTest extends AppTestBase {

    /**
     * Runs before every test so each one sees an empty complaints list;
     * cityComplaintSendsTitleAndText reads record 0 and complaintNeedsLoginAndDescription expects
     * none.
     */
    @Before
    public void setUp() {
        Store.reset();
        // Registers MediaProvider under MediaStore.AUTHORITY so the app's MediaStore calls reach
        // it; its static path list is not cleared here, so numbering carries on across tests.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    // 投诉与问答的测试
    @Test
    public void complaintWithFivePhotosSendsThemAll() throws IOException {
        // Logs in first; otherwise submit stops at the login toast, as
        // complaintNeedsLoginAndDescription shows.
        TestSupport.logIn();
        // The id and name extras are what the submitted record carries as businessId and
        // businessname.
        ComplaintActivity screen = TestSupport.open(ComplaintActivity.class,
                TestSupport.intent(ComplaintActivity.class, "id", "1001", "name", "花果山"));
        // Five round trips fill the grid; the counter below reads taken/limit, here 5/5.
        for (int i = 0; i < 5; i++) {
            takePhoto(screen);
        }
        assertEquals("5/5", ((TextView) screen.findViewById(R.id.photoSize_tv)).getText().toString());
        ((EditText) screen.findViewById(R.id.desc_et)).setText("售票处多收了十元");
        screen.findViewById(R.id.btn_submit_apply).performClick();

        // Waits for the success toast; the screen closes itself only after a successful submit.
        TestSupport.waitToast("投诉成功");
        assertTrue(screen.isFinishing());
        // The reset leaves complaints empty, so the last index picks the one record this submit
        // added.
        List<JsonObject> complaints = Store.records("complaints");
        JsonObject complaint = complaints.get(complaints.size() - 1);
        assertEquals("1001", complaint.get("businessId").getAsString());
        assertEquals("花果山", complaint.get("businessname").getAsString());
        assertEquals("售票处多收了十元", complaint.get("content").getAsString());
        // Each photo taken becomes one attachs entry.
        assertEquals(5, complaint.getAsJsonArray("attachs").size());
    }

    @Test
    public void complaintNeedsLoginAndDescription() throws IOException {
        // Opened with no extras and before any login.
        ComplaintActivity screen = TestSupport.open(ComplaintActivity.class, null);
        ((EditText) screen.findViewById(R.id.desc_et)).setText("服务差");
        screen.findViewById(R.id.btn_submit_apply).performClick();
        // With a description but no login, the login check refuses the submit.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // Logging in while the screen is already open is picked up on the next click.
        TestSupport.logIn();
        ((EditText) screen.findViewById(R.id.desc_et)).setText("");
        screen.findViewById(R.id.btn_submit_apply).performClick();
        // Logged in but with an empty description, the description check refuses it instead.
        assertEquals("请输入违规行为描述!", ShadowToast.getTextOfLatestToast());
        // Gives any request 500 ms of clock to land before asserting none reached the Store.
        TestSupport.advance(500);
        assertTrue(Store.records("complaints").isEmpty());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void cityComplaintSendsTitleAndText() {
        TestSupport.logIn();
        NewTousuActivity screen = TestSupport.open(NewTousuActivity.class, null);
        ((EditText) screen.findViewById(R.id.et_question_title)).setText("出租车拒载");
        ((EditText) screen.findViewById(R.id.et_question)).setText("火车站出租车拒绝打表");
        screen.findViewById(R.id.bt_confirm).performClick();

        TestSupport.waitToast("提交成功");
        assertTrue(screen.isFinishing());
        JsonObject complaint = Store.records("complaints").get(0);
        assertEquals("出租车拒载", complaint.get("title").getAsString());
        assertEquals("火车站出租车拒绝打表", complaint.get("content").getAsString());
        // The phone is not typed on this screen; it comes from the logged-in account.
        assertEquals("13800000000", complaint.get("phone").getAsString());
    }

    @Test
    public void askedQuestionJoinsTheQuestionList() {
        TestSupport.logIn();
        ConsultActivity list = TestSupport.open(ConsultActivity.class, null);
        XListView rows = list.findViewById(R.id.consult_xlistview);
        // Waits until the seeded questions have loaded (more than two adapter rows), so the count
        // below is taken after the list has filled.
        TestSupport.waitFor("questions", () -> rows.getAdapter().getCount() > 2);
        int before = Store.records("questions").size();
        list.findViewById(R.id.head_add).performClick();
        // The add button only starts NewConsultActivity; Robolectric does not launch it, so the
        // test opens it itself next.
        assertEquals(NewConsultActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());

        NewConsultActivity ask = TestSupport.open(NewConsultActivity.class, null);
        ((EditText) ask.findViewById(R.id.et_question)).setText("连岛可以露营吗？");
        ask.findViewById(R.id.bt_confirm).performClick();
        TestSupport.waitToast("提交成功");
        assertTrue(ask.isFinishing());

        // A fresh list screen fetches again, so the new question must come back from the Store.
        ConsultActivity again = TestSupport.open(ConsultActivity.class, null);
        TestSupport.waitFor("the new question first",
                () -> TestSupport.findText(again.findViewById(R.id.consult_xlistview), "连岛可以露营吗？") != null);
        assertEquals(before + 1, Store.records("questions").size());
    }

    @Test
    public void questionNeedsTextAndLogin() {
        // Neither text nor login: the empty-text check fires first, and only with text does the
        // login check answer.
        NewConsultActivity ask = TestSupport.open(NewConsultActivity.class, null);
        ask.findViewById(R.id.bt_confirm).performClick();
        assertEquals("请填写您的问题", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.et_question)).setText("几点开门？");
        ask.findViewById(R.id.bt_confirm).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(ask.isFinishing());
    }

    // 点添加格，在弹出窗口选拍照；相机把照片写进界面给的文件后返回
    private static void takePhoto(Activity screen) throws IOException {
        // The add cell is the adapter's last item, so with two photos already in the grid it is
        // position 2.
        GridView grid = screen.findViewById(R.id.photos_nsgv);
        int last = grid.getAdapter().getCount() - 1;
        grid.performItemClick(null, last, last);
        // The photo chooser is a popup window, so its button is found through the latest popup
        // rather than the activity.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_photograph).performClick();
        // The camera intent must carry EXTRA_OUTPUT; the app reads the image from that address,
        // not from the result data.
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // MediaProvider.file maps the content Uri back to the path the app registered; writing
        // there stands in for the camera's output.
        try (OutputStream out = new FileOutputStream(MediaProvider.file(output))) {
            out.write(Data.bytes("placeholder.png"));
        }
        // Delivers RESULT_OK with null data for the camera request, so the screen reads the photo
        // from the file.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /**
     * The device's media store, which Robolectric lacks: Android hands a file:// camera output of an app that targets
     * SDK 28 to it (MediaStore.scanFile), and the camera writes to the file behind the content:// address it gives back.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * Paths in registration order; a path's 1-based position is the last segment of the Uri
         * handed out for it. Static, so it grows across tests.
         */
        private static final List<String> files = new ArrayList<>();

        static File file(Uri uri) {
            return new File(files.get(Integer.parseInt(uri.getLastPathSegment()) - 1));
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            files.add(arg);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/" + files.size()));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Reports image/jpeg for every Uri, whatever the address.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
