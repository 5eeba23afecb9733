package velbelix.jshx.com.velbelix;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;
import velbelix.jshx.com.velbelix.modle.User;
import velbelix.jshx.com.velbelix.modle.UserSession;
import velbelix.jshx.com.velbelix.ui.OrderListActivity;
import velbelix.jshx.com.velbelix.ui.YouHuiListActivity;
import velbelix.jshx.com.velbelix.ui.fragment.OrderListFragment;
import velbelix.jshx.com.velbelix.ui.orderdetail.OrderDetailActivity;

/** Shared steps of the tests: the server stand-in, the main looper, and reading what a screen shows. */
public final class TestSupport {

    // the screens opened through open() during the current test
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private TestSupport() {
    }

    /** Starts the server stand-in (once per class loader). */
    public static void server() {
        StubServer.start();
    }

    /** Runs the main looper (and lets the HTTP threads answer) until the condition holds; fails after 20 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the latest toast says the given text. */
    public static void waitToast(String text) {
        waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Forgets the FileProvider roots that an earlier test cached: the support FileProvider keeps them in a static map,
     * while Robolectric gives each test new storage folders.
     */
    public static void forgetFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Stores the seed account 13800000000 (id 1) as the logged-in user, as LoginActivity does after FA00001. */
    public static User logIn() {
        User user = new User();
        user.setId("1");
        user.setAccount("13800000000");
        user.setPassword("123456");
        user.setNickname("13800000000");
        new UserSession(RuntimeEnvironment.getApplication()).setUser(user);
        return user;
    }

    /** The user the app keeps as logged in (an empty account when logged out). */
    public static User session() {
        return new UserSession(RuntimeEnvironment.getApplication()).getUser();
    }

    /** Runs the main looper until the server stand-in has had no request for 300 ms (at most 10 s). */
    public static void settle() {
        long end = System.currentTimeMillis() + 10000;
        do {
            // the clock moves on too, so that the frames the answers ask for are drawn within this test
            advance(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (!StubServer.quietFor(300) && System.currentTimeMillis() < end);
        // screens closed: an answer that still comes late no longer asks their windows for a frame
        for (ActivityController<?> controller : OPENED) {
            controller.close();
        }
        OPENED.clear();
    }

    /**
     * Lets the server stand-in answer what the screens asked (until it has had no request for 300 ms, at most 10 s)
     * without running the main looper: the answers wait there to be handled.
     */
    public static void awaitAnswers() {
        long end = System.currentTimeMillis() + 10000;
        do {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (!StubServer.quietFor(300) && System.currentTimeMillis() < end);
    }

    /** Moves the main looper's clock on, running what falls due. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts an activity as Android does (create, start, resume, visible). */
    public static <T extends Activity> T open(Class<T> activity, Intent intent) {
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(activity)
                : Robolectric.buildActivity(activity, intent);
        OPENED.add(controller);
        return controller.setup().get();
    }

    /** Comes back to an opened screen as Android does when the screen above it closes (pause, then resume). */
    public static void backTo(Activity activity) {
        for (ActivityController<?> controller : OPENED) {
            if (controller.get() == activity) {
                controller.pause().resume();
            }
        }
    }

    /** An intent for a screen with string extras given as name, value pairs. */
    public static Intent intent(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits until the app starts the given activity (passing over others it started before); returns the intent. */
    public static Intent started(Class<? extends Activity> activity) {
        Intent[] found = new Intent[1];
        waitFor(activity.getSimpleName() + " started", () -> {
            for (Intent next = nextStarted(); next != null && found[0] == null; next = nextStarted()) {
                if (next.getComponent() != null && activity.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The texts of the shown TextViews (buttons, edits) of a screen, in layout order, one per line. */
    public static String screenText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append(text.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The first shown view whose text contains the given text, or null. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the TextView with the given id on a screen. */
    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The text of the TextView with the given id below a view. */
    public static String text(View root, int id) {
        TextView view = root.findViewById(id);
        assertNotNull(view);
        return view.getText().toString();
    }

    /** Types a text into the field with the given id. */
    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    // ---- lists ----

    /** The data rows of a list, without the header and footer rows of an XListView; 0 while it has no adapter. */
    public static int rows(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Data row k (from 0, after the header rows) of a list, as its adapter draws it. */
    public static View row(ListView list, int k) {
        return list.getAdapter().getView(k + list.getHeaderViewsCount(), null, list);
    }

    /** The text of the view with the given id in data row k of a list; "" while the list has no such row. */
    public static String rowText(ListView list, int k, int id) {
        return rows(list) > k ? text(row(list, k), id) : "";
    }

    /** The "load more" line at the foot of an XListView (shown while there are more pages; a click loads the next). */
    public static TextView footer(ListView list) {
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
                .findViewById(R.id.xlistview_footer_hint_textview);
    }

    /**
     * Opens a list screen's filter dropdown by its header and taps the entry of the dropdown's list (R.id.listView, or
     * R.id.listView2 beside it). Options the server sends may come after the list: until the entry is there, the
     * dropdown is closed and opened again.
     */
    public static void pick(Activity screen, int header, int listId, String entry) {
        waitFor("the option " + entry, () -> {
            screen.findViewById(header).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ListView options = popup.getContentView().findViewById(listId);
            for (int i = 0; i < options.getAdapter().getCount(); i++) {
                View row = options.getAdapter().getView(i, null, options);
                if (entry.equals(text(row, R.id.tv))) {
                    row.findViewById(R.id.layout_container).performClick();
                    return true;
                }
            }
            screen.findViewById(header).performClick();
            return false;
        });
    }

    // ---- fragments and pages ----

    /** The screen's fragment of the given type. */
    public static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Shows page `position` of the screen's ViewPager (R.id.vPager, a FragmentPagerAdapter) and returns the page's view
     * once it is built; pagers whose tabs come from the server get them first.
     */
    public static View page(FragmentActivity screen, int position) {
        ViewPager pager = screen.findViewById(R.id.vPager);
        View[] page = new View[1];
        waitFor("page " + position, () -> {
            if (pager.getAdapter() == null || pager.getAdapter().getCount() <= position) {
                return false;
            }
            pager.setCurrentItem(position);
            Fragment tab = screen.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.vPager + ":" + position);
            return tab != null && (page[0] = tab.getView()) != null;
        });
        return page[0];
    }

    // ---- ordering ----

    /** The shown "请确认所填信息" dialog of an order form, or null. */
    public static Dialog confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_sure) != null ? dialog : null;
    }

    /** Waits for an order form's confirm dialog (it follows the server's on-sale check) and confirms it. */
    public static void confirm() {
        waitFor("the confirm dialog", () -> confirmDialog() != null);
        confirmDialog().findViewById(R.id.dialog_sure).performClick();
    }

    /**
     * Opens the coupon list from an order form, taps the coupon of that name and hands the list's result back to the
     * form; returns the order total the form gave the list.
     */
    public static String chooseCoupon(Activity form, String coupon) {
        form.findViewById(R.id.ll_choose_youhui).performClick();
        Intent request = started(YouHuiListActivity.class);
        YouHuiListActivity list = open(YouHuiListActivity.class, request);
        ListView rows = list.findViewById(R.id.xlistview);
        waitFor("the coupon " + coupon, () -> {
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                View row = rows.getAdapter().getView(i, null, rows);
                if (findText(row, coupon) != null) {
                    rows.performItemClick(row, i, i);
                    return true;
                }
            }
            return false;
        });
        assertTrue(list.isFinishing());
        shadowOf(form).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertTrue(screenText(form).contains(coupon + "\n"));
        return request.getStringExtra("totalprice");
    }

    /**
     * Stores an order of the seed user 1 as the server keeps it (one piece, product and parent id 1, made on
     * 2024-06-01; a test that needs a given seed item sets its ids); returns the stored record, which the server
     * changes in place.
     */
    public static JsonObject order(String module, String state, String name, String product, String total) {
        JsonObject order = new JsonObject();
        order.addProperty("userid", "1");
        order.addProperty("module", module);
        order.addProperty("state", state);
        order.addProperty("name", name);
        order.addProperty("productname", product);
        order.addProperty("productid", "1");
        order.addProperty("parentid", "1");
        order.addProperty("num", "1");
        order.addProperty("price", total);
        order.addProperty("totalmoney", total);
        order.addProperty("contact", "王小明");
        order.addProperty("phone", "13800000000");
        order.addProperty("createtime", "2024-06-01 10:00:00");
        order.addProperty("isComment", "0");
        Store.add("orders", order);
        order.addProperty("orderno", "LYG20240601" + order.get("id").getAsString());
        return order;
    }

    /** Opens an order's detail as the order list does and waits for the server's detail (its order number). */
    public static OrderDetailActivity orderDetail(JsonObject order) {
        Intent intent = intent(OrderDetailActivity.class, "id", order.get("id").getAsString(),
                "module", order.get("module").getAsString(), "name", order.get("name").getAsString(),
                "parentName", order.get("name").getAsString(), "productname", order.get("productname").getAsString(),
                "productid", order.get("productid").getAsString(), "parentid", order.get("parentid").getAsString(),
                "num", order.get("num").getAsString(),
                "time", order.get("createtime").getAsString(), "img", "",
                "price", order.get("totalmoney").getAsString());
        OrderDetailActivity detail = open(OrderDetailActivity.class, intent);
        String number = order.get("orderno").getAsString();
        waitFor("the order detail", () -> screenText(detail).contains(number));
        return detail;
    }

    /** Shows a tab of the order list (0 全部 .. 6 退款/售后) and returns its list once loaded. */
    public static ListView orderTab(OrderListActivity orders, int index) {
        ViewPager pager = orders.findViewById(R.id.vPager);
        pager.setCurrentItem(index);
        OrderListFragment tab = (OrderListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        waitFor("the order tab " + index, () -> tab.xListView != null && rows(tab.xListView) > 0);
        // 行在下一次布局时才排进列表
        advance(100);
        return tab.xListView;
    }
}
