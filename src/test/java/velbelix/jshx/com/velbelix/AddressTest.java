/*
 * Robolectric tests of the address screens. Each test resets the Store, logs in, opens the list or
 * form activity and clicks through it, then waits for the asynchronous reload with waitFor. Each
 * test checks both the rows on screen and the records in Store. fill() types the four form fields,
 * and clicking save then runs the screen's checks.
 */
package velbelix.jshx.com.velbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static velbelix.jshx.com.velbelix.TestSupport.nextStarted;
import static velbelix.jshx.com.velbelix.TestSupport.open;
import static velbelix.jshx.com.velbelix.TestSupport.row;
import static velbelix.jshx.com.velbelix.TestSupport.rowText;
import static velbelix.jshx.com.velbelix.TestSupport.waitFor;

import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import velbelix.jshx.com.velbelix.ui.AddMyAddressActivity;
import velbelix.jshx.com.velbelix.ui.MyAddressActivity;

/**
 * The user's delivery addresses (list, add, set default, delete); choosing one when ordering is part of
 * RouteGuideCarShopVisaOrderTest.localProductOrderIsStoredUnpaidWithTheChosenAddress. The seed account 1 has two
 * addresses: 1 (海州区, default) and 2 (连云区).
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest extends AppTestBase {

    /**
     * JUnit runs AppTestBase's startServer before this method, so the server is up before the data
     * is reset and the login is made.
     */
    @Before
    public void setUp() {
        Store.reset();
        TestSupport.logIn();
    }

    // 收货地址的测试
    @Test
    public void listsTheAddressesAndAddsOne() {
        MyAddressActivity list = open(MyAddressActivity.class, null);
        // The list loads asynchronously, so the test waits for the adapter count instead of
        // asserting at once.
        waitFor("the two addresses", () -> list.xListView.getAdapter().getCount() == 2);
        assertEquals("江苏省连云港市海州区朝阳东路88号", rowText(list.xListView, 0, R.id.item_address_detail));

        list.findViewById(R.id.add_address_btn).performClick();
        // nextStarted() returns the intent the add button launched, and the form activity is built
        // from it.
        AddMyAddressActivity add = open(AddMyAddressActivity.class, nextStarted());
        fill(add, "赵六", "13700000000", "江苏省连云港市灌云县", "伊山镇1号");
        add.findViewById(R.id.btn_address_save).performClick();

        // Saving makes the list reload; the new address is expected as the third row (index 2).
        waitFor("the new address in the list", () -> list.xListView.getAdapter().getCount() == 3);
        assertTrue(add.isFinishing());
        assertEquals("赵六", rowText(list.xListView, 2, R.id.item_address_myname));
        assertEquals("江苏省连云港市灌云县伊山镇1号", rowText(list.xListView, 2, R.id.item_address_detail));
        // The store starts with three address records (see aWrongPhoneNumberIsRefused), so the new
        // one is expected under id 4.
        JsonObject stored = Store.find("addresses", "4");
        assertEquals("1", stored.get("userid").getAsString());
        // A newly added address does not become the default.
        assertEquals("0", stored.get("isdefault").getAsString());
    }

    @Test
    public void aWrongPhoneNumberIsRefused() {
        AddMyAddressActivity add = open(AddMyAddressActivity.class, null);
        // A 7-digit number, against the 11 digits accepted in listsTheAddressesAndAddsOne.
        fill(add, "赵六", "1370000", "江苏省连云港市灌云县", "伊山镇1号");
        add.findViewById(R.id.btn_address_save).performClick();
        // Advancing the clock lets any request the screen posted run, so a save that was sent
        // anyway would show in the record count.
        TestSupport.advance(500);

        assertEquals("输入的电话号码不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(3, Store.records("addresses").size());
    }

    @Test
    public void setsAnotherAddressAsTheDefault() {
        MyAddressActivity list = open(MyAddressActivity.class, null);
        waitFor("the two addresses", () -> list.xListView.getAdapter().getCount() == 2);
        // Row 1 is the 连云区 address, id 2.
        row(list.xListView, 1).findViewById(R.id.item_address_isdefault_cb).performClick();

        TestSupport.waitToast("设置成功!");
        // After the change the default address is expected first, so 海棠北路 moves to row 0.
        waitFor("the reloaded list", () -> list.xListView.getAdapter().getCount() == 2
                && "江苏省连云港市连云区海棠北路9号".equals(rowText(list.xListView, 0, R.id.item_address_detail)));
        assertTrue(((CheckBox) row(list.xListView, 0).findViewById(R.id.item_address_isdefault_cb)).isChecked());
        assertFalse(((CheckBox) row(list.xListView, 1).findViewById(R.id.item_address_isdefault_cb)).isChecked());
        // The old default is cleared, leaving one default address.
        assertEquals("0", Store.find("addresses", "1").get("isdefault").getAsString());
        assertEquals("1", Store.find("addresses", "2").get("isdefault").getAsString());
    }

    @Test
    public void deletesAnAddress() {
        MyAddressActivity list = open(MyAddressActivity.class, null);
        waitFor("the two addresses", () -> list.xListView.getAdapter().getCount() == 2);
        // Deletes address 2, the second row.
        row(list.xListView, 1).findViewById(R.id.item_address_delete).performClick();

        TestSupport.waitToast("删除成功!");
        waitFor("the reloaded list", () -> list.xListView.getAdapter().getCount() == 1);
        assertNull(Store.find("addresses", "2"));
    }

    static void fill(AddMyAddressActivity add, String contact, String phone, String region, String address) {
        ((EditText) add.findViewById(R.id.et_address_contact)).setText(contact);
        ((EditText) add.findViewById(R.id.et_address_phone)).setText(phone);
        ((EditText) add.findViewById(R.id.et_address_region)).setText(region);
        ((EditText) add.findViewById(R.id.et_address_detail)).setText(address);
    }
}
