/*
 * Lets the signed-in user change the ID card number stored on their account. initActivity sends
 * users without an account to the login screen and fills the field from the cached user. onClick
 * trims and validates the input, then PostCommitName posts account and idnumber to the user-info
 * update URL. When the response's msg is S000, the cached user is updated through userSession and
 * the screen closes.
 */
package velbelix.jshx.com.velbelix.ui;

import android.os.Bundle;
import android.text.TextUtils;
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
import velbelix.jshx.com.velbelix.utils.ValidatorUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述: 个人设置中心身份证号修改
 */
public class MyConfigCardIdActivity extends BaseActivity implements View.OnClickListener {

    private CommonUtil commonUtil;
    /**
     * Used to write the updated user back. The user field itself is loaded through a second
     * UserSession instance.
     */
    private UserSession userSession;
    private User user;
    private EditText etCardId;//证件号
    private ImageView ivClearCardid;
    private Button commit;//提交按钮
    /**
     * Set in onClick just before each submit and passed straight to PostCommitName.
     */
    private String commitUrl;

    @Override
    protected void initUI() {
        setContentView(R.layout.myconfigcardid);
    }

    @Override
    protected void initViews() {
        commonUtil = new CommonUtil(this);

        //初始化
        ((TextView) findViewById(R.id.head_title)).setText("身份证号");
        findViewById(R.id.head_back).setOnClickListener(this);
        etCardId = (EditText) findViewById(R.id.et_myconfig_cardid);
        ivClearCardid = (ImageView) findViewById(R.id.iv_clear_cardid);
        commit = (Button) findViewById(R.id.btn_commit_cardid);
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
        TextUtil.clear(ivClearCardid, etCardId);
        // 显示当前身份证号
        etCardId.setText(user.getIdnumber());
    }

    /**
     * Sends the update asynchronously, so the callbacks run after onClick has returned. Success is
     * judged by the msg field of the JSON body, not by the HTTP status.
     */
    public void PostCommitName(String commitUrl, final String accountcardid, final String cardid, final CommonUtil commonUtil) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("account", accountcardid);
        params.put("idnumber", cardid);
        LogUtil.d("bbb", "PostCommentName" + commitUrl);
        client.post(commitUrl, params, new TextHttpResponseHandler() {//异步请求
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                commonUtil.shortToast("网络异常！");
            }

            @Override
            public void onSuccess(int i, Header[] headers, String response) {
                System.out.println("===========" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws when msg is absent. The catch below then logs it and no
                    // toast is shown.
                    String msg = jsonObject.getString("msg");
                    if ("S000".equals(msg)) {
                        commonUtil.shortToast("提交成功");
                        //更新用户身份证号缓存
                        user.setIdnumber(cardid);//设置为提交的身份证号
                        // Saves the user with the submitted number, so later UserSession reads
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
            case R.id.btn_commit_cardid:
                // The trimmed input must be non-empty, so input made only of whitespace counts as
                // empty.
                if (etCardId.getText().toString().trim() != null&&!TextUtils.isEmpty(etCardId.getText().toString().trim())) {
                    //当身份证号不为空
                    commitUrl = LYGApiUri.URL_UPDATE_USERINFO;
                    // The account is read from a fresh UserSession instead of the cached user
                    // field.
                    String accountcardid = new UserSession(this).getUser().getAccount();//获取用户名
                    String cardid = etCardId.getText().toString().trim();//获取修改的id

                    //判断身份证是否合法
                    boolean validdCard = ValidatorUtil.validIdCard(cardid);
                    // An invalid number clears the field and returns without sending anything.
                    if (validdCard == false) {
                        commonUtil.shortToast("输入的身份证号码不正确，请重新输入");
                        etCardId.setText("");
                        return;
                    }
                    LogUtil.d("bbb", "account+cardid" + accountcardid + ":" + cardid);
                    PostCommitName(commitUrl, accountcardid, cardid, commonUtil);
                } else {
                    commonUtil.shortToast("姓名提交不可为空");
                }
                break;
            default:
                break;
        }
    }

}
