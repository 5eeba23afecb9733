/*
 * Lets a signed-in user change their password. initViews binds the inputs and the commit button
 * and creates commonUtil, which initActivity then uses, so initViews must run first. initActivity
 * loads the stored user, sends anyone without an account to LoginActivity, and attaches clear
 * buttons to the three password fields. A commit click runs isChangePassword, then PostCommitPW
 * posts phone, old and new password. A reply whose msg is S000 saves the new password into the
 * session and closes the screen.
 */
package velbelix.jshx.com.velbelix.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.User;
import velbelix.jshx.com.velbelix.modle.UserSession;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.TextUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyConfigPasswordActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private LinearLayout llConfig;
	private EditText oldPassEt;
	private EditText newPassEt;
	private EditText againPassEt;
	private ImageView ivClearOldPw;
	private ImageView ivClearNewPw;
	private ImageView ivClearaNewAgainPw;
	private Button commit;
	private CommonUtil commonUtil;
	private DisplayImageOptions options;
	private Uri cutUri;
	private String newImg;
	private boolean isChangeImg = false;
	private User user;
	private UserSession userSession;

	@Override
	protected void initUI() {
		setContentView(R.layout.myconfigpassword);
	}

	@Override
	protected void initViews() {
		commonUtil = new CommonUtil(this);
		llConfig = (LinearLayout) findViewById(R.id.ll_myconfig_password);
		TextView headTitle = (TextView) findViewById(R.id.head_title);
		headTitle.setText("重置密码");
		findViewById(R.id.head_back).setOnClickListener(this);
		oldPassEt = (EditText) findViewById(R.id.et_myconfig_oldpassword);
		newPassEt = (EditText) findViewById(R.id.et_myconfig_newpassword);
		againPassEt = (EditText) findViewById(R.id.et_myconfig_againpassword);
		ivClearOldPw = (ImageView) findViewById(R.id.iv_clear_oldpassword);
		ivClearNewPw = (ImageView) findViewById(R.id.iv_clear_newpassword);
		ivClearaNewAgainPw = (ImageView) findViewById(R.id.iv_clear_againpassword);
		commit = (Button) findViewById(R.id.btn_myconfig_commit);
		commit.setOnClickListener(this);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		userSession = new UserSession(this);
		user = new UserSession(this).getUser();
		// An empty account means nobody is logged in. finish() does not stop this method, so the
		// clear helpers below are still attached.
		if (TextUtils.isEmpty(user.getAccount())) {
			commonUtil.shortToast("请先登录");
			pageJumpResultActivity(MyConfigPasswordActivity.this,
					LoginActivity.class, null);
			finish();
		}
		TextUtil.clear(ivClearOldPw, oldPassEt);
		TextUtil.clear(ivClearNewPw, newPassEt);
		TextUtil.clear(ivClearaNewAgainPw, againPassEt);

	}

	/**
	 * Returns true only when the old field and both new fields are non-empty after trimming and
	 * the two new values match, so "abc " and "abc" count as equal. An empty old field returns
	 * false with no toast. A mismatch clears both new fields.
	 */
	private boolean isChangePassword() {
		// The old password is checked by the server, which gets it as typed (PostCommitPW).
		if (!TextUtils.isEmpty(oldPassEt.getText().toString().trim())) {
			if (TextUtils.isEmpty(newPassEt.getText().toString().trim())
					|| TextUtils.isEmpty(againPassEt.getText().toString()
							.trim())) {
				commonUtil.shortToast("新密码或重复新密码不能为空！");
			} else {
				if (newPassEt.getText().toString().trim()
						.equals(againPassEt.getText().toString().trim())) {
					return true;
				} else {
					commonUtil.shortToast("两次输入新密码不相同,请重新输入");
					newPassEt.setText("");
					againPassEt.setText("");
				}
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// The base class sees every click first; head_back is not handled in the switch below.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_myconfig_commit:
			if (isChangePassword()) {
				// The account value is sent to the server as the phone parameter.
				String phone = user.getAccount();
				String tmpPw_new = newPassEt.getText().toString().trim();
				PostCommitPW(LYGApiUri.URL_CHANGEPASSWORD, phone, tmpPw_new,
						commonUtil);

			}
			break;

		default:
			break;
		}
	}

	public void PostCommitPW(String URL, String phone, final String tmpPw_new,
			final CommonUtil commonUtil) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		// The old password is read from its field again when the request is built, trimmed the
		// same way as the new one.
		params.put("oldPassword", oldPassEt.getText().toString().trim());
		params.put("newPassword", tmpPw_new);

		client.post(URL, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				System.out.println("===========+arg2" + responseString);
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					// Success is decided by the msg field of the JSON body, not the HTTP status. A
					// missing msg key throws JSONException and is reported as a failure.
					String resultcode = jsonObject.getString("msg");
					if ("S000".equals(resultcode)) {

						commonUtil.shortToast("提交成功");
						// The session copy is updated so later reads of the stored user carry the
						// new password.
						user.setPassword(tmpPw_new);
						userSession.setUser(user);
						finish();
					} else {
						commonUtil.shortToast("提交失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					commonUtil.shortToast("提交失败");
				}
				// Runs after the success reply is parsed, whatever the result.
				commonUtil.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				// A network failure only shows a toast. The screen stays open so the user can try
				// again.
				commonUtil.shortToast("网络异常！");
			}
		});
	}

}
