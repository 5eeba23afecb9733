/*
 * Gathers UI and device helpers around one Context: toasts, progress and confirm dialogs, storage
 * and network checks, weekday text, JSON field reads, and installing or launching apps. Instance
 * methods that need a Context use the one from the constructor, except checkNetWork, which takes
 * its own. Two fields keep the newest dialogs. The show* methods store their progress dialog, and
 * doExit, doLogout and InfoOk store their confirm dialog; dismiss closes whichever of the two is
 * showing. showMsg and callPhoneDialog keep their dialog in a local variable, so dismiss cannot
 * reach those.
 */
package velbelix.jshx.com.velbelix.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.widget.MyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共类对话框
 */
public class CommonUtil {
    /**
     * Used for dialogs, toasts, package queries and starting activities; dialogs built from it
     * need an Activity context to show.
     */
    private Context context;
    /**
     * Holds the newest confirm dialog from doExit, doLogout or InfoOk. Each call replaces it, so
     * dismiss only reaches the latest one.
     */
    private Dialog builder;
    /**
     * Holds the newest dialog from any show* method, so a second show before dismiss leaves the
     * first one out of dismiss's reach.
     */
    private ProgressDialog progressDialog;

    public CommonUtil(Context context) {
        this.context = context;
    }

    /**
     * Skips a field that is null or already hidden, so it can be called repeatedly or before
     * anything was shown.
     */
    public void dismiss() {

        if (builder != null && builder.isShowing()) {
            builder.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Toast相关
     *
     * @param str
     */
    public void LongToast(String str) {
        // Both toast methods go through the static getMyToast, which shows the text through
        // ToastUtils.
        CommonUtil.getMyToast(context, R.mipmap.ic_launcher, str, android.widget.Toast.LENGTH_LONG);
    }

    public void shortToast(String str) {
        CommonUtil.getMyToast(context, R.mipmap.ic_launcher, str, android.widget.Toast.LENGTH_SHORT);
    }

    // 判断SDCard状态
    public boolean checkSDCard() {
        boolean flag = false;
        String sDStateString = android.os.Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; a read-only mount reports MEDIA_MOUNTED_READ_ONLY and gives
        // false.
        if (sDStateString.equals(android.os.Environment.MEDIA_MOUNTED)) {
            flag = true;
        }
        return flag;
    }

    /**
     * Uses the context argument rather than the field. Returns false when there is no active
     * network; otherwise the network must be both available and connected.
     */
    public boolean checkNetWork(Context context) {
        boolean flag = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isAvailable() && info.isConnected()) {
            flag = true;
        }
        return flag;
    }

    public ProgressDialog showProg(String title, String message) {


        // ProgressDialog.show already displays the dialog, so the setters after it change a live
        // dialog. It is stored in the field so dismiss can close it later.
        progressDialog = ProgressDialog.show(context, title, message, true);
        // 设置ProgressDialog 的进度条是否不明确 false 就是不设置为不明确
        progressDialog.setIndeterminate(true);
        // 设置ProgressDialog 是否可以按退回按键取消
        progressDialog.setCancelable(true);
        return progressDialog;
    }

    public ProgressDialog showProgressDialogNormal(String message) {
        // Same as showProg, but with no title.
        progressDialog = ProgressDialog.show(context, null, message, true);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        return progressDialog;
    }

    public ProgressDialog showProgressDialog(String message) {
        // MyProgressDialog is built directly, so show must be called after the settings. The back
        // key cancels it, but a touch outside does not.
        progressDialog = new MyProgressDialog(context, message);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        return progressDialog;
    }

    public ProgressDialog showProgressDialog(String message, boolean isCancelableOnTouchOutside) {
        // The flag is passed to setCancelable, which controls back-key cancelling; nothing here
        // sets touch-outside cancelling.
        progressDialog = new MyProgressDialog(context, message);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(isCancelableOnTouchOutside);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Works on a dialog the caller holds, not the field, so it can close a dialog that a later
     * show* call pushed out of progressDialog.
     */
    public void overProgressDialog(ProgressDialog mProgressDialog) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Title: startMyActivity
     *
     * @param myClass
     */

    public void startMyActivity(Class myClass) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so the stored context should be an Activity.
        Intent aIntent = new Intent(context, myClass);
        context.startActivity(aIntent);
    }

    /**
     * Title: showMsg
     * Description: 消息弹框
     *
     * @param title
     * @param msg
     */

    public void showMsg(String title, CharSequence msg) {
        // This local Dialog shadows the builder field, so dismiss cannot close it; only its sure
        // button, the back key or an outside touch can.
        final Dialog builder = new Dialog(context, R.style.dialog);
        builder.setContentView(R.layout.my_dialog);
        TextView tvTitle = (TextView) builder.findViewById(R.id.dialog_title);
        TextView tvContent = (TextView) builder.findViewById(R.id.dialog_content);
        tvTitle.setText(title);
        tvContent.setText(msg);
        Button sureButton = (Button) builder.findViewById(R.id.dialog_sure);
        Button cancelButton = (Button) builder.findViewById(R.id.dialog_cancle);
        // Hiding the cancel button leaves a single button, which only closes the dialog.
        cancelButton.setVisibility(View.GONE);
        sureButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        builder.setCanceledOnTouchOutside(true);
        builder.show();
    }

    /**
     * Title: getMyToast
     * Description: 自定义 Toast 弹框
     *
     * @param context
     * @param resId
     * @param msg
     * @param duration
     */

    public static void getMyToast(Context context, int resId, String msg, int duration) {
        // Static so that code without a CommonUtil instance can show a toast; the text goes
        // straight to ToastUtils.show.
        ToastUtils.show(msg);
    }

    /**
     * Title: dayToWeek
     * Description: 星期
     *
     * @param selDate
     * @return
     */
    public String dayToWeek(String selDate) {
        String i = "";
        try {
            // Parses yyyy-MM-dd with the device locale. Calendar numbers the days from 1 for
            // Sunday to 7 for Saturday, and the switch maps each to its Chinese weekday name.
            SimpleDateFormat sx = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = sx.parse(selDate);
            Calendar c = Calendar.getInstance();
            c.setTime(date);

            switch (c.get(Calendar.DAY_OF_WEEK)) {
                case 1:
                    i = "星期日";
                    break;
                case 2:
                    i = "星期一";
                    break;
                case 3:
                    i = "星期二";
                    break;
                case 4:
                    i = "星期三";
                    break;
                case 5:
                    i = "星期四";
                    break;
                case 6:
                    i = "星期五";
                    break;
                case 7:
                    i = "星期六";
                    break;
            }
        } catch (ParseException e) {
            // Text that does not parse leaves i empty, so the method returns "" instead of
            // throwing.
            e.printStackTrace();
        }

        return i;
    }

    /**
     * Title: jsonObjectValue
     *
     * @param name
     * @param json
     * @return
     * @throws JSONException
     */
    public String jsonObjectValue(String name, JSONObject json) throws JSONException {
        // Returns "" for a null name, a missing key, or a value whose string form is "null".
        // getString reads JSON null as "null", so {"a":null} gives "" while {"a":5} gives "5".
        String node = "";
        if (name == null) {
            return "";
        }
        if (json.has(name)) {
            if (json.getString(name).equals("null")) {
                node = "";
            } else {
                node = json.getString(name);
            }
        }
        return node;
    }

    /**
     * Title: isPkgInstalled
     *
     * @param name
     * @return
     */
    public boolean isPkgInstalled(String name) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, and the
        // catch turns that into false.
        PackageManager localPackageManager = context.getPackageManager();
        try {
            localPackageManager.getPackageInfo(name, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return false;
    }

    /**
     * Title: installApp
     *
     * @param lName
     */
    public void installApp(String lName) {
        Intent installUpdata = new Intent(Intent.ACTION_VIEW);
        // The APK is looked up by name directly in the external storage root, not in a subfolder.
        File apkFile = new File(Environment.getExternalStorageDirectory(), lName);
        installUpdata.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer.
        installUpdata.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(installUpdata);
    }

    /**
     * Title: enterApp
     *
     * @param name
     */
    public void enterApp(String name) {
        PackageManager packageManager = context.getPackageManager();
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(name);
        // Only launcher activities of the named package are returned; when several match, the
        // first in the list is started.
        List<ResolveInfo> resolveinfoList = packageManager.queryIntentActivities(resolveIntent, 0);
        // 未找到可启动的 Activity 时不做处理
        ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();
        if (resolveinfo != null) {

            String packageName = resolveinfo.activityInfo.packageName;

            String className = resolveinfo.activityInfo.name;

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // An explicit component starts that exact activity instead of resolving the intent
            // again.
            ComponentName cn = new ComponentName(packageName, className);
            intent.setComponent(cn);
            context.startActivity(intent);
        }
    }

    //手机消息弹窗
    public void callPhoneDialog(final String telphone) {
        final Dialog builder = new Dialog(context, R.style.dialog);
        builder.setContentView(R.layout.my_dialog);
        TextView tvTitle = (TextView) builder.findViewById(R.id.dialog_title);
        TextView tvContent = (TextView) builder.findViewById(R.id.dialog_content);
        tvTitle.setText("提醒");
        tvContent.setText("您确定拨打" + telphone + "?");

        final Button confirm_btn = (Button) builder.findViewById(R.id.dialog_sure);
        Button cancelButton = (Button) builder.findViewById(R.id.dialog_cancle);

        confirm_btn.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabling the button stops a second tap from opening the dialer twice before the
                // dialog closes.
                confirm_btn.setEnabled(false);
                builder.dismiss();
                // ACTION_DIAL opens the dialer with the number filled in and leaves the call to
                // the user, so no CALL_PHONE permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telphone));
                context.startActivity(intent);
            }
        });
        cancelButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.setCanceledOnTouchOutside(true);
        builder.show();
    }

    /**
     * 退出应用
     */
    public void doExit() {

        // Stored in the field, unlike in showMsg, so dismiss can close this dialog too.
        builder = new Dialog(context, R.style.dialog);
        builder.setContentView(R.layout.my_dialog);
        TextView tvTitle = (TextView) builder.findViewById(R.id.dialog_title);
        TextView tvContent = (TextView) builder.findViewById(R.id.dialog_content);
        tvTitle.setText("提醒");
        tvContent.setText("您确认要退出吗?");
        final Button confirm_btn = (Button) builder.findViewById(R.id.dialog_sure);
        Button cancelButton = (Button) builder.findViewById(R.id.dialog_cancle);
        confirm_btn.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirm_btn.setEnabled(false);

                builder.dismiss();

                // doLogOut runs on a new thread once the dialog has been dismissed.
                new Thread(new Runnable() {
                    public void run() {
                        doLogOut();
                    }
                }).start();

            }
        });
        cancelButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        // Outside touches are ignored, so the dialog closes only through a button or the back key,
        // since it stays cancelable.
        builder.setCanceledOnTouchOutside(false);
        builder.show();
    }


    //退出登录
    public void doLogout() {
        // Replaces the builder field as doExit does; its confirm button only disables itself and
        // closes the dialog.
        builder = new Dialog(context, R.style.dialog);
        builder.setContentView(R.layout.my_dialog);
        TextView tvTitle = (TextView) builder.findViewById(R.id.dialog_title);
        TextView tvContent = (TextView) builder.findViewById(R.id.dialog_content);
        tvTitle.setText("提醒");
        tvContent.setText("您确认要退出登录吗?");
        final Button confirm_btn = (Button) builder.findViewById(R.id.dialog_sure);
        Button cancelButton = (Button) builder.findViewById(R.id.dialog_cancle);
        confirm_btn.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirm_btn.setEnabled(false);
                builder.dismiss();
            }
        });
        cancelButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.setCanceledOnTouchOutside(false);
        builder.show();
    }


    //确认信息无误
    public void InfoOk() {
        // Same layout and flow as doExit with different text; confirming also ends in doLogOut on
        // a new thread.
        builder = new Dialog(context, R.style.dialog);
        builder.setContentView(R.layout.my_dialog);
        TextView tvTitle = (TextView) builder.findViewById(R.id.dialog_title);
        TextView tvContent = (TextView) builder.findViewById(R.id.dialog_content);
        tvTitle.setText("提醒");
        tvContent.setText("确认信息无误？");
        final Button confirm_btn = (Button) builder.findViewById(R.id.dialog_sure);
        Button cancelButton = (Button) builder.findViewById(R.id.dialog_cancle);
        confirm_btn.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirm_btn.setEnabled(false);

                builder.dismiss();

                new Thread(new Runnable() {
                    public void run() {
                        doLogOut();
                    }
                }).start();

            }
        });
        cancelButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.setCanceledOnTouchOutside(false);
        builder.show();
    }

    /**
     * 退出登录
     */
    private void doLogOut() {
        // 关闭所有Activity
        AppManager.getAppManager().AppExit(context);
    }
}
