/*
 * Handles broadcasts from the JPush SDK, with onReceive branching on the intent action. The
 * registration id, connection changes and rich-push callbacks are only logged. Custom messages and
 * received notifications are passed to processCustomMessage, which parses the extras with Gson
 * and, for type "infomation", stores a blank User through UserSession. It then either opens
 * AlertDialogActivity or saves the "logInAnotherPlace" flag with SPUtils. Opening a notification
 * whose extras JSON has "key" equal to "message" starts MainActivity.
 */
package velbelix.jshx.com.velbelix.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import velbelix.jshx.com.velbelix.modle.JPushLoginEvent;
import velbelix.jshx.com.velbelix.modle.User;
import velbelix.jshx.com.velbelix.modle.UserSession;
import velbelix.jshx.com.velbelix.ui.AlertDialogActivity;
import velbelix.jshx.com.velbelix.ui.MainActivity;
import velbelix.jshx.com.velbelix.utils.ExampleUtil;
import velbelix.jshx.com.velbelix.utils.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver{

    /**
     * Shared log tag for the receiver and printBundle; processCustomMessage also logs under
     * "Jpush".
     */
    private static final String TAG = "json";
    /**
     * Holds the "key" value from an opened notification's extras. It is written only when that
     * JSON parses, so a failed parse leaves whatever this instance already held, which is null at
     * first.
     */
    private String type;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every exception in the handling is caught by the outer catch and dropped, so a broadcast
        // with no extras ends silently. In that case the printBundle call below fails on the null
        // bundle first.
        try{
            Bundle bundle = intent.getExtras();
            Log.e(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                Log.e(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                Log.e(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

                // Custom messages and received notifications both go through processCustomMessage,
                // so either kind can trigger the session reset there.
                processCustomMessage(context, bundle);

                String message = intent.getExtras().getString(JPushInterface.EXTRA_MESSAGE);
                Bundle bundle2 = new Bundle();

                // Only an exact match on this fixed message text clears the alias and then deletes
                // it with sequence 0, so this device stops receiving alias-targeted pushes.
                if ("下线通知".equals(message)) {
                    JPushInterface.setAlias(context, 0, "");
                    JPushInterface.deleteAlias(context, 0);
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                Log.e(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
                processCustomMessage(context, bundle);

            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                Log.e(TAG, "[MyReceiver] 用户点击打开了通知");
                String taskid = intent.getExtras().getString(
                        JPushInterface.EXTRA_EXTRA);
                Log.e("taskId", "" + taskid);

                try {
                    // Malformed JSON or a missing "key" field throws JSONException, which is
                    // ignored, and type keeps its earlier value.
                    JSONObject jsonObject = new JSONObject(taskid);
                    type = jsonObject.getString("key");
                } catch (JSONException e) {
                }


                Bundle bundle2 = new Bundle();

                Log.e("type", "" + type);

                // Any other type value, including null, leaves the opened notification with no
                // further action.
                if ("message".equals(type)) {
                    Intent i = new Intent(context, MainActivity.class);
                    // NEW_TASK is needed because a receiver's context is not an Activity, and
                    // startActivity from it would otherwise fail.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }

            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                Log.e(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                // Defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                Log.e(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.e(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        }catch (Exception e){

        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one line per extra, reading the notification id as an int and the connection flag
        // as a boolean, because getString would not return those typed values. The EXTRA_EXTRA
        // JSON is expanded into one line per field, so {"key":"message"} adds "key:<extra name>,
        // value: [key - message]".
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    Log.i(TAG, "This message has no Extra data");
                    // An empty or missing extra JSON contributes no line at all.
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // On malformed JSON the fields appended so far are kept and the remaining ones
                    // are dropped.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Log.i("Jpush", "extras = "+extras);
        // Null or empty extras, as judged by ExampleUtil.isStringEmpty, skip all processing.
        if (!ExampleUtil.isStringEmpty(extras)) {

            // Non-JSON extras are logged and skipped here, so onReceive carries on.
            JPushLoginEvent data;
            try {
                data = new Gson().fromJson(extras, JPushLoginEvent.class);
            } catch (JsonParseException e) {
                Log.e(TAG, "Get message extra JSON error!", e);
                return;
            }
            // Only this exact type string triggers the reset; every other type is ignored.
            if ("infomation".equals(data.getType())) {
                List<String> className = new ArrayList<String>();
                /*清空user的数据*/
                User user = new User();
                user.setAccount("");
                user.setHeadImg("");
                user.setId("");
                user.setNickname("");
                user.setPassword("");
                user.setRealname("");
                // The all-empty User is handed to UserSession.setUser, so every field of the
                // stored user becomes an empty string, not null.
                UserSession userSession = new UserSession(context);
                userSession.setUser(user);
                // The list passed to isAppOnForeground holds only the welcome activity's class
                // name.
                className.add("velbelix.jshx.com.velbelix.ui.WelcomeActivity");
                // When this check is true the dialog opens at once from this receiver context.
                // Otherwise only the "logInAnotherPlace" flag is saved for later reading.
                if (ExampleUtil.isAppOnForeground(context, className)) {
                    Intent intent1 = new Intent(context, AlertDialogActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                } else
                    SPUtils.saveBoolean(context, "logInAnotherPlace", true);
            }
        }
    }

}
