/*
 * Shows the app name from resources and the installed version name on a fixed about page.
 * initViews reads views out of the layout set in initUI, and initActivity fills them, so those ids
 * must exist in activity_about_us.
 */
package velbelix.jshx.com.velbelix.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;

/**
 * 关于我们：应用名称和当前版本
 */
public class AboutUsActivity extends BaseActivity {
    private TextView nameTv;
    private TextView versionTv;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_about_us);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.head_title)).setText("关于我们");
        findViewById(R.id.head_back).setOnClickListener(this);
        nameTv = (TextView) findViewById(R.id.about_name);
        versionTv = (TextView) findViewById(R.id.about_version);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        nameTv.setText(getString(R.string.app_name));
        // 版本号取自安装包信息
        try {
            // Flags 0 asks only for basic package info. If the lookup throws, the catch leaves the
            // version label with its layout text.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionTv.setText("版本 " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
