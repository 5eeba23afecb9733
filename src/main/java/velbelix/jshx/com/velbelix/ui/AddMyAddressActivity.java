/*
 * Collects a new shipping address, checks it locally and posts it to the address-add endpoint for
 * the logged-in user. initActivity loads the session user and sends users without an account to
 * login. commitAddress validates the fields in a fixed order, then posts them with that user's id
 * through HttpUtils, which answers on handler. On a successful 201 reply, an open address list
 * page is told to reload before this page closes.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.JsonBean;
import velbelix.jshx.com.velbelix.modle.User;
import velbelix.jshx.com.velbelix.modle.UserSession;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.AppManager;
import velbelix.jshx.com.velbelix.utils.AppUtil;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.ValidatorUtil;

/**
 * 新增收货地址
 */
public class AddMyAddressActivity extends BaseActivity {
    private CommonUtil commonUtil;
    private User user;
    private EditText contactEt;
    private EditText phoneEt;
    private EditText regionEt;
    private EditText addressEt;
    private CheckBox isdefaultCb;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_add_my_address);
    }

    @Override
    protected void initViews() {
        commonUtil = new CommonUtil(this);
        ((TextView) findViewById(R.id.head_title)).setText("新增收货地址");
        findViewById(R.id.head_back).setOnClickListener(this);
        contactEt = (EditText) findViewById(R.id.et_address_contact);
        phoneEt = (EditText) findViewById(R.id.et_address_phone);
        regionEt = (EditText) findViewById(R.id.et_address_region);
        addressEt = (EditText) findViewById(R.id.et_address_detail);
        isdefaultCb = (CheckBox) findViewById(R.id.cb_address_isdefault);
        findViewById(R.id.btn_address_save).setOnClickListener(this);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // user is kept in a field because commitAddress later reads its id.
        user = new UserSession(this).getUser();
        if (TextUtils.isEmpty(user.getAccount())) {
            commonUtil.shortToast("请先登录");
            pageJumpResultActivity(this, LoginActivity.class, null);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_address_save) {
            commitAddress();
        }
    }

    private void commitAddress() {
        String contact = contactEt.getText().toString();
        String phone = phoneEt.getText().toString();
        String region = regionEt.getText().toString();
        String address = addressEt.getText().toString();
        // Checks stop at the first failure, each with its own toast. An empty phone is reported as
        // missing before the mobile-number format check runs.
        if (TextUtils.isEmpty(contact)) {
            commonUtil.shortToast("请输入收货人");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            commonUtil.shortToast("请输入手机号码");
            return;
        }
        if (!ValidatorUtil.validMobileNumber(phone)) {
            commonUtil.shortToast("输入的电话号码不正确，请重新输入");
            return;
        }
        if (TextUtils.isEmpty(region)) {
            commonUtil.shortToast("请输入所在地区");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            commonUtil.shortToast("请输入详细地址");
            return;
        }
        // The keyboard is closed and a progress dialog shown before the request; commonUtil is
        // passed to postJson together with the handler.
        AppUtil.closeSoftInput(this);
        commonUtil.showProgressDialog("正在提交...");
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("userid", user.getId());
        params.put("contact", contact);
        params.put("phone", phone);
        params.put("region", region);
        params.put("address", address);
        // The default flag is sent as the string "1" when ticked and "0" otherwise.
        params.put("isdefault", isdefaultCb.isChecked() ? "1" : "0");
        HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_ADDRESS_ADD, params, handler, commonUtil);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 201 is handled here; any other code is ignored.
            if (msg.what == 201) {
                JsonBean jsonBean = (JsonBean) msg.obj;
                // Success is the literal "S000" in the msg field. Any other value, null included,
                // counts as failure and the page stays open for another try.
                if ("S000".equals(jsonBean.getMsg())) {
                    commonUtil.shortToast("添加成功!");
                    // 地址列表页只加载一次，这里让它重新加载
                    MyAddressActivity myAddressActivity = (MyAddressActivity) AppManager.getAppManager().getActivity(MyAddressActivity.class);
                    if (myAddressActivity != null) {
                        myAddressActivity.refreshData();
                    }
                    finish();
                } else {
                    commonUtil.shortToast("添加失败!");
                }
            }
        }
    };
}
