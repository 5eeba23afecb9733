/*
 * A dialog-style page shown when the account is signed in on another device, with a fixed title
 * and text. The confirm button opens login and closes the dialog; cancel only closes it.
 */
package velbelix.jshx.com.velbelix.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;

/**
 * 账号在其他设备登录的提示框（对话框样式的页面）：重新登录或关闭
 */
public class AlertDialogActivity extends BaseActivity {

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_alert_dialog);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.dialog_title)).setText("下线通知");
        ((TextView) findViewById(R.id.dialog_content)).setText("您的账号已在其他设备登录，如非本人操作，请重新登录并修改密码");
        findViewById(R.id.dialog_sure).setOnClickListener(this);
        findViewById(R.id.dialog_cancle).setOnClickListener(this);
        // 只能通过按钮关闭
        setFinishOnTouchOutside(false);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_sure:
                //重新登录
                pageJumpResultActivity(this, LoginActivity.class, null);
                finish();
                break;
            case R.id.dialog_cancle:
                finish();
                break;
            default:
                break;
        }
    }
}
