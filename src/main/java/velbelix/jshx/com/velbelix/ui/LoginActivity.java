/*
 * Drives a login screen with two modes, password and SMS code, held in the select field and
 * switched by the tabs chooseLL1 and chooseLL2. initViews binds the widgets and adds a watcher
 * that, once the username is a valid mobile number, asks the server through checkAlias which mode
 * to show. initActivity restores the saved username and, if the save box was checked, the saved
 * password. The login button or the keyboard send action runs login, which checks the fields and
 * passes them to requestData. A successful reply builds a User into UserSession and finishes the
 * screen, and onDestroy writes the username, box state and optional password back to preferences.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.User;
import velbelix.jshx.com.velbelix.modle.UserSession;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;
import velbelix.jshx.com.velbelix.utils.MacAddress;
import velbelix.jshx.com.velbelix.utils.PreferenceUtil;
import velbelix.jshx.com.velbelix.utils.SystemUtil;
import velbelix.jshx.com.velbelix.utils.TextUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for every widget given one in initViews, and as the editor-action
 * listener for the username and password fields, so onClick and onEditorAction dispatch on view id
 * and IME action.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    public EditText etUserName, etUserPwd;


    public CheckBox cbSavePwd;
    //清除按钮
    public ImageView ivClearUserName, ivClearUserPwd;
    /**
     * Static, so every instance shares it; requestData sets it to 1 after a successful login.
     */
    public static int flag = 1;
    public CommonUtil commonUtil;

    private String baiduX = "";
    private String baiduY = "";
    private TextView loginBtnLogin;
    private TextView titleTv;
    private ImageView btnLeft;
    private boolean isSleft = true;
    private Activity mContext;
    private int cYType;
    private TextView forgetTv;
    /**
     * Sent as the city parameter with every login request; initActivity reads it from preferences
     * and falls back to a default city string.
     */
    private String city;
    private ProgressDialog progressDialog;
    /**
     * Used only by getAuthCode and created in initActivity, so the SMS request needs initActivity
     * to have run.
     */
    protected FinalHttp fh;
    private ImageView qqIv, wechatIv, sinaIv;
    private LinearLayout chooseLL1, chooseLL2;
    /**
     * Shake animation that login plays on an empty username or password field.
     */
    private Animation animation;
    /**
     * Loop flag of the countdown thread: it stays true while counting, the thread clears it at the
     * end and then sets it back to true for the next run.
     */
    private volatile boolean result = true;
    private TextView tv1, tv2;
    private View view1, view2;
    private RelativeLayout container1, container2;
    private EditText get_auth_code;
    private Button authCodeTv;

    //倒数计时管理
    private volatile int time = 60;
    /**
     * 0 while no countdown thread runs; showTime sets it to 1 and the thread puts it back to 0
     * when it ends, so only one countdown runs at a time.
     */
    private volatile int count = 0;
    //选择标志，1为密码登录，2为验证码登录
    private int select = 1;

    @Override
    protected void initUI() {
        // Sets the layout whose ids initViews looks up; the true argument asks the status bar
        // library for its light status bar mode over the lyg_bg color.
        setContentView(R.layout.activity_login);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.lyg_bg), true);

    }

    @Override
    protected void initViews() {
        // Every lookup depends on activity_login being set by initUI first.
        titleTv = (TextView) this.findViewById(R.id.head_title);
        titleTv.setText("登录");
        etUserName = (EditText) findViewById(R.id.et_user_name);
        etUserPwd = (EditText) findViewById(R.id.et_user_loginpwd);
        cbSavePwd = (CheckBox) findViewById(R.id.cb_save_pwd);
        ivClearUserName = (ImageView) findViewById(R.id.iv_clear_userName);
        ivClearUserPwd = (ImageView) findViewById(R.id.iv_clear_userPwd);
        loginBtnLogin = (TextView) this.findViewById(R.id.login_btn_login);
        loginBtnLogin.setOnClickListener(this);
        btnLeft = (ImageView) this.findViewById(R.id.head_back);
        btnLeft.setOnClickListener(this);
        forgetTv = (TextView) this.findViewById(R.id.forget_pwd);
        forgetTv.setOnClickListener(this);
        commonUtil = new CommonUtil(this);
        qqIv = (ImageView) this.findViewById(R.id.qq_login);
        wechatIv = (ImageView) this.findViewById(R.id.wechat_login);
        sinaIv = (ImageView) this.findViewById(R.id.sina_login);
        qqIv.setOnClickListener(this);
        wechatIv.setOnClickListener(this);
        sinaIv.setOnClickListener(this);
        chooseLL1 = (LinearLayout) this.findViewById(R.id.choose1);
        chooseLL2 = (LinearLayout) this.findViewById(R.id.choose2);
        tv1 = (TextView) this.findViewById(R.id.tv1);
        tv2 = (TextView) this.findViewById(R.id.tv2);
        view1 = this.findViewById(R.id.view1);
        view2 = this.findViewById(R.id.view2);
        container1 = (RelativeLayout) this.findViewById(R.id.container1);
        container2 = (RelativeLayout) this.findViewById(R.id.container2);
        chooseLL1.setOnClickListener(this);
        chooseLL2.setOnClickListener(this);
        get_auth_code = (EditText) this.findViewById(R.id.et_auth_code);
        authCodeTv = (Button) this.findViewById(R.id.tv_auth_code);
        // Starts with the auth_code_unbg drawable; a tap with a valid number swaps in
        // auth_code_bg, each countdown tick sets unbg again, and the end of the countdown restores
        // bg.
        authCodeTv.setText("获取验证码");
        authCodeTv.setBackgroundResource(R.drawable.auth_code_unbg);
        authCodeTv.setOnClickListener(this);
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        wifiManager.getConnectionInfo();
        // Fires on every change to the username, setText included; each change that leaves a valid
        // mobile number sends a new checkAlias request, so edits that keep the number valid send
        // more than one.
        etUserName.addTextChangedListener(new TextWatcher() {

            @SuppressLint("MissingPermission")
            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so leading or trailing spaces do not stop a number from being
                // recognised.
                String alias = etUserName.getText().toString().trim();//取得用户名
                if (!TextUtils.isEmpty(alias)) {
                    if (isMobileNO(alias)) {
                        // Reads mContext, which initActivity assigns.
                        String macAddress = MacAddress.getMacAddress(mContext);
                        checkAlias(alias, macAddress);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }
        });

    }


    @SuppressLint("MissingPermission")
    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // The username watcher and login read mContext, and getAuthCode reads fh, so both must be
        // set before any of those run.
        mContext = this;
        fh = new FinalHttp();
        String macAddress = MacAddress.getMacAddress(mContext);
        // Checks whatever the field holds before the saved username is filled in; because
        // etUserName is set by initViews, its watcher is already attached, so the setText below
        // also runs checkAlias when the saved name is a mobile number.
        if (!TextUtils.isEmpty(etUserName.getText().toString())) {
            checkAlias(etUserName.getText().toString(), macAddress);
        }

        city = PreferenceUtil.getmInstance().getString("city", "连云港市");
        String strUserName = PreferenceUtil.getmInstance().getString(
                "userName", "");
        String strPassWd = PreferenceUtil.getmInstance().getString(
                "passWord", "");

        // ischeck holds the save box state as of the last saveUserInfo; the saved password goes
        // back into its field only when the box was checked, otherwise the field is cleared.
        boolean isCheck = PreferenceUtil.getmInstance()
                .getBooleanValueByKey("ischeck", false);
        if (isCheck) {
            etUserPwd.setText(strPassWd);
            cbSavePwd.setChecked(true);
        } else {
            etUserPwd.setText("");
            cbSavePwd.setChecked(false);
        }
        // Fills in the username last, after the password and box state, and this fires the
        // watcher.
        etUserName.setText(strUserName);
        // 输入法键盘监听
        etUserName.setOnEditorActionListener(this);
        etUserName.clearFocus();
        etUserPwd.setOnEditorActionListener(this);
        etUserPwd.clearFocus();
        // The box state is only persisted later, by saveUserInfo when the screen is destroyed.
        cbSavePwd
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton arg0,
                                                 boolean arg1) {
                        if (arg1 == false) {
                            cbSavePwd.setChecked(false);
                        }
                    }
                });
        TextUtil.clear(ivClearUserName, etUserName);
        TextUtil.clear(ivClearUserPwd, etUserPwd);
        // Loaded here, so login must not run before initActivity.
        animation = AnimationUtils.loadAnimation(this, R.anim.shake);

    }

    // 验证手机号
    public static boolean isMobileNO(String mobiles) {
        // Null or empty input returns false before the regex is tried.
        if (TextUtils.isEmpty(mobiles))
            return false;
        // Accepts exactly 11 digits: 1, then a digit from 3 to 9, then nine more. matches needs
        // the whole string to fit, so 13812345678 passes, 12812345678 fails on its second digit
        // and 1381234567 fails on its length.
        String telRegex = "[1][3-9]\\d{9}";
        return mobiles.matches(telRegex);
    }

    /**
     * 获取验证码倒计时
     */
    public void showTime() {
        // A tap while the countdown runs returns here; the check and the set both run in onClick,
        // on the main thread.
        if (count != 0) {
            return;
        }
        count = 1;
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Each pass decrements, sleeps one second and then posts the label; starting from
                // 60, the first label reads 59s and the loop ends after the pass that brings time
                // to 1, about 59 seconds later. An interrupt only prints the trace, and the loop
                // goes on.
                while (result) {
                    time--;
                    try {
                        Thread.sleep(1000);
                        // The label changes through post because this thread is not the main
                        // thread; the runnable reads time when it runs, not when it is posted.
                        authCodeTv.post(new Runnable() {
                            @Override
                            public void run() {
                                authCodeTv.setText(time + "s后重新获取");
                                authCodeTv.setClickable(false);
                                authCodeTv.setBackgroundResource(R.drawable.auth_code_unbg);
                            }
                        });
                        // At 1 the loop is told to stop and a second runnable, queued after the 1s
                        // label, makes the button clickable again with its normal text.
                        if (time <= 1) {
                            result = false;
                            authCodeTv.post(new Runnable() {
                                @Override
                                public void run() {
                                    authCodeTv.setText("获取验证码");
                                    authCodeTv.setClickable(true);
                                    authCodeTv.setBackgroundResource(R.drawable.auth_code_bg);
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
                // Resetting all three fields lets the next tap start a fresh 60 second run; count
                // goes back to 0 last, so showTime cannot start a new thread before the other two
                // fields are reset.
                result = true;
                time = 60;
                count = 0;
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /***
     * 获取验证码
     */
    private void getAuthCode(String alias) {
        // Posts the phone number through FinalHttp. A msg of S000 shows the sent toast and any
        // other msg the failure toast, while a reply that is not JSON or has no msg only prints
        // the trace and shows nothing. The countdown started in onClick runs on whatever the
        // outcome.
        AjaxParams params = new AjaxParams();
        params.put("phone", alias);
        fh.post("http://www.travel-portal.example/lygds/web/index/smsSend.action", params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                Log.d("111", "获取验证码：" + t);
                try {
                    JSONObject json = new JSONObject(t);
                    if ("S000".equals(json.getString("msg"))) {
                        commonUtil.shortToast("验证码发送成功");
                    } else {
                        commonUtil.shortToast("验证码发送失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int strMsg, String errorMsg) {
                // A network failure shows a toast and calls commonUtil.dismiss before the base
                // callback.
                commonUtil.shortToast("网络异常!");
                commonUtil.dismiss();
                super.onFailure(t, strMsg, errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back:
                finish();
                break;
            case R.id.forget_pwd:
                // Opens RegisterActivity with type set to "1" through the base class helper
                // pageJumpResultActivity.
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                pageJumpResultActivity(mContext, RegisterActivity.class, bundle);
                break;

            case R.id.login_btn_login:
                login();
                break;
            // Password mode highlights tab one and shows container1, the save box and the forget
            // link; choose2 and both branches of checkAlias set the same views with the same
            // colors.
            case R.id.choose1:
                select = 1;
                tv1.setTextColor(Color.rgb(255, 136, 0));
                view1.setBackgroundColor(Color.rgb(255, 136, 0));
                tv2.setTextColor(Color.rgb(0, 0, 0));
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.INVISIBLE);
                container1.setVisibility(View.VISIBLE);
                container2.setVisibility(View.GONE);
                cbSavePwd.setVisibility(View.VISIBLE);
                forgetTv.setVisibility(View.VISIBLE);
                break;
            case R.id.choose2:
                select = 2;
                tv2.setTextColor(Color.rgb(255, 136, 0));
                view2.setBackgroundColor(Color.rgb(255, 136, 0));
                tv1.setTextColor(Color.rgb(0, 0, 0));
                view1.setVisibility(View.INVISIBLE);
                view2.setVisibility(View.VISIBLE);
                container2.setVisibility(View.VISIBLE);
                container1.setVisibility(View.GONE);
                cbSavePwd.setVisibility(View.GONE);
                forgetTv.setVisibility(View.GONE);
                break;
            // Only a valid mobile number starts the countdown and the SMS request; the countdown
            // starts first, so the button locks right away, whatever the server replies.
            case R.id.tv_auth_code:
                String mob = etUserName.getText().toString().trim();
                if (isMobileNO(mob)) {
                    authCodeTv.setBackgroundResource(R.drawable.auth_code_bg);
                    showTime();
                    getAuthCode(mob);
                } else {
                    commonUtil.shortToast("请输入正确的电话号码");
                }
                break;

            default:
                break;
        }
    }


    public void login() {
        // All three inputs are read in either mode, and select decides which are checked. The
        // first missing one shows its toast and returns, and only a missing username or password
        // also focuses and shakes its field.
        String alias = etUserName.getText().toString().trim();//取得用户名
        String pwd = etUserPwd.getText().toString().trim();//取得密码
        String get_auth_code_str = get_auth_code.getText().toString().trim();
        // The MAC address is sent as the alias parameter; if it comes back empty, login stops with
        // a toast in either mode.
        String macAddress = MacAddress.getMacAddress(mContext);
        String systemModel = SystemUtil.getSystemModel();
        if (select == 1) {//密码登录
            if (TextUtils.isEmpty(alias)) {
                commonUtil.shortToast("请输入用户名");
                etUserName.requestFocus();
                etUserName.startAnimation(animation);
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                commonUtil.shortToast("请输入密码");
                etUserPwd.requestFocus();
                etUserPwd.startAnimation(animation);
                return;
            }
            if (TextUtils.isEmpty(macAddress)) {
                commonUtil.shortToast("未获取到设备号");
                return;
            }
            if (TextUtils.isEmpty(systemModel)) {
                commonUtil.shortToast("未获取到设备型号");
                return;
            } else
                requestData(LYGApiUri.URL_LOGIN, alias, pwd, macAddress, systemModel);
        } else if (select == 2) {//验证码登录
            if (TextUtils.isEmpty(alias)) {
                commonUtil.shortToast("请输入用户名");
                etUserName.requestFocus();
                etUserName.startAnimation(animation);
                return;
            }
            if (TextUtils.isEmpty(get_auth_code_str)) {
                commonUtil.shortToast("请输入验证码");
                return;
            }
            if (TextUtils.isEmpty(macAddress)) {
                commonUtil.shortToast("未获取到设备号");
                return;
            }
            if (TextUtils.isEmpty(systemModel)) {
                commonUtil.shortToast("未获取到设备型号");
                return;
            } else
                requestData(LYGApiUri.URL_VALICODE_LOGIN, alias, get_auth_code_str, macAddress, systemModel);

        }

    }

    /**
     * Builds the POST body from select, not from url: in mode 1 the pwd argument is sent as
     * password, in mode 2 as smsCode, while account, alias and deviceName keep their keys in both.
     * Empty arguments are left out, and city is always added.
     */
    private void requestData(String url, String account, String pwd, String alias, String deviceName) {
        RequestParams params = new RequestParams();
        if (select == 1) {
            if (!TextUtils.isEmpty(account)) {
                params.put("account", account);
            }
            if (!TextUtils.isEmpty(pwd)) {
                params.put("password", pwd);
            }
            if (!TextUtils.isEmpty(alias)) {
                params.put("alias", alias);
            }
            if (!TextUtils.isEmpty(deviceName)) {
                params.put("deviceName", deviceName);
            }
        }
        if (select == 2) {
            if (!TextUtils.isEmpty(account)) {
                params.put("account", account);
            }
            if (!TextUtils.isEmpty(pwd)) {
                params.put("smsCode", pwd);
            }
            if (!TextUtils.isEmpty(alias)) {
                params.put("alias", alias);
            }
            if (!TextUtils.isEmpty(deviceName)) {
                params.put("deviceName", deviceName);
            }
        }
        params.put("city", city);
        LogUtil.i("json", url);
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.post(url, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                LogUtil.i("json", response);
                try {
                    JSONObject json = new JSONObject(response);
                    // Only a result of login_success counts. The success toast shows first, and
                    // then a missing id, account, nickname, idnumber or realname throws
                    // JSONException, which skips the session setup and finish.
                    if ("login_success".equals(json.getString("result"))) {
                        commonUtil.shortToast("登录成功!");
                        json.getString("id");
                        LogUtil.i("ccc", "LoginActivity:loginid" + json.getString("id"));
                        // 设置UserSession
                        User user = new User();
                        user.setId(json.getString("id"));
                        user.setAccount(json.getString("account"));
                        // An SMS login stores an empty password, and a password login stores the
                        // password that was sent.
                        user.setPassword(LYGApiUri.URL_VALICODE_LOGIN.equals(url) ? "" : pwd);
                        user.setNickname(json.getString("nickname"));
                        user.setIdnumber(json.getString("idnumber"));
                        user.setRealname(json.getString("realname"));
                        // The image URL is set only when headImg is present, not JSON null and not
                        // empty, and it is prefixed with URL_IMAGE.
                        if (!json.isNull("headImg") && json.getString("headImg").length() != 0) {
                            user.setHeadImg(LYGApiUri.URL_IMAGE + json.getString("headImg"));
                        }
                        // After the user goes into UserSession, finish closes the screen, which
                        // later runs saveUserInfo through onDestroy.
                        UserSession userSession = new UserSession(LoginActivity.this);
                        userSession.setUser(user);
                        flag = 1;
                        finish();
                    } else {
                        // S000 opens a dialog, while E005 and E003 show toasts; any other msg
                        // shows nothing, and a missing msg throws into the catch.
                        if ("S000".equals(json.getString("msg"))) {
                            commonUtil.showMsg("提示", "用户名或密码错误");
                        } else if ("E005".equals(json.getString("msg"))) {
                            commonUtil.shortToast("验证码错误");
                        } else if ("E003".equals(json.getString("msg"))) {
                            commonUtil.shortToast("用户不存在，请注册");
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs after a success, a rejected login and a parse error alike.
                    commonUtil.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A transport failure shows a toast and dismisses, with no other change to the
                // screen.
                commonUtil.shortToast("网络异常!");
                commonUtil.dismiss();
            }
        });
    }


    // 存储用户数据
    private void saveUserInfo() {
        // Called only from onDestroy, so it saves whatever the fields hold when the screen closes,
        // including a username typed but never sent. The password is saved only when the box is
        // checked and is an empty string otherwise.
        PreferenceUtil
                .getmInstance()
                .putString("userName", etUserName.getText().toString())
                .putString("passWord", cbSavePwd.isChecked() ? etUserPwd.getText().toString() : "")
                .putBoolean("ischeck", cbSavePwd.isChecked()).commit();
    }

    @Override
    protected void onDestroy() {
        // Saves before super.onDestroy, while the fields still hold their text.
        saveUserInfo();
        super.onDestroy();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the action; any other action returns false and is handled as
        // usual.
        switch (actionId) {
            case EditorInfo.IME_ACTION_NEXT:
                // The password field is made focusable first so that requestFocus can take it.
                etUserPwd.setFocusable(true);
                etUserPwd.setFocusableInTouchMode(true);
                etUserPwd.requestFocus();
                return true;
            case EditorInfo.IME_ACTION_SEND:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard through the password field's window token, then runs the same
                // login as the button.
                imm.hideSoftInputFromWindow(etUserPwd.getWindowToken(), 0);
                login();
                return true;
            default:
                return false;
        }
    }

    /**
     * Asks the validate endpoint how this account should log in: alias is the account and alias2
     * the MAC address, sent under the key alias. UC001 forces SMS mode, E005 and E003 only show
     * toasts and keep the current mode, and any other msg forces password mode. A reply that
     * arrives after the user picked a tab overrides that choice. It uses its own local CommonUtil,
     * not the field.
     */
    private void checkAlias(String alias, String alias2) {
        final CommonUtil commonUtil = new CommonUtil(this);
        RequestParams params = new RequestParams();
        params.put("account", alias);
        params.put("alias", alias2);
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.post(LYGApiUri.URL_VALIDATE_LOGIN, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                LogUtil.i("json", response);
                try {
                    JSONObject json = new JSONObject(response);
                    if ("UC001".equals(json.getString("msg"))) {
                        select = 2;
                        tv2.setTextColor(Color.rgb(255, 136, 0));
                        view2.setBackgroundColor(Color.rgb(255, 136, 0));
                        tv1.setTextColor(Color.rgb(0, 0, 0));
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.VISIBLE);
                        container2.setVisibility(View.VISIBLE);
                        container1.setVisibility(View.GONE);
                        cbSavePwd.setVisibility(View.GONE);
                        forgetTv.setVisibility(View.GONE);
                    } else {

                        if ("E005".equals(json.getString("msg"))) {
                            commonUtil.shortToast("验证码错误");
                        } else if ("E003".equals(json.getString("msg"))) {
                            commonUtil.shortToast("用户不存在，请注册");
                        } else {
                            select = 1;
                            tv1.setTextColor(Color.rgb(255, 136, 0));
                            view1.setBackgroundColor(Color.rgb(255, 136, 0));
                            tv2.setTextColor(Color.rgb(0, 0, 0));
                            view1.setVisibility(View.VISIBLE);
                            view2.setVisibility(View.INVISIBLE);
                            container1.setVisibility(View.VISIBLE);
                            container2.setVisibility(View.GONE);
                            cbSavePwd.setVisibility(View.VISIBLE);
                            forgetTv.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs whichever branch was taken, a parse error included.
                    commonUtil.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A network failure leaves the mode as it was.
                commonUtil.shortToast("网络异常!");
                commonUtil.dismiss();
            }
        });
    }


}
