/*
 * Tests the home page's remote-filled widgets and the sale countdown, and the module grids of the
 * locals and foreigners pages. Each grid is read through its adapter by texts and tapped through
 * click, which performs an item click on a freshly built row. A module choice is made in a chooser
 * activity and confirmed. The grid's page is then paused and resumed, and the new module list is
 * expected to show only after that cycle. The locals and foreigners pages keep separate choices,
 * so changing one grid leaves the other unchanged.
 */
package velbelix.jshx.com.velbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static velbelix.jshx.com.velbelix.TestSupport.nextStarted;
import static velbelix.jshx.com.velbelix.TestSupport.open;
import static velbelix.jshx.com.velbelix.TestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import velbelix.jshx.com.velbelix.ui.ChooseLocalActivity;
import velbelix.jshx.com.velbelix.ui.ChooseXiaoBaiActivity;
import velbelix.jshx.com.velbelix.ui.DJRMActivity;
import velbelix.jshx.com.velbelix.ui.ForeignerActivity;
import velbelix.jshx.com.velbelix.ui.LocalsActivity;
import velbelix.jshx.com.velbelix.ui.MainActivity;
import velbelix.jshx.com.velbelix.ui.ScenicDetailActivity;
import velbelix.jshx.com.velbelix.view.CountDown.CountdownView;
import velbelix.jshx.com.velbelix.view.banner.Banner;

