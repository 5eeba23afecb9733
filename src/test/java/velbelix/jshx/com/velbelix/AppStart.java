/*
 * Starts the app the way the launcher does and prints what each screen shows. It asks the package
 * manager for the launch intent and builds that activity. It waits for the welcome image, then
 * steps the clock 100 ms at a time until the welcome page starts another activity. It starts that
 * activity too and waits until its screen text runs past ten lines. The helper start() turns an
 * intent into a running activity by loading the component's class by name.
 */
package velbelix.jshx.com.velbelix;

import static velbelix.jshx.com.velbelix.TestSupport.nextStarted;
import static velbelix.jshx.com.velbelix.TestSupport.screenText;
import static velbelix.jshx.com.velbelix.TestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (not part of the test suite): starts the server stand-in, then the app as Android
 * does — the Application from the manifest, the launcher activity — lets the welcome page hand over to the main
 * page, and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.server();
        System.out.println("== Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity welcome = start(launch);
        // Gives the welcome page's delayed work a second to run before the image is checked.
        TestSupport.advance(1000);
        ImageView image = welcome.findViewById(R.id.iv_app_welcomes);
        waitFor("the welcome image", () -> image.getDrawable() != null);
        System.out.println("== " + welcome.getClass().getSimpleName() + "\n(welcome image "
                + (image.isShown() && image.getDrawable() != null ? "shown" : "not shown") + ")\n" + screenText(welcome));
        // A one-element array, because the lambda below cannot assign a local variable.
        final Intent[] next = new Intent[1];
        waitFor("the welcome page to hand over", () -> {
            // Each poll moves the clock forward, otherwise the welcome page's delayed hand-over
            // would never fire.
            TestSupport.advance(100);
            return (next[0] = nextStarted()) != null;
        });
        Activity main = start(next[0]);
        waitFor("the home page", () -> {
            TestSupport.advance(100);
            // More than ten lines of text is taken as a sign that the home page has loaded its
            // data.
            return screenText(main).split("\n").length > 10;
        });
        TestSupport.advance(1000);
        System.out.println("== " + main.getClass().getSimpleName() + "\n" + screenText(main));
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume to a visible screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
