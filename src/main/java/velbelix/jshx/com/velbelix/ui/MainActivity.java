/*
 * Hosts the app's bottom-tab screen: five tab bars each switch the shared base_tab_childview
 * container to one of five fragments, which are created on first use and afterwards only hidden or
 * shown, so each keeps its state. On start it requests runtime permissions, shows the home tab,
 * and posts the installed versionName to an update endpoint; when the reply asks for it, a dialog
 * offers the download or exits the app. It also sets the push alias and, if an account is stored,
 * posts that account with the same alias value to a validation endpoint whose "UC001" reply clears
 * the stored user. Every tab switch first hides all fragments and resets the bar, then shows and
 * highlights the chosen tab.
 */
package velbelix.jshx.com.velbelix.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.githang.statusbar.StatusBarCompat;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.broadcastReceiver.MyReceiver;
import velbelix.jshx.com.velbelix.modle.User;
import velbelix.jshx.com.velbelix.modle.UserSession;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.ui.fragment.HomeFragment;
import velbelix.jshx.com.velbelix.ui.fragment.MineFragment;
import velbelix.jshx.com.velbelix.ui.fragment.ScenicDaolanListFragment;
import velbelix.jshx.com.velbelix.ui.fragment.ZhoubianFragment;
import velbelix.jshx.com.velbelix.ui.fragment.ZixunFragment;
import velbelix.jshx.com.velbelix.utils.AppManager;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.ExampleUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;
import velbelix.jshx.com.velbelix.utils.MacAddress;
import velbelix.jshx.com.velbelix.utils.SPUtils;
import velbelix.jshx.com.velbelix.utils.UpdateManger;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    /**
     * Tab labels and icons: resetBottomSheet paints all of them in their default state, and then
     * only the selected pair is tinted with lyg_bg.
     */
    private TextView mTVZhoubian;
    private TextView mTVZixun;
    private TextView mTVDaolan;
    private TextView mTVHome;
    private TextView mTVMine;
    private ImageView mIVZhoubian;
    private ImageView mIVZixun;
    private ImageView mIVDaolan;
    private ImageView mIVHome;
    private ImageView mIVMine;
    /**
     * Tab containers; their ids pick the branch in onClick.
     */
    private LinearLayout mTabZhoubian;
    private LinearLayout mTabZixun;
    private LinearLayout mTabDaolan;
    private LinearLayout mTabHome;
    private LinearLayout mTabMine;
    /**
     * Each fragment field stays null until its tab is first opened, then holds the one instance
     * that later clicks only show or hide.
     */
    private ZhoubianFragment zhoubianFragment;
    private ZixunFragment zixunFragment;
    private ScenicDaolanListFragment scenicListFragment;
    private HomeFragment homeFragment;
    private MineFragment mineFragment;
    /**
     * Action the receiver listens for; the registration below goes through LocalBroadcastManager,
     * so only broadcasts sent through it in this process reach the receiver.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "velbelix.jshx.com.velbelix.MESSAGE_RECEIVED_ACTION";
    private MyReceiver mMessageReceiver;
    /**
     * Assigned in setDefaultfragment and read in checkUpdate, so setDefaultfragment must run first
     * or the update request gets a null path.
     */
    private String updateUrl;
    public static int GET_UNKNOWN_APP_SOURCES = 2;
    public static int INSTALL_APK_REQUESTCODE = 22;
    /**
     * Installed versionName; it is sent under the parameter name versionCode.
     */
    private String apkversionName;
    private CommonUtil commonUtil;
    /**
     * Download address built from the update reply and read later by the dialog's confirm button.
     */
    private String apkUrl;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_home_main);
    }

    @Override
    protected void initViews() {
        // Shared by the update callbacks for toasts and dismiss; checkAlias uses its own instance
        // instead.
        commonUtil = new CommonUtil(this);
        mTVZhoubian = (TextView) findViewById(R.id.tab_tv_zb);
        mTVDaolan = (TextView) findViewById(R.id.tab_tv_dl);
        mTVHome = (TextView) findViewById(R.id.tab_tv_home);
        mTVZixun = (TextView) findViewById(R.id.tab_tv_zx);
        mTVMine = (TextView) findViewById(R.id.tab_tv_mine);
        mIVZhoubian = (ImageView) findViewById(R.id.tab_iv_zb);
        mIVDaolan = (ImageView) findViewById(R.id.tab_iv_dl);
        mIVHome = (ImageView) findViewById(R.id.tab_iv_home);
        mIVZixun = (ImageView) findViewById(R.id.tab_iv_zx);
        mIVMine = (ImageView) findViewById(R.id.tab_iv_mine);
        mTabZhoubian = (LinearLayout) findViewById(R.id.tab_zb);
        mTabDaolan = (LinearLayout) findViewById(R.id.tab_dl);
        mTabHome = (LinearLayout) findViewById(R.id.tab_home);
        mTabZixun = (LinearLayout) findViewById(R.id.tab_zx);
        mTabMine = (LinearLayout) findViewById(R.id.tab_mine);
        // The activity itself handles these clicks; onClick maps each id to a tab.
        mTabZhoubian.setOnClickListener(this);
        mTabDaolan.setOnClickListener(this);
        mTabHome.setOnClickListener(this);
        mTabZixun.setOnClickListener(this);
        mTabMine.setOnClickListener(this);
        // The home icon has its own listener, so a tap on it arrives with id tab_iv_home rather
        // than tab_home; onClick treats both the same.
        mIVHome.setOnClickListener(this);
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // Permissions are requested under request code 100, with results routed through
        // onRequestPermissionsResult; the steps below run without waiting for the result.
        AndPermission.with(this).requestCode(100).permission(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALENDAR,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.REQUEST_INSTALL_PACKAGES).send();
        // Needs the views from initViews, and must come before checkUpdate because it assigns
        // updateUrl.
        setDefaultfragment();
        checkUpdate();

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Uses the MacAddress string as the push alias with sequence 0; the same string is sent as
        // the alias in checkAlias below.
        JPushInterface.setAlias(this, 0, MacAddress.getMacAddress(mContext));
        Log.i("json",MacAddress.getMacAddress(mContext));
        registerMessageReceiver();
        UserSession userSession = new UserSession(this);
        User user = userSession.getUser();
        // The server check runs only for a stored, non-empty account; after a "UC001" reply
        // empties the stored user, later starts skip it.
        if (!TextUtils.isEmpty(user.getAccount())) {
            checkAlias(user.getAccount(), MacAddress.getMacAddress(mContext));
        }
    }

    /**
     * Creates a new MyReceiver and keeps it in mMessageReceiver; onDestroy unregisters only the
     * stored one, so this should be called once per instance.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made from initActivity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    //设置第一个显示的fragment为home Fragment
    private void setDefaultfragment() {
        // Same hide-then-add-or-show pattern as onClick, for home: on the first call homeFragment
        // is null, so it is added with tag "homeFragment"; otherwise it is shown.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        hideFragment(ft);
        if (null == homeFragment) {
            homeFragment = new HomeFragment();
            ft.add(R.id.base_tab_childview, homeFragment, "homeFragment");
        } else {
            ft.show(homeFragment);
        }
        // Reset must come before the highlight, because resetBottomSheet paints every label black.
        resetBottomSheet();
        mIVHome.setImageResource(R.mipmap.logo_transpant);
        mTVHome.setTextColor(ContextCompat.getColor(this, R.color.lyg_bg));
        // Home uses a translucent status bar, while the other tabs set a lyg_bg colored one.
        StatusBarCompat.setTranslucent(getWindow(),true);
        ft.commit();
        updateUrl = LYGApiUri.URL_UPDATE;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Lets AndPermission handle the result for its request code before the default handling.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //检测更新
    private void checkUpdate() {
        // If the package lookup fails or the versionName is empty, no update request is sent.
        PackageManager packageManager = getPackageManager();
        try {
            apkversionName = packageManager.getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(apkversionName)) {
            return;
        }
        LogUtil.d("ddd", apkversionName);
        PostUpdateResult(updateUrl, apkversionName);
    }

    //APP是否有更新
    private void PostUpdateResult(String path, String apkversionName) {
        // Posts versionCode with the version name to path; the reply is read as JSON with a string
        // updateFlag.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("versionCode", apkversionName);
        Log.i("json", path + params.toString());
        client.post(path, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtil.i("json", responseString);
                try {
                    // Only "1" leads to the dialog; "0" returns at once and any other value does
                    // nothing.
                    if ("0".equals(new JSONObject(responseString).getString("updateFlag"))) {
                        // Returning inside try still runs the finally block but skips the log
                        // after it.
                        return;
                    } else if ("1".equals(new JSONObject(responseString).getString("updateFlag"))) {
                        JSONObject jsonObject = new JSONObject(responseString);
                        // result holds JSON as text, so it is parsed a second time; for example,
                        // an updatePath of "a.apk" gives apkUrl = URL_IMAGE + "a.apk".
                        JSONObject object = new JSONObject(jsonObject.getString("result"));
                        apkUrl = LYGApiUri.URL_IMAGE + object.getString("updatePath");
                        LogUtil.d("ddd", "开始安装url" + apkUrl);
                        if (!TextUtils.isEmpty(apkUrl)) {
                            updateAPK();
                        } else {
                            commonUtil.shortToast("安装包地址为空！");
                        }
                    }
                } catch (JSONException e) {
                    // A reply missing updateFlag, or a flag of "1" without result or updatePath,
                    // ends here and no dialog is shown.
                    e.printStackTrace();
                } finally {
                    // Runs on every parse outcome, including the early return for "0".
                    commonUtil.dismiss();
                }
                LogUtil.d("ccc", "更新版本信息" + responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Network or HTTP failure only shows a toast; no retry is made.
                commonUtil.shortToast("网络异常");
                commonUtil.dismiss();
            }
        });
    }

    //确认安装框
    protected void updateAPK() {
        // Builds the prompt from my_dialog; the title, content and both buttons are found by id in
        // that layout.
        final Dialog builder = new Dialog(this, R.style.dialog);
        builder.setContentView(R.layout.my_dialog);
        // 标题
        TextView title = (TextView) builder.findViewById(R.id.dialog_title);
        // 内容
        TextView content = (TextView) builder.findViewById(R.id.dialog_content);
        title.setText("软件版本更新");
        content.setText("确认下载最新版本？");
        // 确认
        Button ok = (Button) builder.findViewById(R.id.dialog_sure);
        // 取消
        Button cancle = (Button) builder.findViewById(R.id.dialog_cancle);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads apkUrl when tapped, so it uses the value last set by PostUpdateResult.
                UpdateManger manger = new UpdateManger(MainActivity.this, apkUrl);
                // 检查软件更新
                manger.UpdateInfo();
                builder.dismiss();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 退出app
                builder.dismiss();
                // Declining the update exits the app through AppManager, not just the dialog.
                AppManager.getAppManager().AppExit(MainActivity.this);
            }

        });
        // With back and outside touches disabled, only the two buttons can close the dialog.
        builder.setCanceledOnTouchOutside(false);
        builder.setCancelable(false);
        builder.show();
    }

    //重置底部bar
    private void resetBottomSheet() {
        // Home gets the same icon here as when selected, so for that tab only the text color shows
        // the selection.
        mIVZhoubian.setImageResource(R.mipmap.zb);
        mIVDaolan.setImageResource(R.mipmap.dl);
        mIVHome.setImageResource(R.mipmap.logo_transpant);
        mIVZixun.setImageResource(R.mipmap.zx);
        mIVMine.setImageResource(R.mipmap.mine);
        mTVZhoubian.setTextColor(ContextCompat.getColor(this, R.color.black));
        mTVDaolan.setTextColor(ContextCompat.getColor(this, R.color.black));
        mTVHome.setTextColor(ContextCompat.getColor(this, R.color.black));
        mTVZixun.setTextColor(ContextCompat.getColor(this, R.color.black));
        mTVMine.setTextColor(ContextCompat.getColor(this, R.color.black));
    }

    //隐藏fragment
    private void hideFragment(FragmentTransaction transaction) {
        // Hides only the fragments already created; hidden fragments stay attached, so reopening a
        // tab shows it as it was left.
        if (zhoubianFragment != null) {
            transaction.hide(zhoubianFragment);
        }
        if (scenicListFragment != null) {
            transaction.hide(scenicListFragment);
        }
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (zixunFragment != null) {
            transaction.hide(zixunFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    @Override
    public void onClick(View v) {
        // Lets BaseActivity handle the click first, then hides every fragment and resets the bar
        // before the selected tab is shown.
        super.onClick(v);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        hideFragment(ft);
        resetBottomSheet();
        // Example: the first tap on tab_zx creates ZixunFragment and adds it with tag
        // "zixunFragment"; later taps only show it again.
        switch (v.getId()) {
            case R.id.tab_zb:
                if (scenicListFragment != null) {
                    ft.hide(scenicListFragment);
                }
                if (null == zhoubianFragment) {
                    zhoubianFragment = new ZhoubianFragment();
                    ft.add(R.id.base_tab_childview, zhoubianFragment, "zhoubianFragment");
                } else {
                    ft.show(zhoubianFragment);
                }
                StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.lyg_bg),true);
                mIVZhoubian.setImageResource(R.mipmap.zb_g);
                mTVZhoubian.setTextColor(ContextCompat.getColor(this, R.color.lyg_bg));
                break;
            case R.id.tab_dl:
                if (zhoubianFragment != null) {
                    ft.hide(zhoubianFragment);
                }
                if (null == scenicListFragment) {
                    scenicListFragment = new ScenicDaolanListFragment();
                    ft.add(R.id.base_tab_childview, scenicListFragment, "daolanFragment");
                } else {
                    ft.show(scenicListFragment);
                }
                StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.lyg_bg),true);
                mIVDaolan.setImageResource(R.mipmap.dl_g);
                mTVDaolan.setTextColor(ContextCompat.getColor(this, R.color.lyg_bg));
                break;
            // The home icon and the home tab bar run the same steps.
            case R.id.tab_iv_home:
                if (null == homeFragment) {
                    homeFragment = new HomeFragment();
                    ft.add(R.id.base_tab_childview, homeFragment, "homeFragment");
                } else {
                    ft.show(homeFragment);
                }
                StatusBarCompat.setTranslucent(getWindow(),true);

                mIVHome.setImageResource(R.mipmap.logo_transpant);
                mTVHome.setTextColor(ContextCompat.getColor(this, R.color.lyg_bg));
                break;
            case R.id.tab_home:
                if (null == homeFragment) {
                    homeFragment = new HomeFragment();
                    ft.add(R.id.base_tab_childview, homeFragment, "homeFragment");
                } else {
                    ft.show(homeFragment);
                }
                StatusBarCompat.setTranslucent(getWindow(),true);
                mIVHome.setImageResource(R.mipmap.logo_transpant);
                mTVHome.setTextColor(ContextCompat.getColor(this, R.color.lyg_bg));
                break;
            case R.id.tab_zx:
                if (null == zixunFragment) {
                    zixunFragment = new ZixunFragment();
                    ft.add(R.id.base_tab_childview, zixunFragment, "zixunFragment");
                } else {
                    ft.show(zixunFragment);
                }
                StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.lyg_bg),true);
                mIVZixun.setImageResource(R.mipmap.zx_g);
                mTVZixun.setTextColor(ContextCompat.getColor(this, R.color.lyg_bg));
                break;
            case R.id.tab_mine:
                if (null == mineFragment) {
                    mineFragment = new MineFragment();
                    ft.add(R.id.base_tab_childview, mineFragment, "mineFragment");
                } else {
                    ft.show(mineFragment);
                }
                StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.lyg_bg),true);
                mIVMine.setImageResource(R.mipmap.mine_g);
                mTVMine.setTextColor(ContextCompat.getColor(this, R.color.lyg_bg));
                break;
            default:
                break;
        }
        // A single commit applies the hides and the add or show together.
        ft.commit();
    }

    /**
     * Posts account and alias to URL_VALIDATE_LOGIN and acts on the msg field of the reply.
     */
    private void checkAlias(String account,String alias) {
        // A local instance for this request, separate from the field set in initViews.
        final CommonUtil commonUtil = new CommonUtil(this);
        RequestParams params = new RequestParams();
        params.put("account", account);
        params.put("alias", alias);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(LYGApiUri.URL_VALIDATE_LOGIN, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtil.i("json", responseString);
                try {
                    JSONObject object = new JSONObject(responseString);
                    // On "UC001" the stored user is overwritten with empty fields, so the account
                    // check in initActivity finds nothing on the next start.
                    if ("UC001".equals(object.getString("msg"))) {
                        List<String> topActivityList = new ArrayList<String>();
                        User user = new User();
                        user.setAccount("");
                        user.setHeadImg("");
                        user.setId("");
                        user.setNickname("");
                        user.setPassword("");
                        user.setRealname("");
                        new UserSession(mContext).setUser(user);
                        // When ExampleUtil.isAppOnForeground returns true for this list,
                        // AlertDialogActivity is started; otherwise the logInAnotherPlace flag is
                        // saved as true.
                        topActivityList.add("velbelix.jshx.com.velbelix.ui.WelcomeActivity");
                        if (ExampleUtil.isAppOnForeground(mContext, topActivityList)) {
                            Intent intent = new Intent(mContext, AlertDialogActivity.class);
                            mContext.startActivity(intent);
                        } else {
                            SPUtils.saveBoolean(mContext, "logInAnotherPlace", true);
                        }
                    } else if ("E005".equals(object.getString("msg"))) {
                        commonUtil.shortToast("验证码错误");
                    } else if ("E003".equals(object.getString("msg"))) {
                        commonUtil.shortToast("用户不存在，请注册");
                    }
                } catch (JSONException e) {
                    // A reply without msg ends here, and the stored user is left unchanged.
                    e.printStackTrace();
                } finally {
                    commonUtil.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed request leaves the stored user unchanged and only shows a toast.
                commonUtil.shortToast("网络异常!");
                commonUtil.dismiss();
            }
        });
    }
}
