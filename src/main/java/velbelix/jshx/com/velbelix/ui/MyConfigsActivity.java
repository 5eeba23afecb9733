/*
 * Personal settings screen. It shows the session user's account, nickname and ID number, and each
 * row opens its own edit page. initActivity sends users without an account to login. onResume
 * reads the session again each time the page returns, so values saved by an edit page show up
 * without any result callback.
 */
package velbelix.jshx.com.velbelix.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.modle.User;
import velbelix.jshx.com.velbelix.modle.UserSession;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.CommonUtil;

/**
 * 个人设置：显示账号、昵称、身份证号，进入昵称、身份证号、密码的修改页
 */
public class MyConfigsActivity extends BaseActivity {
    private CommonUtil commonUtil;
    private TextView accountTv;
    private TextView nicknameTv;
    private TextView idnumberTv;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_my_configs);
    }

    @Override
    protected void initViews() {
        // commonUtil is created here because the login toast in initActivity needs it.
        commonUtil = new CommonUtil(this);
        ((TextView) findViewById(R.id.head_title)).setText("个人设置");
        findViewById(R.id.head_back).setOnClickListener(this);
        accountTv = (TextView) findViewById(R.id.myconfig_account);
        nicknameTv = (TextView) findViewById(R.id.myconfig_nickname);
        idnumberTv = (TextView) findViewById(R.id.myconfig_idnumber);
        findViewById(R.id.ll_myconfig_nickname).setOnClickListener(this);
        findViewById(R.id.ll_myconfig_idnumber).setOnClickListener(this);
        findViewById(R.id.ll_myconfig_password).setOnClickListener(this);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // The user is read here only for the login check; the labels are filled in onResume.
        User user = new UserSession(this).getUser();
        if (TextUtils.isEmpty(user.getAccount())) {
            commonUtil.shortToast("请先登录");
            pageJumpResultActivity(this, LoginActivity.class, null);
            finish();
        }
    }

    /**
     * 从修改页返回时重新读取用户信息
     */
    @Override
    protected void onResume() {
        super.onResume();
        User user = new UserSession(this).getUser();
        // Reading the session again here picks up whatever an edit page saved while this page was
        // covered.
        accountTv.setText(user.getAccount());
        nicknameTv.setText(user.getNickname());
        idnumberTv.setText(user.getIdnumber());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each row opens its editor with no extras. Edits appear on the next onResume.
        switch (v.getId()) {
            case R.id.ll_myconfig_nickname:
                pageJumpResultActivity(this, MyConfigNickNameActivity.class, null);
                break;
            case R.id.ll_myconfig_idnumber:
                pageJumpResultActivity(this, MyConfigCardIdActivity.class, null);
                break;
            case R.id.ll_myconfig_password:
                pageJumpResultActivity(this, MyConfigPasswordActivity.class, null);
                break;
            default:
                break;
        }
    }
}
