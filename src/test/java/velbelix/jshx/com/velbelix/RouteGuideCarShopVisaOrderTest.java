/*
 * Drives each booking form through the app's screens, as a logged-in user unless a test says
 * otherwise, against the in-process server whose records `Store` exposes, and then checks the
 * stored order row and the order list. The form helpers open a detail page, click its order button
 * once it has a listener, and open the started form with a contact name filled in. The tests then
 * pick a date, quantity, coupon or payment row and submit. `unpaidByAlipay`, `assertOrder` and
 * `assertListedUnpaid` read back the single order in `Store` and its row in the list. `setUp`
 * empties `Store`, so each test starts with no orders and no login.
 */
package velbelix.jshx.com.velbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import velbelix.jshx.com.velbelix.modle.WeixinBean;
import velbelix.jshx.com.velbelix.ui.CarDetailActivity;
import velbelix.jshx.com.velbelix.ui.AddMyAddressActivity;
import velbelix.jshx.com.velbelix.ui.GuideDetailActivity;
import velbelix.jshx.com.velbelix.ui.LoginActivity;
import velbelix.jshx.com.velbelix.ui.MyAddressActivity;
import velbelix.jshx.com.velbelix.ui.OrderCarActivity;
import velbelix.jshx.com.velbelix.ui.OrderGuideActivity;
import velbelix.jshx.com.velbelix.ui.OrderListActivity;
import velbelix.jshx.com.velbelix.ui.OrderRouteActivity;
import velbelix.jshx.com.velbelix.ui.OrderShoppingActivity;
import velbelix.jshx.com.velbelix.ui.RouteDetailActivity;
import velbelix.jshx.com.velbelix.ui.ShopDetailActivity;
import velbelix.jshx.com.velbelix.ui.ShoppingChooseAddressActivity;
import velbelix.jshx.com.velbelix.ui.TrafficActivity;
import velbelix.jshx.com.velbelix.ui.VisaCountryDetailActivity;
import velbelix.jshx.com.velbelix.ui.VisaCountryOrderActivity;
import velbelix.jshx.com.velbelix.ui.VisaGoodsActivity;
import velbelix.jshx.com.velbelix.wxapi.WXPayEntryActivity;

