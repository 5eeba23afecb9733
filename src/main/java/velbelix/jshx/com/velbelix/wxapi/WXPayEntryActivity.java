/*
 * Activity that starts a WeChat payment and handles the payment result. onCreate reads a
 * serialized WeixinBean from the launching intent, copies its fields into a PayReq and sends it
 * through the WeChat API. The result returns through handleIntent, either at creation or in
 * onNewIntent, which calls onResp. A pay response with code 0, -1 or -2 shows a toast, goes to the
 * order list and finishes the activity.
 */
package velbelix.jshx.com.velbelix.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import velbelix.jshx.com.velbelix.modle.WeixinBean;
import velbelix.jshx.com.velbelix.ui.OrderListActivity;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.AppManager;
import velbelix.jshx.com.velbelix.utils.CommonUtil;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";


    private IWXAPI api;
    private CommonUtil commonUtil;
    private AppManager appManager;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {

    }

    @Override
    protected void initUI() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appManager = AppManager.getAppManager();
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Passes the launching intent to the API first, so a launch that carries a WeChat callback
        // is dispatched to onReq or onResp.
        api.handleIntent(getIntent(), this);
        commonUtil = new CommonUtil(this);
        // The launching intent must have extras holding a Serializable WeixinBean under the key
        // "weixinBean".
        WeixinBean weixinBean = (WeixinBean) getIntent().getExtras().getSerializable("weixinBean");

        PayReq req = new PayReq();
        req.appId = weixinBean.getAppid();
        req.partnerId = weixinBean.getPartnerid();
        req.prepayId = weixinBean.getPrepayid();
        req.nonceStr = weixinBean.getNoncestr();
        req.timeStamp = weixinBean.getTimestamp();
        req.packageValue = weixinBean.getPackageX();
        req.sign = weixinBean.getPaySign();
        api.sendReq(req);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq arg0) {
    }

    @Override
    public void onResp(BaseResp resp) {
        commonUtil = new CommonUtil(WXPayEntryActivity.this);
        // Only pay-by-WeChat responses are handled; any other response type is ignored.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // A code other than 0, -1 or -2 gets no toast or navigation, and the activity stays
            // open.
            if (resp.errCode == -1) {
                commonUtil.shortToast("微信支付失败");
                pageJumpResultActivity(WXPayEntryActivity.this, OrderListActivity.class, null);
                finish();
            } else if (resp.errCode == 0) {
                commonUtil.shortToast("微信支付成功");
                pageJumpResultActivity(WXPayEntryActivity.this, OrderListActivity.class, null);
                finish();
            } else if (resp.errCode == -2) {
                commonUtil.shortToast("取消支付");
                pageJumpResultActivity(WXPayEntryActivity.this, OrderListActivity.class, null);
                finish();
            }
        }

    }
}
