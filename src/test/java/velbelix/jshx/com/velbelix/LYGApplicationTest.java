/*
 * Tests that the manifest's Application class is created and finishes onCreate. The class must
 * publish itself as the instance, start its image loader and create a location client. It must
 * also leave the address database file on disk. The test does not extend AppTestBase and reads the
 * Application Robolectric created.
 */
package velbelix.jshx.com.velbelix;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import velbelix.jshx.com.velbelix.view.pickeraddress.dao.DBManager;

/** The Application that the manifest names starts and its onCreate runs through. */
@RunWith(RobolectricTestRunner.class)
public class LYGApplicationTest {

    @Test
    public void applicationFromManifestRunsOnCreateThrough() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof LYGApplication);
        assertSame(app, LYGApplication.getInstance());
        assertTrue(LYGApplication.getInstance().getImageLoader().isInited());
        assertNotNull(LYGApplication.getInstance().getLocationClient());
        // The database file must exist once onCreate has returned, under the name DBManager
        // defines.
        assertTrue(app.getDatabasePath(DBManager.DB_NAME).exists());
    }
}