/**
 * Ordering routes, guides, cars and airport transfers, local products with an address
 * and visas: each form after the server's on-sale check (ILO0001), with a coupon, paid by
 * the Alipay stand-in (unpaid) or handed to WeChat Pay; and the rules the forms rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteGuideCarShopVisaOrderTest extends AppTestBase {

    @Before
    public void setUp() {
        // Orders accumulate in `Store` for the whole test, and the size checks below count from
        // zero only because of this reset.
        Store.reset();
    }

    @Test
    public void routeOrderIsStoredUnpaid() {
        TestSupport.logIn();
        OrderRouteActivity form = routeForm();
        // The returned text is what the form shows, so the stored `occDate` can be compared
        // against exactly what the user saw.
        String date = pickLastDayOfMonth(form, R.id.order_hotel_begintime);
        TestSupport.chooseCoupon(form, "满100减10");
        form.findViewById(R.id.order_hotel_commit).performClick();
        JsonObject order = unpaidByAlipay();
        // The total is checked after the coupon, so a change to coupon arithmetic or unit price
        // surfaces here rather than in the list check.
        assertOrder(order, "8", "5001", "158", "1");
        assertEquals(date, text(order, "occDate"));
        assertListedUnpaid("花果山+孔望山一日游", "￥158");
    }

    @Test
    public void guideOrderIsStoredUnpaid() {
        TestSupport.logIn();
        OrderGuideActivity form = guideForm();
        pickLastDayOfMonth(form, R.id.order_hotel_begintime);
        form.findViewById(R.id.btn_add).performClick();
        TestSupport.chooseCoupon(form, "满500减80");
        form.findViewById(R.id.order_hotel_commit).performClick();
        JsonObject order = unpaidByAlipay();
        assertOrder(order, "7", "1", "520", "1");
        assertEquals("2", text(order, "num"));
        assertListedUnpaid("张海燕", "￥520");
    }

    @Test
    public void carOrderIsStoredUnpaid() {
        TestSupport.logIn();
        // The tests below find a single order in `Store` because every form helper only fills
        // fields and never submits.
        OrderCarActivity form = carForm();
        String date = pickLastDayOfMonth(form, R.id.order_hotel_begintime);
        form.findViewById(R.id.btn_add).performClick();
        TestSupport.chooseCoupon(form, "满300减40");
        form.findViewById(R.id.order_hotel_commit).performClick();
        JsonObject order = unpaidByAlipay();
        // With the 168 unit price that another test passes for car 1, the `btn_add` click makes
        // two cars at 336, and the 40 coupon leaves 296.
        assertOrder(order, "1", "1", "296", "1");
        assertEquals(date, text(order, "occDate"));
        assertListedUnpaid("大众朗逸 自动挡", "￥296");
    }

    @Test
    public void airportTransferOrderIsStoredUnpaid() {
        TestSupport.logIn();
        // Index 0 picks the first model in the model dialog, so the total depends on the server's
        // order of models.
        TrafficActivity form = transferForm("7座", 0);
        form.findViewById(R.id.btn_add).performClick();
        TestSupport.chooseCoupon(form, "满400减50");
        form.findViewById(R.id.btn_order).performClick();
        JsonObject order = unpaidByAlipay();
        assertOrder(order, "6", "3", "350", "1");
        assertListedUnpaid("连云港站→白塔埠机场", "￥350");
    }

    @Test
    public void localProductOrderIsStoredUnpaidWithTheChosenAddress() {
        TestSupport.logIn();
        // Another test passes a price of 198 for goods 9004, so one `btn_add` click gives 396, and
        // the 300-minus-40 coupon leaves 356 as asserted below.
        OrderShoppingActivity form = shoppingForm("9004");
        form.findViewById(R.id.btn_add).performClick();
        TestSupport.chooseCoupon(form, "满300减40");
        form.findViewById(R.id.ll_choose_address).performClick();
        Intent request = TestSupport.started(ShoppingChooseAddressActivity.class);
        ShoppingChooseAddressActivity chooser = TestSupport.open(ShoppingChooseAddressActivity.class, request);
        // Waiting for an address already on the server proves the chooser's list has loaded before
        // the management screen is opened over it.
        TestSupport.waitFor("addresses", () -> TestSupport.findText(root(chooser), "海棠北路9号") != null);
        // 管理 → 新增地址 → 返回：选择页重新读出列表
        chooser.findViewById(R.id.head_right).performClick();
        MyAddressActivity manage = TestSupport.open(MyAddressActivity.class, TestSupport.started(MyAddressActivity.class));
        manage.findViewById(R.id.add_address_btn).performClick();
        AddMyAddressActivity add = TestSupport.open(AddMyAddressActivity.class,
                TestSupport.started(AddMyAddressActivity.class));
        AddressTest.fill(add, "赵六", "13700000000", "江苏省连云港市灌云县", "伊山镇1号");
        add.findViewById(R.id.btn_address_save).performClick();
        // Saving finishes the add screen only after the server accepts the address, so
        // `isFinishing` marks the point at which the new record exists.
        TestSupport.waitFor("the address saved", add::isFinishing);
        manage.finish();
        // The management screen must be finished first so that returning resumes the chooser,
        // which then reloads its list and shows the new address.
        TestSupport.backTo(chooser);
        TestSupport.waitFor("the new address", () -> TestSupport.findText(root(chooser), "伊山镇1号") != null);
        ListView rows = chooser.findViewById(R.id.cd_xlistview);
        // Position 2 is passed as both list position and id. The chooser is expected to finish
        // straight away, handing the address back as its result.
        rows.performItemClick(null, 2, 2);
        assertTrue(chooser.isFinishing());
        // Replays the chooser's result code and intent into the form, as `onActivityResult` would
        // deliver them, so that the form shows the chosen address before submitting.
        shadowOf(form).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        form.findViewById(R.id.btn_order).performClick();
        JsonObject order = unpaidByAlipay();
        assertOrder(order, "3", "9004", "356", "1");
        // The stored delivery address is the region and the street line joined with no separator.
        assertEquals("江苏省连云港市灌云县伊山镇1号", text(order, "deliveryaddress"));
        assertListedUnpaid("花果山云雾茶", "￥356");
    }

    @Test
    public void visaOrderIsStoredUnpaid() {
        TestSupport.logIn();
        VisaCountryOrderActivity form = visaForm();
        TestSupport.chooseCoupon(form, "满200减30");
        form.findViewById(R.id.btn_order).performClick();
        JsonObject order = unpaidByAlipay();
        assertOrder(order, "9", "1", "270", "2");
        assertEquals("江苏省连云港市海州区朝阳东路88号", text(order, "deliveryaddress"));
        assertListedUnpaid("日本", "￥270");
    }

    // 各订单页的微信支付：把服务器的支付参数交给 WXPayEntryActivity（微信 SDK），订单仍是待付款
    @Test
    public void weChatPathsHandTheServersPayRequestToWeChat() {
        TestSupport.logIn();
        // All six forms are opened before any submit. Each form starts its own detail-to-form
        // flow, so the started-intent lookups stay in step with the loop.
        Activity[] forms = {routeForm(), guideForm(), carForm(), transferForm("5座", 1), shoppingForm("9004"), visaForm()};
        int[] submit = {R.id.order_hotel_commit, R.id.order_hotel_commit, R.id.order_hotel_commit, R.id.btn_order,
                R.id.btn_order, R.id.btn_order};
        String[] modules = {"8", "7", "1", "6", "3", "9"};
        // `Store` is never reset inside the loop, so after the i-th submit there are i+1 orders
        // and the newest is at index i.
        for (int i = 0; i < forms.length; i++) {
            forms[i].findViewById(R.id.ll_weixinpay).performClick();
            forms[i].findViewById(submit[i]).performClick();
            Intent pay = TestSupport.started(WXPayEntryActivity.class);
            // The form passes the server's payment parameters as a serialized bean. A prepay id
            // starting with "wx" shows they came from the server's pay request, not from defaults.
            WeixinBean bean = (WeixinBean) pay.getSerializableExtra("weixinBean");
            List<JsonObject> orders = Store.records("orders");
            assertEquals(i + 1, orders.size());
            JsonObject order = orders.get(i);
            assertEquals(modules[i], text(order, "module"));
            assertEquals("2", text(order, "payType"));
            assertTrue(bean.getPrepayid().startsWith("wx"));
            assertNotNull(bean.getPaySign());
            assertTrue(forms[i].isFinishing());
            // Clearing the log first means the `sendReq` entry found below can only come from this
            // iteration's payment screen.
            ShadowLog.clear();
            TestSupport.open(WXPayEntryActivity.class, pay);
            assertTrue(weChatSdkWasAskedToPay());
            // The order object is the one read before the payment screen ran, so this checks the
            // state the server stored at submission, not an update.
            assertEquals(unpaidState(modules[i]), text(order, "state"));
        }
    }

    // 上架检查答"已下架/售罄"：详情页提示并关闭，订单页提示且不下单
    @Test
    public void onSaleCheckAnsweringOffShelfStopsTheOrder() {
        TestSupport.logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("id", "9011");
        ShopDetailActivity detail = TestSupport.open(ShopDetailActivity.class, intent);
        // The detail page runs the on-sale check when buy is clicked. For goods 9011 the answer
        // closes the page instead of starting a form.
        clickWhenReady(detail, R.id.scenic_buy_bt);
        TestSupport.waitFor("sold-out answer", () -> detail.isFinishing());
        assertEquals("该产品已下架,不能购买", ShadowToast.getTextOfLatestToast());

        Intent car = new Intent(RuntimeEnvironment.getApplication(), OrderCarActivity.class)
                .putExtra("carid", "12").putExtra("name", "本田CR-V 自动挡").putExtra("price", "318").putExtra("type", "1");
        // The car form shows the same message as the detail page, so the toast is cleared first.
        // Otherwise `waitToast` would pass on the earlier toast.
        ShadowToast.reset();
        OrderCarActivity form = TestSupport.open(OrderCarActivity.class, car);
        ((TextView) form.findViewById(R.id.order_hotel_name_et)).setText("王小明");
        form.findViewById(R.id.order_hotel_commit).performClick();
        TestSupport.waitToast("该产品已下架,不能购买");
        // Car 12 is opened directly, without a detail page, so the form's own check at submit is
        // what refuses it.
        assertEquals(0, Store.records("orders").size());
    }

    // 特产下单数量超过库存：服务器答 S333，不生成订单
    @Test
    public void localProductBeyondItsStockIsNotOrdered() {
        TestSupport.logIn();
        OrderShoppingActivity form = shoppingForm("9014");
        // Thirty-five clicks push the quantity past the stock the server holds for 9014, so the
        // server refuses the order.
        for (int i = 0; i < 35; i++) {
            form.findViewById(R.id.btn_add).performClick();
        }
        form.findViewById(R.id.btn_order).performClick();
        TestSupport.waitToast("预订失败");
        assertEquals(0, Store.records("orders").size());
    }

    // 手机号不对：表单提示（租车页并清空号码），不下单
    @Test
    public void badPhoneNumberIsRefusedByTheForms() {
        TestSupport.logIn();
        OrderCarActivity car = carForm();
        TextView phone = car.findViewById(R.id.order_hotel_phone);
        phone.setText("1380000");
        car.findViewById(R.id.order_hotel_commit).performClick();
        assertEquals("输入的电话号码不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        // Only the car form clears a rejected number. The transfer form below keeps it.
        assertEquals("", phone.getText().toString());

        TrafficActivity transfer = transferForm("5座", 0);
        ((TextView) transfer.findViewById(R.id.phone)).setText("23800000000");
        transfer.findViewById(R.id.btn_order).performClick();
        // This toast is awaited rather than read at once, because the transfer form reports the
        // bad number later than the car form does.
        TestSupport.waitToast("输入的电话号码不对");
        assertEquals(0, Store.records("orders").size());
    }

    // 未登录：线路页转登录并关闭，特产页点预订转登录，接送机（页面不查）由服务器拒绝
    @Test
    public void notLoggedInUserCannotOrder() {
        Intent route = new Intent(RuntimeEnvironment.getApplication(), OrderRouteActivity.class)
                .putExtra("id", "5001").putExtra("price", "168").putExtra("name", "花果山+孔望山一日游").putExtra("type", "1");
        OrderRouteActivity routeForm = TestSupport.open(OrderRouteActivity.class, route);
        // The route form checks the login as soon as it is created, so the toast and the move to
        // the login screen happen without any click.
        assertEquals("登录后才可以预订", ShadowToast.getTextOfLatestToast());
        assertNotNull(TestSupport.started(LoginActivity.class));
        assertTrue(routeForm.isFinishing());

        Intent goods = new Intent(RuntimeEnvironment.getApplication(), OrderShoppingActivity.class)
                .putExtra("id", "9004").putExtra("price", "198").putExtra("name", "花果山云雾茶").putExtra("type", "1");
        OrderShoppingActivity shopping = TestSupport.open(OrderShoppingActivity.class, goods);
        // The shopping form checks the login only when the order button is clicked.
        shopping.findViewById(R.id.btn_order).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNotNull(TestSupport.started(LoginActivity.class));

        TrafficActivity transfer = transferForm("5座", 0);
        transfer.findViewById(R.id.btn_order).performClick();
        // The transfer form sends the order without a login check, and the refusal comes back from
        // the server as a failed booking.
        TestSupport.waitToast("预订失败");
        assertEquals(0, Store.records("orders").size());
    }

    // 租车页的数量框：手输的数量算进总价，数量为 1 时"−"不减到 0，超过 99 的输入回到 1
    @Test
    public void carQuantityTypedIntoTheFieldCountsInTheTotal() {
        TestSupport.logIn();
        Intent car = new Intent(RuntimeEnvironment.getApplication(), OrderCarActivity.class)
                .putExtra("carid", "1").putExtra("name", "大众朗逸 自动挡").putExtra("price", "168").putExtra("type", "1");
        OrderCarActivity form = TestSupport.open(OrderCarActivity.class, car);
        TextView quantity = form.findViewById(R.id.shooping_num);
        // The add click runs before the typed value, so the total shown must follow the field's
        // text, not a count kept by the buttons.
        form.findViewById(R.id.btn_add).performClick();
        quantity.setText("3");
        // 3 × 168 = 504, printed as a double with one decimal.
        assertEquals("￥504.0", TestSupport.text(form, R.id.total_money));
        quantity.setText("1");
        form.findViewById(R.id.btn_sub).performClick();
        assertEquals("1", quantity.getText().toString());
        assertEquals("￥168.0", TestSupport.text(form, R.id.total_money));
        // A typed quantity above 99 is reset to 1 straight away, before any submit.
        quantity.setText("120");
        assertEquals("1", quantity.getText().toString());
    }

    // 选银联（暂不支持）下单：提示后关掉"正在提交"，不下单
    @Test
    public void unionPayIsRefusedWithoutLeavingTheProgressDialogUp() {
        TestSupport.logIn();
        Activity[] forms = {routeForm(), guideForm(), carForm()};
        for (Activity form : forms) {
            // All three forms show the same toast, so it is reset on each pass. Otherwise the
            // second and third `waitToast` calls would match the first form's message.
            ShadowToast.reset();
            form.findViewById(R.id.ll_yinlianpay).performClick();
            form.findViewById(R.id.order_hotel_commit).performClick();
            TestSupport.waitToast("暂不支持银联支付");
            // The latest dialog is the form's submitting dialog, and the refusal path must dismiss
            // it.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        assertEquals(0, Store.records("orders").size());
    }

    // ---- 各订单页：从详情页经上架检查进入，填好姓名 ----

    private OrderRouteActivity routeForm() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteDetailActivity.class)
                .putExtra("routeid", "5001").putExtra("type", "1");
        // The route detail's order button is `R.id.order`, while cars use `R.id.order_car` and
        // goods use `R.id.scenic_buy_bt`.
        OrderRouteActivity form = fromDetail(TestSupport.open(RouteDetailActivity.class, intent), R.id.order,
                OrderRouteActivity.class);
        ((TextView) form.findViewById(R.id.order_hotel_name_et)).setText("王小明");
        return form;
    }

    private OrderGuideActivity guideForm() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideDetailActivity.class).putExtra("id", "1");
        OrderGuideActivity form = fromDetail(TestSupport.open(GuideDetailActivity.class, intent), R.id.order,
                OrderGuideActivity.class);
        ((TextView) form.findViewById(R.id.order_hotel_name_et)).setText("王小明");
        ((TextView) form.findViewById(R.id.order_play_address)).setText("花果山");
        return form;
    }

    private OrderCarActivity carForm() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarDetailActivity.class)
                .putExtra("id", "1").putExtra("type", "1");
        OrderCarActivity form = fromDetail(TestSupport.open(CarDetailActivity.class, intent), R.id.order_car,
                OrderCarActivity.class);
        ((TextView) form.findViewById(R.id.order_hotel_name_et)).setText("王小明");
        return form;
    }

    // 接送机：选座位数与第 brand 个车型（服务器的 CT00002、CT00003），填起止地点、联系人
    private TrafficActivity transferForm(String seating, int brand) {
        TrafficActivity form = TestSupport.open(TrafficActivity.class, null);
        // The model-size dialog opens only once its list has loaded, so the button is clicked
        // again on each poll until a support `AlertDialog` is showing.
        TestSupport.waitFor("seating list", () -> {
            form.findViewById(R.id.chexing).performClick();
            return ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
                    && ShadowDialog.getLatestDialog().isShowing();
        });
        chooseItem(seating);
        // The size dialog is remembered so that the wait below can tell when a different dialog,
        // the model list, has opened.
        Dialog seatingDialog = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.brand).performClick();
        TestSupport.waitFor("brand list", () -> ShadowDialog.getLatestDialog() != seatingDialog);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()
                .performItemClick(null, brand, brand);
        ((TextView) form.findViewById(R.id.chufadi)).setText("连云港站");
        ((TextView) form.findViewById(R.id.mudidi)).setText("白塔埠机场");
        ((TextView) form.findViewById(R.id.name)).setText("王小明");
        ((TextView) form.findViewById(R.id.phone)).setText("13800000000");
        return form;
    }

    private OrderShoppingActivity shoppingForm(String goodsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("id", goodsId);
        OrderShoppingActivity form = fromDetail(TestSupport.open(ShopDetailActivity.class, intent),
                R.id.scenic_buy_bt, OrderShoppingActivity.class);
        // The form loads the user's default address asynchronously. Waiting for it ensures a later
        // submit carries that address.
        TestSupport.waitFor("default address", () -> TestSupport.findText(root(form), "朝阳东路88号") != null);
        ((TextView) form.findViewById(R.id.et_order_name)).setText("王小明");
        return form;
    }

    // 签证：国家详情 → 第一个签证产品 → 上架检查 → 下单页（默认地址）
    private VisaCountryOrderActivity visaForm() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisaCountryDetailActivity.class)
                .putExtra("id", "1").putExtra("name", "日本");
        VisaCountryDetailActivity country = TestSupport.open(VisaCountryDetailActivity.class, intent);
        ListView goods = country.findViewById(R.id.goods_lv);
        // The product list fills asynchronously, so the click on row 0 waits until the adapter
        // holds at least one product.
        TestSupport.waitFor("visa products", () -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);
        goods.performItemClick(null, 0, 0);
        // Clicking a product starts the visa goods page. Its ticket button runs the on-sale check
        // and then starts the order form.
        VisaCountryOrderActivity form = fromDetail(TestSupport.open(VisaGoodsActivity.class,
                TestSupport.started(VisaGoodsActivity.class)), R.id.ticket, VisaCountryOrderActivity.class);
        TestSupport.waitFor("default address", () -> TestSupport.findText(root(form), "朝阳东路88号") != null);
        ((TextView) form.findViewById(R.id.et_order_name)).setText("王小明");
        return form;
    }

    // 详情页载入后点预订，上架检查通过后打开订单页
    private static <T extends Activity> T fromDetail(Activity detail, int orderButton, Class<T> form) {
        // The form is opened from the intent the detail page started, so the extras the form reads
        // are exactly those the detail page put there.
        clickWhenReady(detail, orderButton);
        return TestSupport.open(form, TestSupport.started(form));
    }

    private static void clickWhenReady(Activity activity, int button) {
        View view = activity.findViewById(button);
        // The order button gets its listener only after the detail has loaded. Clicking earlier
        // would do nothing and `started(form)` would fail.
        TestSupport.waitFor("order button", view::hasOnClickListeners);
        view.performClick();
    }

    // ---- 支付与订单 ----

    // 支付宝：PayTask 替身答未支付，页面提示"支付失败"并转到订单列表；返回唯一的订单
    private static JsonObject unpaidByAlipay() {
        // A payment that was not completed shows "支付失败", sends the user to the order list, and
        // leaves exactly one stored order.
        TestSupport.waitToast("支付失败");
        assertNotNull(TestSupport.started(OrderListActivity.class));
        List<JsonObject> orders = Store.records("orders");
        assertEquals(1, orders.size());
        return orders.get(0);
    }

    private static void assertOrder(JsonObject order, String module, String item, String total, String state) {
        assertEquals(module, text(order, "module"));
        // The logged-in user is id 1, and every order paid by this path has `payType` 1. The
        // WeChat path stores 2.
        assertEquals("1", text(order, "userid"));
        assertEquals(item, text(order, "productid"));
        assertEquals(total, text(order, "totalmoney"));
        assertEquals(state, text(order, "state"));
        assertEquals("1", text(order, "payType"));
    }

    // 订单列表（全部）里有这一单：名称、"未付款"、总价
    private static void assertListedUnpaid(String name, String price) {
        OrderListActivity list = TestSupport.open(OrderListActivity.class, null);
        TestSupport.waitFor("order in the list", () -> TestSupport.findText(root(list), name) != null);
        View row = TestSupport.findText(root(list), name);
        // Climbs from the matched title to the view directly under the `ListView`, so that the
        // state and price are read from the same row as the name.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        assertEquals("未付款", ((TextView) row.findViewById(R.id.item_order_state)).getText().toString());
        assertEquals(price, ((TextView) row.findViewById(R.id.item_order_price)).getText().toString());
    }

    // 微信 SDK 收到了支付请求（此处没有微信，SDK 记下请求未发出）
    private static boolean weChatSdkWasAskedToPay() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The SDK logs under a tag beginning "MicroMsg.SDK", and a message beginning "sendReq"
            // marks a payment request it was asked to send.
            if (item.tag.startsWith("MicroMsg.SDK") && item.msg.startsWith("sendReq")) {
                return true;
            }
        }
        return false;
    }

    // 待付款的状态码（R.xml.order_status）：签证为 2，其余这几类为 1
    private static String unpaidState(String module) {
        // Module 9 (visa) returns "2"; every other module returns "1". This matches the states the
        // single-order tests pass to `assertOrder`.
        return "9".equals(module) ? "2" : "1";
    }

    // ---- 界面操作 ----

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static String text(JsonObject json, String key) {
        // Returns null for an absent key, so an `assertEquals` against a missing field fails
        // instead of throwing.
        return json.has(key) ? json.get(key).getAsString() : null;
    }

    // 点日期，在日期选择框里选本月最后一天（总不早于今天），返回页面显示的日期
    private static String pickLastDayOfMonth(Activity activity, int dateView) {
        activity.findViewById(dateView).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The month's last day is never before today, so the picker accepts it whatever day the
        // test runs. For example, a February with 28 days picks "28".
        int last = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        // `exact` returns the first view in depth-first order whose whole text equals the day
        // number, which in the picker is that day's cell.
        exact(dialog.getWindow().getDecorView(), String.valueOf(last)).performClick();
        // Choosing a day must close the picker by itself. The date is read from the form only
        // after that.
        assertTrue(!dialog.isShowing());
        return ((TextView) activity.findViewById(dateView)).getText().toString();
    }

    // 在最近的列表对话框里点某一项
    private static void chooseItem(String item) {
        ListView items = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Items are matched by their `toString` text, for example "7座".
            if (item.equals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        // Fails the test with the label that was asked for, instead of clicking nothing.
        throw new AssertionError("no item " + item);
    }

    private static TextView exact(View view, String text) {
        // The match needs equal text, not just a prefix, so "3" does not match "30" or "31".
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = exact(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
