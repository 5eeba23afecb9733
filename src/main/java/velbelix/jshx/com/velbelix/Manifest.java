/*
 * Exposes the JPUSH_MESSAGE permission name as a compile-time string constant.
 */
package velbelix.jshx.com.velbelix;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE = "velbelix.jshx.com.velbelix.permission.JPUSH_MESSAGE";
    }
}
