/*
 * Lets the signed-in user change their nickname. initActivity sends users without an account to
 * login and fills the field with the cached nickname. onClick trims the input and, if it is
 * non-empty, PostCommitName posts account and nickName to the user-info update URL. When the
 * response's msg is S000, the cached user is updated through userSession and the screen closes.
 * Any other reply leaves the cached nickname unchanged.
 */
package velbelix.jshx.com.velbelix.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.User;
import velbelix.jshx.com.velbelix.modle.UserSession;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.AppUtil;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;
import velbelix.jshx.com.velbelix.utils.TextUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述: 个人设置中心昵称修改
 */
public class MyConfigNickNameActivity extends BaseActivity implements View.OnClickListener {

    private CommonUtil commonUtil;
    /**
     * Used to write the updated user back. The user field is loaded through a second UserSession
     * instance.
     */
    private UserSession userSession;
    private User user;
    private EditText etName;//修改的昵称
    private ImageView ivClearName;
    private Button commit;//提交按钮
    private String commitUrl;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_myconfig_nickname);
    }

    @Override
    protected void initViews() {
        commonUtil = new CommonUtil(this);

        //初始化
        ((TextView) findViewById(R.id.head_title)).setText("昵称");
        findViewById(R.id.head_back).setOnClickListener(this);
        etName = (EditText) findViewById(R.id.et_myconfig_name);
        ivClearName = (ImageView) findViewById(R.id.iv_clear_name);
        commit = (Button) findViewById(R.id.btn_commit_name);
        commit.setOnClickListener(this);
        AppUtil.closeSoftInput(this);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        userSession = new UserSession(this);
        user = new UserSession(this).getUser();
        // An empty or null account counts as not signed in.
        if (TextUtils.isEmpty(user.getAccount())) {
            commonUtil.shortToast("请先登录");
            pageJumpResultActivity(this, LoginActivity.class, null);
            finish();
        }
        // 清空对象
        TextUtil.clear(ivClearName, etName);
        // 显示当前昵称
        etName.setText(user.getNickname());
    }

    /**
     * Sends the update asynchronously. Success is judged by the msg field of the JSON body, not by
     * the HTTP status.
     */
    public void PostCommitName(String commitUrl, final String account, final String name, final CommonUtil commonUtil) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("account", account);
        params.put("nickName", name);
        LogUtil.d("bbb", "PostCommentName" + commitUrl);
        client.post(commitUrl, params, new TextHttpResponseHandler() {//异步请求
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                commonUtil.shortToast("网络异常！");
            }

            @Override
            public void onSuccess(int i, Header[] headers, String response) {
                Log.d("jjj", "修改昵称：" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws when msg is absent. The catch below then logs it and no
                    // toast is shown.
                    String msg = jsonObject.getString("msg");
                    if ("S000".equals(msg)) {
                        commonUtil.shortToast("提交成功");

                        //更新用户昵称缓存
                        user.setNickname(name);//设置为提交的昵称
                        // Saves the user with the submitted nickname, so later UserSession reads
                        // return it.
                        userSession.setUser(user);
                        finish();
                    } else {
                        // Any other msg first shows the raw response text, then a failure toast.
                        commonUtil.shortToast(response);
                        commonUtil.shortToast("提交失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after success, a failed msg or a parse error, but not after a network
                // failure.
                commonUtil.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_commit_name:
                // The trimmed input must be non-empty, so input made only of whitespace shows the
                // prompt and sends nothing.
                if (etName.getText().toString().trim() != null&&!TextUtils.isEmpty(etName.getText().toString().trim())) {
                    //当昵称不为空
                    commitUrl = LYGApiUri.URL_UPDATE_USERINFO;
                    // The account comes from the user loaded in initActivity. The nickname has no
                    // check beyond being non-empty.
                    String account = user.getAccount();//获取用户名
                    String name = etName.getText().toString().trim();//获取修改的昵称

                    LogUtil.d("bbb", "account+name" + account + ":" + name);
                    PostCommitName(commitUrl, account, name, commonUtil);
                } else {
                    commonUtil.shortToast("请输入昵称");
                }
                break;
            default:
                break;
        }
    }
}
