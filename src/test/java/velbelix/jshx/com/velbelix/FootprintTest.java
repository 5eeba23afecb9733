/*
 * Tests that the footprint and itinerary screens list the spots and tickets of the logged-in
 * user's orders. They also test that the footprint screen turns away a guest. Each test starts
 * from a reset stub store. The itinerary test adds one ticket order and then opens two screens in
 * turn, so both read the same order data. The guest test opens the footprint screen without
 * logging in and checks what it does at once.
 */
package velbelix.jshx.com.velbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

/** My footprints (the scenic spots of my ticket orders) and my itinerary. */
@RunWith(RobolectricTestRunner.class)
public class FootprintTest extends AppTestBase {

    @Before
    public void setUp() {
        Store.reset();
    }

    // 足迹与行程的测试
    @Test
    public void footprintsAndItineraryComeFromMyOrders() {
        TestSupport.logIn();
        JsonObject ticket = TestSupport.order("0", "0", "花果山", "花果山成人票", "100");
        // parentid is set before either screen opens and loads the orders, so it is in place for
        // both screens' first load.
        ticket.addProperty("parentid", "1001");
        MyFootActivity foot = TestSupport.open(MyFootActivity.class, null);
        View spots = foot.findViewById(R.id.foot_xlistview);
        // Footprints are checked through waitFor, not asserted straight away. The order's time is
        // looked for only once the spot name has appeared.
        TestSupport.waitFor("footprints", () -> TestSupport.findText(spots, "花果山") != null);
        assertNotNull(TestSupport.findText(spots, "2024-06-01 10:00:00"));

        MyXingChengActivity trips = TestSupport.open(MyXingChengActivity.class, null);
        ListView list = trips.findViewById(R.id.xlistview);
        TestSupport.waitFor("itinerary", () -> TestSupport.findText(list, "花果山成人票") != null);
        assertNotNull(TestSupport.findText(list, "未检票"));
        // Position 1 is the only order's row. The detail intent must carry that order's id and
        // module "0".
        list.performItemClick(null, 1, 1);
        Intent detail = TestSupport.nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(ticket.get("id").getAsString(), detail.getStringExtra("id"));
        assertEquals("0", detail.getStringExtra("module"));
    }

    @Test
    public void emptyItinerarySaysNoData() {
        TestSupport.logIn();
        TestSupport.open(MyXingChengActivity.class, null);
        TestSupport.waitToast("没有数据");
    }

    @Test
    public void footprintsNeedLogin() {
        // These checks run right after open with no wait. So the toast, the LoginActivity start
        // and the finish must all happen while the activity is being opened.
        MyFootActivity foot = TestSupport.open(MyFootActivity.class, null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertTrue(foot.isFinishing());
    }
}
