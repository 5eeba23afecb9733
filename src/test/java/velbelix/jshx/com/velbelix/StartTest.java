/*
 * Follows app start-up under Robolectric. The package's launch intent must name WelcomeActivity,
 * whose image is replaced by one loaded through Glide. After a delay, the welcome screen starts
 * MainActivity and finishes itself. assertTab then clicks each bottom tab and checks that only the
 * fragment with the given tag is visible. Two more tests check that leaving the welcome screen
 * during its delay starts nothing, and that the home tab's text color changes as it is left and
 * chosen again.
 */
package velbelix.jshx.com.velbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static velbelix.jshx.com.velbelix.TestSupport.advance;
import static velbelix.jshx.com.velbelix.TestSupport.nextStarted;
import static velbelix.jshx.com.velbelix.TestSupport.waitFor;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import velbelix.jshx.com.velbelix.ui.MainActivity;
import velbelix.jshx.com.velbelix.ui.WelcomeActivity;
import velbelix.jshx.com.velbelix.ui.fragment.HomeFragment;
import velbelix.jshx.com.velbelix.ui.fragment.MineFragment;
import velbelix.jshx.com.velbelix.ui.fragment.ScenicDaolanListFragment;
import velbelix.jshx.com.velbelix.ui.fragment.ZhoubianFragment;
import velbelix.jshx.com.velbelix.ui.fragment.ZixunFragment;

/** The app starts from the manifest's launcher, through the welcome page, to the main page and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {


    // 启动的测试
    @Test
    public void launcherShowsWelcomeImageThenMainPageWithFiveTabs() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        ImageView image = welcome.findViewById(R.id.iv_app_welcomes);
        // The drawable from the layout is kept so the wait can tell when a new image replaces it;
        // the class name check shows it came through Glide.
        final Drawable bundled = image.getDrawable();
        waitFor("the welcome image from EY00005", () -> image.getDrawable() != bundled && image.getDrawable() != null
                && image.getDrawable().getClass().getName().startsWith("com.bumptech.glide"));
        // On the main looper's clock, the handover must fall after 1000 ms and within 3000 ms of
        // this point.
        advance(1000);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertNull("hands over only after its delay", nextStarted());
        advance(2000);
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // Robolectric only records started activities, so the test builds MainActivity itself from
        // the recorded intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTab(main, 0, "homeFragment", HomeFragment.class);
        assertTab(main, R.id.tab_zb, "zhoubianFragment", ZhoubianFragment.class);
        assertTab(main, R.id.tab_dl, "daolanFragment", ScenicDaolanListFragment.class);
        assertTab(main, R.id.tab_zx, "zixunFragment", ZixunFragment.class);
        assertTab(main, R.id.tab_mine, "mineFragment", MineFragment.class);
        // Returning to home last shows that a fragment hidden earlier is shown again, not only on
        // first display.
        assertTab(main, R.id.tab_home, "homeFragment", HomeFragment.class);
    }

    // 欢迎页等待时按返回离开：之后不再打开首页，页面关掉后才到的欢迎图回复也不再加载
    @Test
    public void welcomePageLeftDuringItsDelayOpensNothingLater() {
        // Only create runs, so the screen is neither started nor resumed when back is pressed.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).create().get();
        // 主线程先不处理回复：页面关掉之后，欢迎图的回复才到
        welcome.onBackPressed();
        // onDestroy runs before the welcome image's answer is handled.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(welcome);
        // The server answers while the main looper stays idle, so the reply is queued behind the
        // destroy.
        TestSupport.awaitAnswers();
        // 3000 ms covers the handover delay seen in the first test and runs the queued reply;
        // neither may start an activity.
        advance(3000);
        assertNull(nextStarted());
    }

    @Test
    public void homeTabIsMarkedAgainWhenChosenAfterAnotherTab() {
        MainActivity main = TestSupport.open(MainActivity.class, null);
        TextView home = main.findViewById(R.id.tab_tv_home);
        main.findViewById(R.id.tab_zb).performClick();
        // Once another tab is chosen, the home label turns black; choosing home again colors it
        // lyg_bg.
        assertEquals(ContextCompat.getColor(main, R.color.black), home.getCurrentTextColor());
        main.findViewById(R.id.tab_home).performClick();
        assertEquals(ContextCompat.getColor(main, R.color.lyg_bg), home.getCurrentTextColor());
    }

    // 点底部的 tab（0 为不点，即首页默认显示），其 fragment 显示，其余隐藏
    private static void assertTab(MainActivity main, int tab, String tag, Class<? extends Fragment> type) {
        if (tab != 0) {
            main.findViewById(tab).performClick();
        }
        // Advancing lets any fragment transaction the click committed run before the lookup by
        // tag.
        advance(100);
        FragmentManager fm = main.getSupportFragmentManager();
        Fragment shown = fm.findFragmentByTag(tag);
        assertNotNull(tag, shown);
        assertTrue(type.isInstance(shown));
        // isShown also requires every parent up to the window to be visible, which isVisible alone
        // does not.
        assertTrue(tag + " visible", shown.isVisible() && shown.getView().isShown());
        // Every other fragment the manager holds must be hidden, so only one tab is shown at a
        // time.
        for (Fragment other : fm.getFragments()) {
            if (other != shown) {
                assertFalse(other.getTag() + " hidden", other.isVisible());
            }
        }
    }
}
