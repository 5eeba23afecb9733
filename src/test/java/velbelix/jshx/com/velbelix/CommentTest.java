/*
 * Robolectric tests of reviews and comment lists. The review tests create orders through
 * TestSupport and open their detail with reviewForm(). That helper waits until the action button
 * reads 评价, which shows the order can be reviewed. They then submit and check the new comment
 * records in Store. takePhoto() acts as the camera: it writes an image into the file whose URI the
 * screen passed in the capture intent, then returns RESULT_OK. The listing tests wait for the
 * asynchronous comment lists and page them with the XListView footer.
 */
package velbelix.jshx.com.velbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velbelix.jshx.com.velbelix.TestSupport.footer;
import static velbelix.jshx.com.velbelix.TestSupport.nextStarted;
import static velbelix.jshx.com.velbelix.TestSupport.open;
import static velbelix.jshx.com.velbelix.TestSupport.row;
import static velbelix.jshx.com.velbelix.TestSupport.rowText;
import static velbelix.jshx.com.velbelix.TestSupport.rows;
import static velbelix.jshx.com.velbelix.TestSupport.text;
import static velbelix.jshx.com.velbelix.TestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Data;
import stubserver.Store;
import velbelix.jshx.com.velbelix.ui.CommentListActivity;
import velbelix.jshx.com.velbelix.ui.DianPingActivity;
import velbelix.jshx.com.velbelix.ui.HotelDetailActivity;
import velbelix.jshx.com.velbelix.ui.MyAddRouteListActivity;
import velbelix.jshx.com.velbelix.ui.MyCommentActivity;
import velbelix.jshx.com.velbelix.ui.MyFootActivity;
import velbelix.jshx.com.velbelix.ui.OrderListActivity;
import velbelix.jshx.com.velbelix.ui.ScenicDetailActivity;
import velbelix.jshx.com.velbelix.ui.orderdetail.OrderDetailActivity;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

