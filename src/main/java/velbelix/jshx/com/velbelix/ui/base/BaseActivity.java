/*
 * Base activity that fixes the startup order for every subclass. It fills mContext and manager,
 * registers the activity with AppManager, then calls initUI, initViews and initActivity in that
 * order. It removes the activity from AppManager on destroy, finishes the page when the title
 * bar's back view is clicked, and offers a helper that starts another activity with a slide-in
 * animation.
 */
package velbelix.jshx.com.velbelix.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.utils.AppManager;

/**
 * Activity 基础类
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    protected Context mContext;
    protected FragmentManager manager;

    //设置布局（调用 setContentView）
    protected abstract void initUI();

    //初始化View
    protected abstract void initViews();

    //初始化数据和绑定监听器
    protected abstract void initActivity(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        manager = getSupportFragmentManager();
        // 加入页面堆栈
        AppManager.getAppManager().addActivity(this);
        // The layout must be set before initViews looks up views, and the views must exist before
        // initActivity binds data and listeners to them.
        initUI();
        initViews();
        initActivity(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }

    /**
     * A subclass that overrides onClick keeps the back-button behaviour only by calling super.
     */
    @Override
    public void onClick(View v) {
        // 标题栏返回键
        if (v.getId() == R.id.head_back) {
            finish();
        }
    }

    /**
     * @param activity 当前的activity
     * @param _activity 需要跳转的activity，结构是 Class<?> userActivity = YourActivity.class
     * @param bundle 传递的参数
     */
    public void pageJumpResultActivity(Context activity, Class<?> _activity, Bundle bundle) {
        Intent intent = new Intent(activity, _activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
