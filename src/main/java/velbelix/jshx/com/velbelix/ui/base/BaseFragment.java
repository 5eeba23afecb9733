/*
 * Base for the app's fragments. onCreateView gets a layout id from the subclass through initUI,
 * inflates it, caches the hosting activity as a BaseActivity and builds a CommonUtil, then calls
 * initViews and initActivity in that order, so both can use rootView, context and commonUtil. The
 * inflated root consumes touch events, and pageJumpResultActivity starts another activity with
 * optional extras and a slide transition.
 */
package velbelix.jshx.com.velbelix.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;

/**
 * Fragment 基础类
 */
public abstract class BaseFragment extends Fragment implements View.OnTouchListener {

    /**
     * Set in onCreateView by casting getActivity(), so the host must be a BaseActivity or the cast
     * throws ClassCastException; it is null until onCreateView runs.
     */
    public BaseActivity context;
    protected View rootView;
    protected int layout;
    protected CommonUtil commonUtil;

    //返回布局id
    protected abstract int initUI();

    //初始化View
    protected abstract void initViews();

    //初始化适配器和绑定监听器
    protected abstract void initActivity();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i("FragmentLifeCycle", "onCreateView");
        layout = initUI();
        // attachToRoot is false: the container only supplies layout params, and the fragment
        // manager adds the returned view itself.
        rootView = inflater.inflate(layout, container, false);
        context = (BaseActivity) getActivity();
        commonUtil = new CommonUtil(context);
        initViews();
        initActivity();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.i("FragmentLifeCycle", "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i("FragmentLifeCycle", "onDestroy");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // 阻止事件继续传递
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch on the root, so touches stop here instead of
        // reaching whatever is drawn behind the fragment.
        return true;
    }

    /**
     * @param activity 当前的activity
     * @param _activity 需要跳转的activity，结构是 Class<?> userActivity = YourActivity.class
     * @param bundle 传递的参数
     */
    public void pageJumpResultActivity(Context activity, Class<?> _activity, Bundle bundle) {
        // activity must really be an Activity, because it is cast for the transition after
        // startActivity; a null bundle sends the intent without extras.
        Intent intent = new Intent(activity, _activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        ((Activity) activity).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
