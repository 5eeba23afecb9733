/*
 * Stand-in for AndPermission: asks Android for runtime permissions through the support library's
 * ActivityCompat.requestPermissions (with(activity).requestCode(..).permission(..).send()), and
 * takes the answer in the static onRequestPermissionsResult the activity passes it to. The app
 * registers no callback for the answer, so the stand-in only logs the permissions refused.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

public class AndPermission {

    private static final String TAG = "AndPermission";

    public static Request with(Activity activity) {
        return new Request(activity);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode,
                                                  String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                Log.w(TAG, activity.getClass().getSimpleName() + " request " + requestCode
                        + ": " + permissions[i] + " refused");
            }
        }
    }

    public static class Request {

        private final Activity activity;
        private int requestCode;
        private String[] permissions = new String[0];

        Request(Activity activity) {
            this.activity = activity;
        }

        public Request requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Request permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public void send() {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
}
