package velbelix.jshx.com.velbelix;

import org.junit.After;
import org.junit.Before;

/**
 * Base of the tests that run screens against the server stand-in: starts it before each test and, after it, lets the
 * answers still on their way arrive and run, so that none of them lands in the next test.
 */
public abstract class AppTestBase {

    @Before
    public void startServer() {
        TestSupport.server();
    }

    @After
    public void settle() {
        TestSupport.settle();
    }
}