/**
 * Comments: writing a review of an order, with photos, and my reviews; reading the comments of a detail screen
 * and the full paged comment list.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentTest extends AppTestBase {

    @Before
    public void setUp() {
        TestSupport.forgetFileProviderRoots();
        Store.reset();
    }

    // 评论的测试
    @Test
    public void reviewWithNinePhotosIsStoredAndListedInMyReviews() throws IOException {
        TestSupport.logIn();
        JsonObject used = TestSupport.order("0", "6", "花果山", "花果山成人票", "200");
        // A second used order that is never reviewed, so it must be absent from my reviews at the
        // end.
        TestSupport.order("0", "6", "孔望山", "孔望山成人票", "200");
        OrderDetailActivity detail = reviewForm(used);
        ((EditText) detail.findViewById(R.id.et_comment)).setText("索道很快，猴子很多");
        GridView photos = detail.findViewById(R.id.order_add_gv);
        for (int i = 0; i < 9; i++) {
            takePhoto(detail);
        }
        // After nine photos the grid shows nine cells, so the trailing add cell is gone.
        assertEquals(9, photos.getAdapter().getCount());
        photos.performItemClick(null, 8, 8);
        // Clicking cell 8 now hits a photo, and the photo popup window from the last takePhoto is
        // expected to stay closed.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // On a reviewable order this pay button carries 评价 and submits the review.
        detail.findViewById(R.id.tv_order_pay).performClick();

        TestSupport.waitToast("评价成功");
        assertTrue(detail.isFinishing());
        List<JsonObject> comments = Store.records("comments");
        // The newest record is last.
        JsonObject comment = comments.get(comments.size() - 1);
        assertEquals(used.get("id").getAsString(), comment.get("orderid").getAsString());
        assertEquals("索道很快，猴子很多", comment.get("content").getAsString());
        assertEquals(9, comment.getAsJsonArray("picPath").size());
        // The test checks the same JsonObject that TestSupport.order returned, and expects it to
        // be marked as reviewed.
        assertEquals("1", used.get("isComment").getAsString());

        MyCommentActivity mine = TestSupport.open(MyCommentActivity.class, null);
        TestSupport.waitFor("my reviews", () -> TestSupport.findText(mine.findViewById(R.id.xlistview), "花果山成人票") != null);
        assertNotNull(TestSupport.findText(mine.findViewById(R.id.xlistview), "已评价"));
        assertNull(TestSupport.findText(mine.findViewById(R.id.xlistview), "孔望山成人票"));
    }

    @Test
    public void reviewNeedsText() {
        TestSupport.logIn();
        int before = Store.records("comments").size();
        OrderDetailActivity detail = reviewForm(TestSupport.order("0", "6", "花果山", "花果山成人票", "200"));
        detail.findViewById(R.id.tv_order_pay).performClick();
        // The empty-text check happens on the screen, so the toast is there without waiting.
        assertEquals("请输入评论！", ShadowToast.getTextOfLatestToast());
        TestSupport.advance(500);
        // After the clock has run, the comment count is unchanged, so no request was stored.
        assertEquals(before, Store.records("comments").size());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void reviewingAnOrderTwiceIsRefused() {
        TestSupport.logIn();
        int before = Store.records("comments").size();
        JsonObject reviewed = TestSupport.order("2", "10", "豆丹宴四人餐", "豆丹宴四人餐", "200");
        // Marks the order as reviewed before the form opens, so the second review is expected to
        // fail.
        reviewed.addProperty("isComment", "1");
        OrderDetailActivity detail = reviewForm(reviewed);
        ((EditText) detail.findViewById(R.id.et_comment)).setText("再评一次");
        detail.findViewById(R.id.tv_order_pay).performClick();

        TestSupport.waitToast("评价失败");
        assertEquals(before, Store.records("comments").size());
        assertFalse(detail.isFinishing());
    }

    // 已完成的导游订单（状态 10）：订单列表与详情都给出"评价"
    @Test
    public void finishedGuideOrderOffersAReview() {
        TestSupport.logIn();
        JsonObject guide = TestSupport.order("7", "10", "导游王导", "王导", "300");
        // Tab 5 of the order list is expected to show this finished order with a 评价 button.
        ListView toReview = TestSupport.orderTab(open(OrderListActivity.class, null), 5);
        assertEquals("评价", rowText(toReview, 0, R.id.cancel));
        reviewForm(guide);
    }

    @Test
    public void myCommunityMenuOpensMyReviewsFavouritesAndFootprints() {
        // No login is needed; the test checks only which activity each menu entry starts.
        DianPingActivity menu = TestSupport.open(DianPingActivity.class, null);
        menu.findViewById(R.id.tv_dianping).performClick();
        assertEquals(MyCommentActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        menu.findViewById(R.id.tv_add).performClick();
        assertEquals(MyAddRouteListActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        menu.findViewById(R.id.tv_my_foot).performClick();
        assertEquals(MyFootActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void commentsOfASpotReadToTheLastPage() {
        ScenicDetailActivity spot = open(ScenicDetailActivity.class,
                TestSupport.intent(ScenicDetailActivity.class, "scenicid", "1001", "type", "3"));
        ListView rows = spot.findViewById(R.id.pl_lv);
        // The detail screen shows all 13 comments of spot 1001; the newest is dated 2024-03-13.
        waitFor("the comments", () -> rows.getAdapter().getCount() == 13);
        assertEquals("2024-03-13 12:24", rowText(rows, 0, R.id.date));

        spot.findViewById(R.id.rl_more).performClick();
        Intent more = nextStarted();
        assertEquals("1001", more.getStringExtra("objectId"));
        // Module "0" is the value the spot detail passes to the full list.
        assertEquals("0", more.getStringExtra("module"));
        CommentListActivity list = open(CommentListActivity.class, more);
        XListView lv = list.findViewById(R.id.guide_xlistview);
        // The paged list shows 10 first; the footer loads the remaining 3, and the oldest ends up
        // last at row 12.
        waitFor("the first page", () -> rows(lv) == 10);
        View newest = row(lv, 0);
        assertEquals("风景很好，值得一去。", text(newest, R.id.content));
        assertEquals(1, ((GridView) newest.findViewById(R.id.gv)).getAdapter().getCount());
        footer(lv).performClick();
        waitFor("the last page", () -> rows(lv) == 13);
        assertEquals("2024-03-01 10:00", rowText(lv, 12, R.id.date));
        assertEquals(View.GONE, footer(lv).getVisibility());
    }

    @Test
    public void eachObjectShowsOnlyItsOwnCommentsOrNone() {
        // Hotel 2002 is expected to have exactly 3 comments, none borrowed from other objects.
        HotelDetailActivity hotel = open(HotelDetailActivity.class,
                TestSupport.intent(HotelDetailActivity.class, "id", "2002"));
        ListView rows = hotel.findViewById(R.id.pl_lv);
        waitFor("the hotel's comments", () -> rows.getAdapter().getCount() == 3);

        CommentListActivity none = open(CommentListActivity.class,
                TestSupport.intent(CommentListActivity.class, "objectId", "2013", "module", "4"));
        XListView lv = none.findViewById(R.id.guide_xlistview);
        // Position 0 is the header, and its hint returning to 下拉刷新 shows the first refresh has
        // finished.
        waitFor("the refresh to end", () -> "下拉刷新".equals(text(lv.getAdapter().getView(0, null, lv),
                R.id.xlistview_header_hint_textview)));
        assertEquals(0, rows(lv));
        // With no rows there is nothing more to load, so the footer hides.
        assertEquals(View.GONE, footer(lv).getVisibility());
    }

    // 打开一张已使用订单的详情：它的操作按钮是"评价"
    private static OrderDetailActivity reviewForm(JsonObject order) {
        OrderDetailActivity detail = TestSupport.orderDetail(order);
        // The button text only becomes 评价 after the order detail has loaded.
        waitFor("the review form", () -> "评价".equals(text(detail, R.id.tv_order_pay)));
        return detail;
    }

    // 点添加格，在弹出窗口选拍照；相机把照片写进界面给的文件（FileProvider 的 external 目录）后返回
    private static void takePhoto(Activity screen) throws IOException {
        GridView grid = screen.findViewById(R.id.order_add_gv);
        // The last grid cell is the add cell while fewer than nine photos exist.
        int last = grid.getAdapter().getCount() - 1;
        grid.performItemClick(null, last, last);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_photograph).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Only the URI's last segment is used, so the photo lands directly under the external
        // storage directory, which the existing comment ties to the FileProvider external root.
        File photo = new File(Environment.getExternalStorageDirectory(), output.getLastPathSegment());
        // Creates the directory first, because the test environment may not have it yet.
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Real image bytes, so the screen has an actual file to read and upload.
            out.write(Data.bytes("placeholder.png"));
        }
        // The result carries no data, so the screen has to read the photo from the file it named
        // itself.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }
}
