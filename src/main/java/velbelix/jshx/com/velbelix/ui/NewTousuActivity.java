/*
 * Collects a complaint title and body and posts them together with the logged-in user's nickname
 * and account. initViews wires the back and confirm buttons, and initActivity creates the helper
 * and a client with a 30 second timeout. All sending happens inside the confirm branch of onClick.
 * The server's reply is judged by its msg field, and the screen closes only when the submission
 * succeeded.
 */
package velbelix.jshx.com.velbelix.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.User;
import velbelix.jshx.com.velbelix.modle.UserSession;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.StringUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NewTousuActivity extends BaseActivity {


    private CommonUtil commonUtil;
    private AsyncHttpClient asyncHttpClient;
    private EditText etQuestionTitle;
    private EditText etQuestion;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_new_tousu);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.head_title)).setText("投诉意见");
        findViewById(R.id.head_back).setOnClickListener(this);
        etQuestionTitle = (EditText) findViewById(R.id.et_question_title);
        etQuestion = (EditText) findViewById(R.id.et_question);
        findViewById(R.id.bt_confirm).setOnClickListener(this);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        commonUtil = new CommonUtil(mContext);
        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(30000);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_confirm:
                String questionTitle = etQuestionTitle.getText().toString();
                String question = etQuestion.getText().toString();

                // Both fields must be filled; if either is null or empty, the user is prompted and
                // nothing is sent.
                if (StringUtil.haveNullOrEmpty(questionTitle, question)) {
                    commonUtil.shortToast("请先填写内容");
                    return;
                }
                User user = new UserSession(NewTousuActivity.this).getUser();
                String account = user.getAccount();
                // An empty account means no user is logged in, so the request is skipped.
                if (account.isEmpty()) {
                    commonUtil.shortToast("请先登录");
                    return;
                }
                // Each response path below dismisses this dialog before it shows its toast.
                commonUtil.showProgressDialog("正在加载...");
                RequestParams params = new RequestParams();
                params.put("title", questionTitle);
                // The account also serves as the phone parameter.
                params.put("name", user.getNickname());
                params.put("phone", account);
                params.put("content", question);
                asyncHttpClient.post(LYGApiUri.URL_TOUSU_ASK, params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                        commonUtil.dismiss();
                        commonUtil.shortToast("网络异常");
                    }

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, String result) {
                        commonUtil.dismiss();
                        try {
                            JSONObject json = new JSONObject(result);
                            // getString throws when msg is absent, and that falls into the catch.
                            // Only the exact value S000 counts as success; any other value reports
                            // failure.
                            String success = json.getString("msg");
                            if ("S000".equals(success)) {
                                commonUtil.shortToast("提交成功");
                                // Finishing only on success leaves the typed text in place for
                                // another try.
                                finish();
                            } else {
                                commonUtil.shortToast("提交失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            commonUtil.shortToast("提交失败");
                        }
                    }
                });
                break;
        }
    }
}
