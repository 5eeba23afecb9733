package velbelix.jshx.com.velbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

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
import velbelix.jshx.com.velbelix.ui.DianPingActivity;
import velbelix.jshx.com.velbelix.ui.MyAddRouteListActivity;
import velbelix.jshx.com.velbelix.ui.MyCommentActivity;
import velbelix.jshx.com.velbelix.ui.MyFootActivity;
import velbelix.jshx.com.velbelix.ui.orderdetail.OrderDetailActivity;

/** Writing a review of an order, with photos, and my reviews (job 25). */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.forgetFileProviderRoots();
        Store.reset();
        TestSupport.logIn();
    }

    @Test
    public void reviewWithNinePhotosIsStoredAndListedInMyReviews() throws IOException {
        JsonObject used = order("0", "6", "花果山成人票");
        order("0", "6", "孔望山成人票");
        OrderDetailActivity detail = openDetail(used);
        ((EditText) detail.findViewById(R.id.et_comment)).setText("索道很快，猴子很多");
        GridView photos = (GridView) detail.findViewById(R.id.order_add_gv);
        for (int i = 0; i < 9; i++) {
            takePhoto(detail);
        }
        assertEquals(9, photos.getAdapter().getCount());
        photos.performItemClick(null, 8, 8);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        detail.findViewById(R.id.tv_order_pay).performClick();

        TestSupport.waitFor("评价成功", () -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(detail.isFinishing());
        List<JsonObject> comments = Store.records("comments");
        JsonObject comment = comments.get(comments.size() - 1);
        assertEquals(used.get("id").getAsString(), comment.get("orderid").getAsString());
        assertEquals("索道很快，猴子很多", comment.get("content").getAsString());
        assertEquals(9, comment.getAsJsonArray("picPath").size());
        assertEquals("1", used.get("isComment").getAsString());

        MyCommentActivity mine = TestSupport.open(MyCommentActivity.class, null);
        TestSupport.waitFor("my reviews", () -> TestSupport.findText(mine.findViewById(R.id.xlistview), "花果山成人票") != null);
        assertNotNull(TestSupport.findText(mine.findViewById(R.id.xlistview), "已评价"));
        assertNull(TestSupport.findText(mine.findViewById(R.id.xlistview), "孔望山成人票"));
    }

    @Test
    public void reviewNeedsText() {
        int before = Store.records("comments").size();
        OrderDetailActivity detail = openDetail(order("0", "6", "花果山成人票"));
        detail.findViewById(R.id.tv_order_pay).performClick();
        assertEquals("请输入评论！", ShadowToast.getTextOfLatestToast());
        TestSupport.advance(500);
        assertEquals(before, Store.records("comments").size());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void reviewingAnOrderTwiceIsRefused() {
        int before = Store.records("comments").size();
        JsonObject reviewed = order("2", "10", "豆丹宴四人餐");
        reviewed.addProperty("isComment", "1");
        OrderDetailActivity detail = openDetail(reviewed);
        ((EditText) detail.findViewById(R.id.et_comment)).setText("再评一次");
        detail.findViewById(R.id.tv_order_pay).performClick();

        TestSupport.waitFor("评价失败", () -> "评价失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, Store.records("comments").size());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void myCommunityMenuOpensItsEntries() {
        DianPingActivity menu = TestSupport.open(DianPingActivity.class, null);
        menu.findViewById(R.id.tv_dianping).performClick();
        assertEquals(MyCommentActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        menu.findViewById(R.id.tv_add).performClick();
        assertEquals(MyAddRouteListActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        menu.findViewById(R.id.tv_my_foot).performClick();
        assertEquals(MyFootActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    // 服务器里用户 1 的一张订单（景区、餐馆等的上级 id 与商品 id 都取 1）
    private static JsonObject order(String module, String state, String product) {
        JsonObject order = new JsonObject();
        order.addProperty("userid", "1");
        order.addProperty("module", module);
        order.addProperty("state", state);
        order.addProperty("name", "花果山");
        order.addProperty("productname", product);
        order.addProperty("productid", "1");
        order.addProperty("parentid", "1");
        order.addProperty("num", "2");
        order.addProperty("totalmoney", "200");
        order.addProperty("phone", "13800000000");
        order.addProperty("contact", "张三");
        order.addProperty("createtime", "2024-06-01 10:00:00");
        order.addProperty("isComment", "0");
        Store.add("orders", order);
        order.addProperty("orderno", "LYG2024060100" + order.get("id").getAsString());
        return order;
    }

    // 像订单列表那样打开订单详情，等详情到达
    private static OrderDetailActivity openDetail(JsonObject order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("id", order.get("id").getAsString());
        intent.putExtra("name", order.get("name").getAsString());
        intent.putExtra("productname", order.get("productname").getAsString());
        intent.putExtra("num", order.get("num").getAsString());
        intent.putExtra("time", order.get("createtime").getAsString());
        intent.putExtra("module", order.get("module").getAsString());
        intent.putExtra("price", order.get("totalmoney").getAsString());
        OrderDetailActivity detail = TestSupport.open(OrderDetailActivity.class, intent);
        TextView action = (TextView) detail.findViewById(R.id.tv_order_pay);
        TestSupport.waitFor("the review form", () -> "评价".equals(action.getText().toString()));
        return detail;
    }

    // 点添加格，在弹出窗口选拍照；相机把照片写进界面给的文件（FileProvider 的 external 目录）后返回
    private static void takePhoto(Activity screen) throws IOException {
        GridView grid = (GridView) screen.findViewById(R.id.order_add_gv);
        int last = grid.getAdapter().getCount() - 1;
        grid.performItemClick(null, last, last);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_photograph).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(Environment.getExternalStorageDirectory(), output.getLastPathSegment());
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(Data.bytes("placeholder.png"));
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }
}
