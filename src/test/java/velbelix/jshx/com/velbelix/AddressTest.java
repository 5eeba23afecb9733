package velbelix.jshx.com.velbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velbelix.jshx.com.velbelix.TestSupport.nextStarted;
import static velbelix.jshx.com.velbelix.TestSupport.open;
import static velbelix.jshx.com.velbelix.TestSupport.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import velbelix.jshx.com.velbelix.ui.AddMyAddressActivity;
import velbelix.jshx.com.velbelix.ui.MyAddressActivity;
import velbelix.jshx.com.velbelix.ui.ShoppingChooseAddressActivity;

/**
 * Job 5: the user's delivery addresses (list, add, set default, delete) and choosing one when ordering.
 * The seed account 1 has two addresses: 1 (海州区, default) and 2 (连云区).
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Before
    public void setUp() {
        TestSupport.server();
        Store.reset();
        TestSupport.logIn();
    }

    @Test
    public void listsTheAddressesAndAddsOne() {
        MyAddressActivity list = open(MyAddressActivity.class, null);
        waitFor("the two addresses", () -> list.xListView.getAdapter().getCount() == 2);
        assertEquals("江苏省连云港市海州区朝阳东路88号", text(list.xListView, 0, R.id.item_address_detail));

        list.findViewById(R.id.add_address_btn).performClick();
        AddMyAddressActivity add = open(AddMyAddressActivity.class, nextStarted());
        fill(add, "赵六", "13700000000", "江苏省连云港市灌云县", "伊山镇1号");
        add.findViewById(R.id.btn_address_save).performClick();

        waitFor("the new address in the list", () -> list.xListView.getAdapter().getCount() == 3);
        assertTrue(add.isFinishing());
        assertEquals("赵六", text(list.xListView, 2, R.id.item_address_myname));
        assertEquals("江苏省连云港市灌云县伊山镇1号", text(list.xListView, 2, R.id.item_address_detail));
        JsonObject stored = Store.find("addresses", "4");
        assertEquals("1", stored.get("userid").getAsString());
        assertEquals("0", stored.get("isdefault").getAsString());
    }

    @Test
    public void aWrongPhoneNumberIsRefused() {
        AddMyAddressActivity add = open(AddMyAddressActivity.class, null);
        fill(add, "赵六", "1370000", "江苏省连云港市灌云县", "伊山镇1号");
        add.findViewById(R.id.btn_address_save).performClick();
        TestSupport.advance(500);

        assertEquals("输入的电话号码不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(3, Store.records("addresses").size());
    }

    @Test
    public void setsAnotherAddressAsTheDefault() {
        MyAddressActivity list = open(MyAddressActivity.class, null);
        waitFor("the two addresses", () -> list.xListView.getAdapter().getCount() == 2);
        row(list.xListView, 1).findViewById(R.id.item_address_isdefault_cb).performClick();

        waitFor("the answer", () -> "设置成功!".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("the reloaded list", () -> list.xListView.getAdapter().getCount() == 2
                && "江苏省连云港市连云区海棠北路9号".equals(text(list.xListView, 0, R.id.item_address_detail)));
        TestSupport.advance(500);
        assertEquals(2, list.xListView.getAdapter().getCount());
        assertTrue(((CheckBox) row(list.xListView, 0).findViewById(R.id.item_address_isdefault_cb)).isChecked());
        assertFalse(((CheckBox) row(list.xListView, 1).findViewById(R.id.item_address_isdefault_cb)).isChecked());
        assertEquals("0", Store.find("addresses", "1").get("isdefault").getAsString());
        assertEquals("1", Store.find("addresses", "2").get("isdefault").getAsString());
    }

    @Test
    public void deletesAnAddress() {
        MyAddressActivity list = open(MyAddressActivity.class, null);
        waitFor("the two addresses", () -> list.xListView.getAdapter().getCount() == 2);
        row(list.xListView, 1).findViewById(R.id.item_address_delete).performClick();

        waitFor("the answer", () -> "删除成功!".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("the reloaded list", () -> list.xListView.getAdapter().getCount() == 1);
        TestSupport.advance(500);
        assertEquals(1, list.xListView.getAdapter().getCount());
        assertNull(Store.find("addresses", "2"));
    }

    @Test
    public void choosingAnAddressHandsItBackToTheOrder() {
        ShoppingChooseAddressActivity choose = open(ShoppingChooseAddressActivity.class, null);
        waitFor("the two addresses", () -> choose.xlistView.getAdapter().getCount() == 2);
        assertEquals("【默认地址】江苏省连云港市海州区朝阳东路88号", text(choose.xlistView, 0, R.id.item_address_detail));

        choose.xlistView.performItemClick(row(choose.xlistView, 1), 1, 1);

        assertTrue(choose.isFinishing());
        assertEquals(1, shadowOf(choose).getResultCode());
        Intent result = shadowOf(choose).getResultIntent();
        assertNotNull(result);
        assertEquals("江苏省连云港市连云区海棠北路9号", result.getStringExtra("address"));
        assertEquals("2", result.getStringExtra("addressid"));
    }

    private static void fill(AddMyAddressActivity add, String contact, String phone, String region, String address) {
        ((EditText) add.findViewById(R.id.et_address_contact)).setText(contact);
        ((EditText) add.findViewById(R.id.et_address_phone)).setText(phone);
        ((EditText) add.findViewById(R.id.et_address_region)).setText(region);
        ((EditText) add.findViewById(R.id.et_address_detail)).setText(address);
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
