/*
 * Drives a phone-number sign-up screen that doubles as a password reset screen, with the mode set
 * by the "type" intent extra ("0" or "1"). Each edit of the phone field that leaves a well-formed
 * number asks the server about that number, and the reply enables or disables the code button
 * according to the mode. Tapping that button starts a 60-second countdown on a background thread
 * and requests an SMS code. Submitting is accepted only while that countdown runs. A successful
 * sign-up saves the credentials and logs in to fill the user session, while a successful reset
 * saves them and opens the login screen.
 */
package velbelix.jshx.com.velbelix.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import velbelix.jshx.com.velbelix.utils.NetUtil;
import velbelix.jshx.com.velbelix.utils.PreferenceUtil;
import velbelix.jshx.com.velbelix.utils.TextUtil;
import velbelix.jshx.com.velbelix.utils.ValidatorUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:注册和忘记密码界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText get_phone_number, get_pwd, get_auth_code, get_affirm_pwd;
    private ImageView ivClearPhoneNum, ivClearPwdNum, ivClearaffirmPwdNum;
    private ImageView headBack;
    private TextView titleTv, tvAgreement;
    /**
     * Intent extra "type": "0" selects sign-up and "1" selects reset. Any other value keeps the
     * layout's title and button text, makes validPhoneIsExist change nothing, and is sent as "0"
     * by registerData.
     */
    private String typeString;
    private String phoneNum;
    private Activity mContext;
    private CheckBox checkBox;
    private Button btnRegister, authCodeTv;
    private ProgressDialog progressDialog;
    public CommonUtil commonUtil;
    /**
     * One FinalHttp client, created in init, is shared by the phone check, the code request and
     * the sign-up/reset post.
     */
    protected FinalHttp fh;
    /**
     * Loop flag for the countdown thread. showTime runs its loop while this is true and clears it
     * when the count reaches 1. After the loop it sets it back to true so the next countdown can
     * start.
     */
    private volatile boolean result = true;//获取验证码,线程的标记位
    /**
     * Set true by validPhoneIsExist when the number suits the current mode. onClick starts the
     * countdown and SMS request only when it is true.
     */
    private boolean isValidPhone = false;//判断号码是否有效
    /**
     * Seconds left on the countdown; 60 means no countdown is running. The countdown thread
     * decrements it and submit reads it on the UI thread, hence volatile.
     */
    private volatile int time = 60;//获取验证码倒计时

    /**
     * Left empty; the view lookup happens in init instead.
     */
    @Override
    protected void initViews() {
    }

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_register);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.lyg_bg), true);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // Without a connection init is never called, so no views are looked up and no listeners,
        // animation or HTTP client are set up; NetUtil.setNetwork is called instead.
        if (NetUtil.checkNetWorkStatus(this)) {
            init();
        } else {
            NetUtil.setNetwork(this);
        }
    }

    //初始化
    public void init() {
        typeString = getIntent().getStringExtra("type");
        checkBox = (CheckBox) findViewById(R.id.check_box_agree);
        tvAgreement = (TextView) findViewById(R.id.tv_agreement);
        get_phone_number = (EditText) findViewById(R.id.et_user_name);
        get_pwd = (EditText) findViewById(R.id.et_user_pwd);
        get_affirm_pwd = (EditText) findViewById(R.id.et_user_affirm_pwd);
        get_auth_code = (EditText) findViewById(R.id.et_auth_code);
        btnRegister = (Button) findViewById(R.id.btn_register);
        authCodeTv = (Button) findViewById(R.id.tv_auth_code);
        // The code button starts disabled with the grey background. It only becomes usable after
        // validPhoneIsExist approves the typed number.
        authCodeTv.setEnabled(false);
        authCodeTv.setText("获取验证码");
        authCodeTv.setBackgroundResource(R.drawable.auth_code_unbg);
        btnRegister.setOnClickListener(this);
        authCodeTv.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        //用户名清除按钮
        ivClearPhoneNum = (ImageView) findViewById(R.id.iv_clear_userName);
        //密码清除按钮
        ivClearPwdNum = (ImageView) findViewById(R.id.iv_clear_userPwd);
        //密码确认清除按钮
        ivClearaffirmPwdNum = (ImageView) findViewById(R.id.iv_clear_user_affirmPwd);
        //大标题返回按钮
        headBack = (ImageView) findViewById(R.id.head_back);
        headBack.setOnClickListener(this);
        //界面大标题
        titleTv = (TextView) findViewById(R.id.head_title);
        if ("0".equals(typeString)) {
            titleTv.setText("注册");
            btnRegister.setText("注册");
        } else if ("1".equals(typeString)) {
            titleTv.setText("忘记密码");
            btnRegister.setText("重置密码");
        }
        mContext = this;
        commonUtil = new CommonUtil(this);
        fh = new FinalHttp();
        //手机号码清除
        TextUtil.clear(ivClearPhoneNum, get_phone_number);
        //密码清除
        TextUtil.clear(ivClearPwdNum, get_pwd);
        //确认密码清除
        TextUtil.clear(ivClearaffirmPwdNum, get_affirm_pwd);
        // Only afterTextChanged does work; the other two callbacks are required by TextWatcher.
        get_phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rereads the field and trims it. Each edit that leaves a valid number sends one
                // server check, for example typing the last digit of "13912345678". Appending a
                // space also sends one, because trim removes the space and the number is still
                // valid.
                String phoneNum = get_phone_number.getText().toString().trim();
                //判断是否为手机号码
                if (!TextUtils.isEmpty(phoneNum) && isMobileNO(phoneNum)) {
                    validPhoneIsExist(phoneNum);
                }
            }
        });
        // Shake animation played on whichever field fails validation in submit. It is loaded at
        // the end of init, so submit depends on init having run.
        animation = AnimationUtils.loadAnimation(this, R.anim.shake);
    }


    /*
        * 验证手机格式
        */
    public static boolean isMobileNO(String mobiles) {
        // Accepts exactly 11 digits whose first digit is 1 and second is 3 to 9. "13912345678"
        // matches, "12912345678" fails on the second digit, and a 10-digit number fails on length.
        // matches() must cover the whole string, so any extra characters also fail.
        if (TextUtils.isEmpty(mobiles))
            return false;
        else
            return mobiles.matches("[1][3-9]\\d{9}");
    }

    //提交
    public void submit() {
        // Checks run in a fixed order and stop at the first failure, which shows a toast, focuses
        // that field and shakes it. The order is: phone present, phone format, code present,
        // password present, password at least 6 characters, ValidatorUtil.validName, confirmation
        // present, confirmation equal.
        final String phoneNum = get_phone_number.getText().toString().trim();
        final String pwd = get_pwd.getText().toString().trim();
        String affirmPwd = get_affirm_pwd.getText().toString().trim();
        String authCode = get_auth_code.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            commonUtil.shortToast("手机号不能为空");
            get_phone_number.requestFocus();
            get_phone_number.startAnimation(animation);
            return;
        }
        if (!isMobileNO(phoneNum)) {
            commonUtil.shortToast("请输入正确的手机号码");
            get_phone_number.requestFocus();
            get_phone_number.startAnimation(animation);
            return;
        }
        if (TextUtils.isEmpty(authCode)) {
            commonUtil.shortToast("验证码不能为空");
            get_auth_code.requestFocus();
            get_auth_code.startAnimation(animation);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            commonUtil.shortToast("密码不能为空");
            get_pwd.requestFocus();
            get_pwd.startAnimation(animation);
            return;
        }
        if (pwd.length() < 6) {
            commonUtil.shortToast("密码不能少于6个字符");
            get_pwd.requestFocus();
            get_pwd.startAnimation(animation);
            return;
        }
        if (!ValidatorUtil.validName(pwd)) {
            commonUtil.shortToast("密码由字母与数字组成");
            get_pwd.requestFocus();
            get_pwd.startAnimation(animation);
            return;
        }
        if (TextUtils.isEmpty(affirmPwd)) {
            commonUtil.shortToast("请再次确认密码");
            get_affirm_pwd.requestFocus();
            get_affirm_pwd.startAnimation(animation);
            return;
        }
        if (!TextUtils.equals(pwd, affirmPwd)) {
            commonUtil.shortToast("两次密码不一致");
            get_affirm_pwd.requestFocus();
            get_affirm_pwd.startAnimation(animation);
            return;
        }
        // Accepts submission only while a countdown is running. time is 60 before the first tap
        // and again after showTime resets it. It reaches 1 just before the loop stops, so only
        // values 2 to 59 pass.
        if (time <= 1 || time == 60) {
            commonUtil.shortToast("请重新获取验证码");
            return;
        }
        if (NetUtil.checkNetWorkStatus(mContext)) {
            // Blocks double submission. Every reply branch except result "0" and "4" makes the
            // button clickable again; those two leave it unclickable.
            btnRegister.setClickable(false);
            //异步提交数据
            registerData(phoneNum, pwd, authCode, typeString);
        } else {
            // Offline at submit time, the button stays clickable and NetUtil.setNetwork is called
            // instead.
            NetUtil.setNetwork(mContext);
        }
    }

    //异步提交数据
    private void registerData(final String phone, final String pwd, String authCode, String type) {
        // The dialog is closed by commonUtil.dismiss in the finally block of onSuccess and in
        // onFailure.
        progressDialog = commonUtil.showProgressDialog("正在注册...");
        AjaxParams params = new AjaxParams();
        params.put("account", phone);
        params.put("password", pwd);
        params.put("smsCode", authCode);
        // Any type other than "1", null included, is sent as "0".
        if ("1".equals(type)) {//重置密码
            params.put("type", "1");
        } else {//注册
            params.put("type", "0");
        }
        fh.post(LYGApiUri.URL_REGISTER_ACTION, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d("URL_REGISTER_ACTION", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The reply's "result" is only examined when "msg" is "S000". Result "0" saves
                    // the credentials and logs in, and "4" saves them, opens LoginActivity and
                    // finishes. "1" reports an expired SMS code and "2" a wrong one. Other values
                    // only re-enable the button.
                    if ("S000".equals(jsonObject.getString("msg"))) {
                        if ("0".equals(jsonObject.getString("result"))) {
                            commonUtil.shortToast("注册成功!");
                            // Saves the field text as typed (untrimmed), while the post above and
                            // login below use the trimmed values.
                            saveUserInfo(get_phone_number.getText().toString(),
                                    get_pwd.getText().toString());
                            // Logs in with the new credentials so UserSession is filled before the
                            // screen closes. If that login fails, this screen stays open.
                            login(phone, pwd);
                        } else if ("1".equals(jsonObject.getString("result"))) {
                            commonUtil.shortToast("短信校验码失效");
                            btnRegister.setClickable(true);
                        } else if ("2".equals(jsonObject.getString("result"))) {
                            commonUtil.shortToast("短信校验码错误");
                            btnRegister.setClickable(true);
                        } else if ("4".equals(jsonObject.getString("result"))) {
                            commonUtil.shortToast("修改成功");
                            saveUserInfo(get_phone_number.getText().toString(),
                                    get_pwd.getText().toString());
                            pageJumpResultActivity(RegisterActivity.this, LoginActivity.class, null);
                            finish();
                        } else {
                            btnRegister.setClickable(true);
                        }
                    } else {
                        btnRegister.setClickable(true);
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or that lacks a key read above, throws
                    // JSONException and is reported with the same toast as a network failure.
                    commonUtil.shortToast("网络异常!");
                    btnRegister.setClickable(true);
                    e.printStackTrace();
                } finally {
                    commonUtil.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                commonUtil.shortToast("网络异常!");
                btnRegister.setClickable(true);
                commonUtil.dismiss();
                super.onFailure(t, errorNo, strMsg);
            }
        });

    }

    /**
     * 登录
     *
     * @param userName
     * @param passWord
     */
    private void login(final String userName, final String passWord) {
        // Uses a new AsyncHttpClient rather than the shared FinalHttp client. The city comes from
        // preferences, with a fixed fallback value.
        RequestParams params = new RequestParams();
        String url = LYGApiUri.URL_LOGIN;
        params.put("account", userName);
        params.put("password", passWord);
        params.put("city", PreferenceUtil.getmInstance().getString("city", "连云港市"));
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                LogUtil.i("json", s);
                try {
                    JSONObject jr = new JSONObject(s);
                    if ("S000".equals(jr.getString("msg"))) {
                        // Only "login_success" counts. The User is built from the reply plus the
                        // locally known password. getString throws if id, account, nickname,
                        // idnumber or realname is missing, which lands in the catch.
                        if ("login_success".equals(jr.getString("result"))) {
                            jr.getString("id");
                            LogUtil.i("ccc", "LoginActivity:loginid" + jr.getString("id"));
                            User user = new User();
                            user.setId(jr.getString("id"));
                            user.setAccount(jr.getString("account"));
                            user.setPassword(passWord);
                            user.setNickname(jr.getString("nickname"));
                            user.setIdnumber(jr.getString("idnumber"));
                            user.setRealname(jr.getString("realname"));
                            // headImg is optional: a null or empty value leaves the head image
                            // unset, otherwise the path is prefixed with URL_IMAGE.
                            if (!(jr.isNull("headImg"))) {
                                if (jr.getString("headImg").length() != 0) {
                                    user.setHeadImg(LYGApiUri.URL_IMAGE + jr.getString("headImg"));
                                }
                            }
                            UserSession session = new UserSession(RegisterActivity.this);
                            session.setUser(user);
                            finish();
                        } else {
                            // "S000" with any other result shows a wrong-credentials dialog.
                            // "E005" and "E003" get toasts, and other msg values are ignored.
                            commonUtil.showMsg("提示", "用户名或密码错误");
                        }
                    } else if ("E005".equals(jr.getString("msg"))) {
                        commonUtil.shortToast("验证码错误");
                    } else if ("E003".equals(jr.getString("msg"))) {
                        commonUtil.shortToast("用户不存在，请注册");

                    }
                } catch (JSONException ex) {
                    commonUtil.shortToast("网络异常!");
                    ex.printStackTrace();
                } finally {
                    commonUtil.dismiss();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                commonUtil.shortToast("网络异常!");
                commonUtil.dismiss();
            }

        });
    }

    //验证手机号码是否存在
    private void validPhoneIsExist(final String phone) {
        // The number is sent as "phone". How the reply is read depends on typeString.
        AjaxParams params = new AjaxParams();
        params.put("phone", phone);
        fh.post(LYGApiUri.URL_VALIDATE_PHONE, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.i("json", result);
                    // In sign-up mode, "E003" shows an already-registered toast and disables the
                    // button, and "S000" enables it. In reset mode the roles swap: "E003" enables
                    // it and "S000" shows a user-not-found toast. Other msg values change nothing.
                    if ("0".equals(typeString)) {//注册
                        if ("E003".equals(jsonObject.getString("msg"))) {
                            commonUtil.shortToast("该手机号已注册");
                            authCodeTv.setEnabled(false);
                            authCodeTv.setText("获取验证码");
                            authCodeTv.setBackgroundResource(R.drawable.auth_code_unbg);
                        } else if ("S000".equals(jsonObject.getString("msg"))) {
                            authCodeTv.setEnabled(true);
                            authCodeTv.setBackgroundResource(R.drawable.auth_code_bg);
                            isValidPhone = true;
                        }
                    } else if ("1".equals(typeString)) {//忘记密码
                        if ("E003".equals(jsonObject.getString("msg"))) {
                            authCodeTv.setEnabled(true);
                            authCodeTv.setText("获取验证码");
                            authCodeTv.setBackgroundResource(R.drawable.auth_code_bg);
                            isValidPhone = true;
                        } else if ("S000".equals(jsonObject.getString("msg"))) {
                            commonUtil.shortToast("该用户不存在");
                            authCodeTv.setEnabled(false);
                            authCodeTv.setBackgroundResource(R.drawable.auth_code_unbg);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed; the button keeps its previous state.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                commonUtil.shortToast("网络异常!");
                commonUtil.dismiss();
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /*异步获取验证码*/
    private void getAuthCode(String phoneNum) {
        // Requests an SMS code for the number. The reply only produces a toast and does not touch
        // the countdown that onClick already started.
        AjaxParams params = new AjaxParams();
        params.put("phone", phoneNum);
        fh.post("http://www.sms-host.example/lygds/web/index/smsSend.action",
                params, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("111", "获取验证码：" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if ("S000".equals(jsonObject.getString("msg"))) {
                                commonUtil.shortToast("验证码发送成功");
                            } else {
                                commonUtil.shortToast("验证码发送失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        commonUtil.shortToast("网络异常!");
                        commonUtil.dismiss();
                        super.onFailure(t, errorNo, strMsg);
                    }
                });
    }


    /**
     * 保存用户名和密码
     *
     * @param userName
     * @param passWord
     */
    private void saveUserInfo(String userName, String passWord) {
        // Persists the credentials through PreferenceUtil under the keys "userName" and
        // "passWord".
        PreferenceUtil.getmInstance().putString("userName", userName)
                .putString("passWord", passWord).commit();
    }

    private int count = 0;
    //60秒倒计时
    public void showTime() {
        // Each call starts a new thread. Each pass decrements time, sleeps one second, then posts
        // the remaining seconds to the button. Once time reaches 1 it posts the reset label and
        // clears result. After the loop it restores result to true and time to 60. For example,
        // the first pass shows "59s后重新获取", and about 59 seconds later the button reverts. Every
        // view change goes through authCodeTv.post so it runs on the main thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (result) {
                    time--;
                    try {
                        Thread.sleep(1000);
                        authCodeTv.post(new Runnable() {
                            public void run() {
                                authCodeTv.setText(time
                                        + "s后重新获取");
                                authCodeTv.setClickable(false);
                                authCodeTv.setBackgroundResource(R.drawable.auth_code_unbg);
                            }
                        });
                                // 是否需要停止线程继续执行
                        if (time <= 1) {
                            count = 0;
                            result = false;
                            authCodeTv.post(new Runnable() {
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
                result = true;
                time = 60;
            }
        });
        thread.start();
    }

    private Animation animation;

    @Override
    public void onClick(View v) {
        // Read on every click, but only the code-button branch uses it.
        String phoneNum = get_phone_number.getText().toString().trim();

        switch (v.getId()) {
            case R.id.btn_register:
                // In both modes, submitting requires the agreement box to be ticked.
                if (!checkBox.isChecked()) {
                    commonUtil.shortToast("请同意注册协议！");
                    return;
                }
                submit();
                break;
            case R.id.head_back:
                finish();
                break;
            case R.id.tv_agreement://注册协议界面
                pageJumpResultActivity(RegisterActivity.this,RegisterAgreementActivity.class, null);
                break;
            case R.id.tv_auth_code:
                // Ignored until validPhoneIsExist approves a number. The countdown starts before
                // the SMS request is sent.
                if (isValidPhone) {
                    authCodeTv.setClickable(false);
                    authCodeTv.setBackgroundResource(R.drawable.auth_code_bg);
                    showTime();
                    getAuthCode(phoneNum);
                }
                break;
        }
    }

}