/**
 * The home page (carousel, recommended scenic spots, set meals and hotels, limited-time sales with their
 * countdown) and the function-module grids of the locals and foreigners pages, whose modules are chosen in
 * ChooseLocalActivity and ChooseXiaoBaiActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestBase {


    // 首页的测试
    @Test
    public void homePageShowsTheCarouselRecommendationsAndSales() {
        MainActivity main = open(MainActivity.class, null);
        GridView scenic = main.findViewById(R.id.gv_scenic);
        GridView food = main.findViewById(R.id.gv_food);
        GridView hotels = main.findViewById(R.id.gv_hotel);
        ViewPager sales = main.findViewById(R.id.vp);
        // The carousel is reached as the Banner's first child, cast to ViewPager. The test relies
        // on the Banner keeping its pager there.
        ViewPager carousel = (ViewPager) ((Banner) main.findViewById(R.id.banner2)).getChildAt(0);
        // The five widgets get their adapters separately. Waiting for all of them keeps any
        // assertion below from reading an empty widget.
        waitFor("the home page", () -> scenic.getAdapter() != null && food.getAdapter() != null
                && hotels.getAdapter() != null && sales.getAdapter() != null && carousel.getAdapter() != null);

        assertEquals(3, carousel.getAdapter().getCount());
        assertEquals(Arrays.asList("花果山", "连岛", "孔望山", "渔湾"), texts(scenic, R.id.home_scenic_name));
        assertEquals(Arrays.asList("海鲜双人套餐", "豆丹宴四人餐", "灌云豆丹单人套餐"), texts(food, R.id.item_home_name));
        assertEquals("￥368起", texts(hotels, R.id.item_home_price).get(0));
        assertEquals(3, sales.getAdapter().getCount());
        assertTrue(TestSupport.findText(sales, "花果山门票限时特价") != null);

        // Position 1 is the second spot in the expected list, and the detail screen must receive
        // scenicid 1002 for it.
        scenic.performItemClick(scenic.getAdapter().getView(1, null, scenic), 1, 1);
        Intent detail = nextStarted();
        assertEquals(ScenicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", detail.getStringExtra("scenicid"));
    }

    @Test
    public void theCountdownRunsToTheEndOfTheShownSale() {
        MainActivity main = open(MainActivity.class, null);
        ViewPager sales = main.findViewById(R.id.vp);
        CountdownView countdown = main.findViewById(R.id.cv_countdownViewTest1);
        waitFor("the sales", () -> sales.getAdapter() != null);

        // 第一条特价今天 23:59:59 结束
        long left = LocalDateTime.now().until(LocalDateTime.now().with(LocalTime.of(23, 59, 59)), ChronoUnit.SECONDS);
        // left counts the seconds from now to 23:59:59 today, so at 22:00:00 it is 7199. The
        // countdown may lag or lead it by up to 2 s, because both readings come from a running
        // clock.
        long shown = seconds(countdown.getText().toString());
        assertTrue("shown " + countdown.getText() + ", left " + left, Math.abs(left - shown) <= 2);
        // 倒计时随时钟走（后台线程也可能拨动 Robolectric 的时钟，按实际走过的时间比）
        long start = SystemClock.elapsedRealtime();
        // passed is measured from SystemClock rather than taken as the 3 s asked for. The clock
        // may move further, and the check must compare against the real elapsed time.
        TestSupport.advance(3000);
        long passed = (SystemClock.elapsedRealtime() - start) / 1000;
        long counted = shown - seconds(countdown.getText().toString());
        // counted may exceed passed by one second because of where each reading falls within a
        // second. For example, if 3 s passed, a drop of 3 or 4 s is accepted.
        assertTrue("counted " + counted + " s in " + passed + " s", counted >= passed && counted <= passed + 1);

        // 第二条特价三天后结束
        sales.setCurrentItem(1);
        // A sale that ends three days away shows "2天 " first. This is because less than three full
        // days remain from now.
        assertTrue(countdown.getText().toString(), countdown.getText().toString().startsWith("2天 "));
    }

    @Test
    public void choosingModulesChangesTheLocalsGrid() {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.container_tuzhu).performClick();
        Intent intent = nextStarted();
        assertEquals(LocalsActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built from the intent MainActivity started, so LocalsActivity gets the
        // same extras it would get in the app.
        ActivityController<LocalsActivity> locals = Robolectric.buildActivity(LocalsActivity.class, intent).setup();
        GridView grid = locals.get().findViewById(R.id.gv);
        assertEquals(Arrays.asList("定制游", "自助讲解", "门票", "旅游资讯", "特价推荐", "生活服务", "更多应用"),
                texts(grid, R.id.item_function_module_title));

        // 更多应用 opens ChooseLocalActivity. There ck_dp must be pre-checked, because its module is
        // in the current grid.
        click(grid, "更多应用");
        ChooseLocalActivity choose = open(ChooseLocalActivity.class, nextStarted());
        assertTrue(((CheckBox) choose.findViewById(R.id.ck_dp)).isChecked());
        ((CheckBox) choose.findViewById(R.id.ck_djrm)).setChecked(true);
        ((CheckBox) choose.findViewById(R.id.ck_dp)).setChecked(false);
        choose.findViewById(R.id.btn_queren).performClick();
        assertTrue(choose.isFinishing());

        // After the cycle, 门票 has left the grid and 当季热门 appears second, matching the two checkbox
        // changes made above.
        locals.pause().resume();
        assertEquals(Arrays.asList("定制游", "当季热门", "自助讲解", "旅游资讯", "特价推荐", "生活服务", "更多应用"),
                texts(grid, R.id.item_function_module_title));
        click(grid, "当季热门");
        assertEquals(DJRMActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theForeignersGridKeepsItsOwnChoice() {
        ActivityController<ForeignerActivity> foreigner = Robolectric.buildActivity(ForeignerActivity.class).setup();
        GridView grid = foreigner.get().findViewById(R.id.gv);
        assertEquals(Arrays.asList("定制游", "热门路线", "当季热门", "导游服务", "游记攻略", "文化介绍", "门票", "更多应用"),
                texts(grid, R.id.item_function_module_title));

        click(grid, "更多应用");
        ChooseXiaoBaiActivity choose = open(ChooseXiaoBaiActivity.class, nextStarted());
        ((CheckBox) choose.findViewById(R.id.ck_gddzy)).setChecked(false);
        // Unchecking ck_gddzy here must remove 定制游 from the foreigners grid only. The locals page
        // opened below still starts with 定制游.
        choose.findViewById(R.id.btn_queren).performClick();

        foreigner.pause().resume();
        assertEquals(Arrays.asList("热门路线", "当季热门", "导游服务", "游记攻略", "文化介绍", "门票", "更多应用"),
                texts(grid, R.id.item_function_module_title));
        Activity locals = open(LocalsActivity.class, null);
        assertEquals("定制游", texts((GridView) locals.findViewById(R.id.gv), R.id.item_function_module_title).get(0));
    }

    // "X天 HH:mm:ss" 或 "HH:mm:ss" 换成秒数
    private static long seconds(String text) {
        // Each "天 " is two characters, hence the +2 offset. For example, "2天 03:04:05" gives
        // 2*86400 + 3*3600 + 4*60 + 5 = 183845. Text with fewer than three colon-separated fields
        // throws ArrayIndexOutOfBoundsException.
        long days = 0;
        if (text.contains("天 ")) {
            days = Long.parseLong(text.substring(0, text.indexOf("天 ")));
            text = text.substring(text.indexOf("天 ") + 2);
        }
        String[] hms = text.split(":");
        return days * 86400 + Long.parseLong(hms[0]) * 3600 + Long.parseLong(hms[1]) * 60 + Long.parseLong(hms[2]);
    }

    private static List<String> texts(AdapterView<?> grid, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each position's row is built afresh with getView(i, null, grid). The result is what
            // the adapter would render, even for rows not laid out on screen. The id must name a
            // TextView in the row.
            out.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(id)).getText().toString());
        }
        return out;
    }

    private static void click(GridView grid, String name) {
        // The name must be in the grid; indexOf gives -1 otherwise. The built row view is handed
        // to performItemClick so the listener receives a real row.
        int position = texts(grid, R.id.item_function_module_title).indexOf(name);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }
}
