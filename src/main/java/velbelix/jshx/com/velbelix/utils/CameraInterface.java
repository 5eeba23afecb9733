/*
 * Callback contract for photo, camera and crop results, with one int constant per action.
 */
package velbelix.jshx.com.velbelix.utils;

import android.content.Intent;

public interface CameraInterface {

	public final static int CAMERA = 203;
	public final static int PHOTO = 204;
	public final static int CUT = 205;

	void photo(Intent data);

	void camera(Intent data);

	/**
	 * 裁剪
	 */
	void cut();
}
