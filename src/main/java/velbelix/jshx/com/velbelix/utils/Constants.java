/*
 * Holds one mutable static string, CAMERA_FILE, shared app-wide and starting empty.
 */
package velbelix.jshx.com.velbelix.utils;

public class Constants {

	public static String CAMERA_FILE = "";

}
