package velbelix.jshx.com.velbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import velbelix.jshx.com.velbelix.ui.LoginActivity;
import velbelix.jshx.com.velbelix.ui.MyFootActivity;
import velbelix.jshx.com.velbelix.ui.MyXingChengActivity;
import velbelix.jshx.com.velbelix.ui.orderdetail.OrderDetailActivity;

/** My footprints (the scenic spots of my ticket orders) and my itinerary (job 33). */
@RunWith(RobolectricTestRunner.class)
public class FootprintTest {

    @Before
    public void setUp() {
        TestSupport.server();
        Store.reset();
    }

    @Test
    public void footprintsAndItineraryComeFromMyOrders() {
        TestSupport.logIn();
        JsonObject ticket = order("0", "0", "1", "花果山", "花果山成人票");
        MyFootActivity foot = TestSupport.open(MyFootActivity.class, null);
        View spots = foot.findViewById(R.id.foot_xlistview);
        TestSupport.waitFor("footprints", () -> TestSupport.findText(spots, "花果山") != null);
        assertNotNull(TestSupport.findText(spots, "2024-06-01 10:00:00"));

        MyXingChengActivity trips = TestSupport.open(MyXingChengActivity.class, null);
        ListView list = (ListView) trips.findViewById(R.id.xlistview);
        TestSupport.waitFor("itinerary", () -> TestSupport.findText(list, "花果山成人票") != null);
        assertNotNull(TestSupport.findText(list, "未检票"));
        list.performItemClick(null, 1, 1);
        Intent detail = TestSupport.nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(ticket.get("id").getAsString(), detail.getStringExtra("id"));
        assertEquals("0", detail.getStringExtra("module"));
    }

    @Test
    public void cancelledOrdersLeaveFootprintsAndItinerary() {
        TestSupport.logIn();
        order("0", "0", "1", "花果山", "花果山成人票");
        order("0", "10", "2", "连岛", "连岛成人票");
        order("4", "2", "2", "连岛海景度假酒店", "海景大床房");
        MyFootActivity foot = TestSupport.open(MyFootActivity.class, null);
        View spots = foot.findViewById(R.id.foot_xlistview);
        TestSupport.waitFor("footprints", () -> TestSupport.findText(spots, "花果山") != null);
        assertNull(TestSupport.findText(spots, "连岛"));

        MyXingChengActivity trips = TestSupport.open(MyXingChengActivity.class, null);
        View list = trips.findViewById(R.id.xlistview);
        TestSupport.waitFor("itinerary", () -> TestSupport.findText(list, "花果山成人票") != null);
        assertNull(TestSupport.findText(list, "连岛"));
    }

    @Test
    public void emptyItinerarySaysNoData() {
        TestSupport.logIn();
        TestSupport.open(MyXingChengActivity.class, null);
        TestSupport.waitFor("没有数据", () -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void footprintsNeedLogin() {
        MyFootActivity foot = TestSupport.open(MyFootActivity.class, null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertTrue(foot.isFinishing());
    }

    // 服务器里用户 1 的一张订单；景区门票的 parentid 是景区
    private static JsonObject order(String module, String state, String parentId, String name, String product) {
        JsonObject order = new JsonObject();
        order.addProperty("userid", "1");
        order.addProperty("module", module);
        order.addProperty("state", state);
        order.addProperty("name", name);
        order.addProperty("productname", product);
        order.addProperty("productid", "1");
        order.addProperty("parentid", parentId);
        order.addProperty("num", "1");
        order.addProperty("totalmoney", "100");
        order.addProperty("createtime", "2024-06-01 10:00:00");
        order.addProperty("isComment", "0");
        return Store.add("orders", order);
    }
}
