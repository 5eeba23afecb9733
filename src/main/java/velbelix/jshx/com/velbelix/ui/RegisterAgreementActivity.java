/*
 * Shows the registration agreement. initActivity shows a loading dialog and, when online, asks
 * HttpUtils.postJson to fetch URL_REGISTER_AGREEMENT as a RegisterAgreementList. The result
 * arrives through the handler and fills the title and body.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.RegisterAgreementList;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.NetUtil;

/**
 * @Description: 注册协议界面
 */
public class RegisterAgreementActivity extends BaseActivity {
    private CommonUtil commonUtil;
    private RegisterAgreementList registerAgreement;
    private TextView contentTv, tvTitle;

    /**
     * Only message code 201 is handled, taking msg.obj as the parsed list. Other codes are
     * ignored.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 201://接口返回成功
                    registerAgreement = (RegisterAgreementList) msg.obj;
                    fillDate();
                    break;
            }

        }
    };

    /**
     * Shows only the first entry of the result list, so it needs at least one entry.
     */
    protected void fillDate() {
        tvTitle.setText(registerAgreement.getResult().get(0).getTitle());
        contentTv.setText(registerAgreement.getResult().get(0).getContent());
    }

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_register_agreement);
    }

    @Override
    protected void initViews() {
        tvTitle= (TextView) findViewById(R.id.head_title);
        findViewById(R.id.head_back).setOnClickListener(this);
        contentTv = (TextView) findViewById(R.id.content_tv);

    }

    //页面加载
    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // The dialog is shown before the network check. The offline branch dismisses it here, and
        // the online branch hands commonUtil to postJson.
        commonUtil = new CommonUtil(mContext);
        commonUtil.showProgressDialog("正在加载...");
        if (NetUtil.checkNetWorkStatus(mContext)) {
            Class<RegisterAgreementList> clsResult = RegisterAgreementList.class;
            HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
            HttpUtils.postJson(clsResult, LYGApiUri.URL_REGISTER_AGREEMENT
                    , params, handler, commonUtil);
        } else {
            commonUtil.dismiss();
            NetUtil.setNetwork(mContext);
        }
    }


}
