/*
 * Lets a logged-in user submit a question as a new consultation. initActivity creates the toast
 * and progress helper and an HTTP client with a 30 second timeout. The confirm button goes through
 * onClick to confirm, which checks the input and the stored user and then posts the question form
 * asynchronously. The response callback closes the progress dialog, then either finishes the
 * screen on success or shows a failure toast.
 */
package velbelix.jshx.com.velbelix.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.modle.User;
import velbelix.jshx.com.velbelix.modle.UserSession;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.DateUtil;
import velbelix.jshx.com.velbelix.utils.StringUtil;
import velbelix.jshx.com.velbelix.view.ScrollingTextView;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NewConsultActivity extends BaseActivity {

    private ScrollingTextView tvHeadTitle;
    private ImageView ivHeadBack;
    private EditText etQuestion;
    private Button btConfirm;
    private CommonUtil commonUtil;
    private AsyncHttpClient asyncHttpClient;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_new_consult);
    }

    @Override
    protected void initViews() {
        tvHeadTitle = (ScrollingTextView) findViewById(R.id.head_title);
        ivHeadBack = (ImageView) findViewById(R.id.head_back);
        etQuestion = (EditText) findViewById(R.id.et_question);
        btConfirm = (Button) findViewById(R.id.bt_confirm);

        tvHeadTitle.setText("新问题");
        ivHeadBack.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        commonUtil = new CommonUtil(this);
        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(30000);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; only the confirm button is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_confirm:
                confirm();
                break;
        }
    }

    public void confirm() {
        String question = etQuestion.getText().toString();

        // Blank input stops here, before the login check, so nothing is sent.
        if (StringUtil.isNullOrEmpty(question)) {
            commonUtil.shortToast("请填写您的问题");
            return;
        }

        User user = new UserSession(this).getUser();
        String account = user.getAccount();
        // An empty account counts as not logged in.
        if (account.isEmpty()) {
            commonUtil.shortToast("请先登录");
            return;
        }
        // Both response callbacks close the dialog opened here, so it is dismissed whatever the
        // outcome.
        commonUtil.showProgressDialog("正在加载...");
        RequestParams params = new RequestParams();
        params.put("iyAnswer.phone", account);     //电话
        // The account also serves as the phone field, and the current date stamps the question.
        params.put("iyAnswer.asktime", DateUtil.getCurrentDate());  //提交日期
        params.put("iyAnswer.askperson.id", user.getId());
        params.put("iyAnswer.question", question);
        asyncHttpClient.post("http://www.travel-site.example/lygds/website/lyzx/answer/addQuestionApp.action", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                commonUtil.dismiss();
                commonUtil.shortToast("网络异常");
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String result) {
                commonUtil.dismiss();
                try {
                    // getBoolean throws when the key is missing or is not a boolean; that lands in
                    // the catch and reports failure, the same as an explicit false.
                    boolean b = new JSONObject(result).getBoolean("result");
                    if (b) {
                        commonUtil.shortToast("提交成功");
                        // Because the screen closes only on success, the typed question stays in
                        // place for a retry after a failure.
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
    }

}
