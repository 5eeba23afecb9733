/*
 * Starts Alipay payments for ticket orders and store orders. Each payBy method posts the order
 * fields to a URL the caller supplies. When the JSON reply has msg "S000", it takes the "result"
 * string as the order string and hands it to pay. pay runs the blocking PayTask call on a new
 * thread and sends the raw result back through the caller's Handler, as a Message whose what is
 * SDK_PAY_FLAG. The ticket flow sends ordertype 2 and the store flow sends ordertype 3, and only
 * the store flow checks specialtyCode before paying.
 */
package velbelix.jshx.com.velbelix.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付的工具类
 */
public class AppPay {

    /**
     * Set as Message.what on every payment result, so the caller's Handler can tell it apart from
     * other messages it receives.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Static and shared by all calls; only the ticket flow's failure callback reads it, and that
     * callback checks it for null first.
     */
    private static CommonUtil commonUtil;


    /**
     * 功能：支付宝支付门票
     *
     * @param activity
     */
    public static void payByZhiFuBaoTicket(final Activity activity, String PAY_TICKET_ALIPAY,
                                           String ticketId, String ticketNumber,
                                           String occData, String idCard,
                                           String phone, String payType,
                                           String userId, String linkName,
                                           String remark, String scenicId,
                                           String credentials, final Handler handler) {

        // A new client is made for each call. The post is asynchronous, so this method returns
        // before any reply arrives and the callbacks below run later.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("userid", userId);
        params.put("telphone", phone);
        params.put("ticketid", ticketId);
        params.put("ticketnumber", ticketNumber);
        params.put("occDate", occData);
        params.put("idcard", idCard);
        params.put("payType", payType);
        params.put("linkName", linkName);//取票人名字
        params.put("remark", remark);
        params.put("scenicid", scenicId);
        // Marks this as a ticket order; the store flow sends 3 instead.
        params.put("ordertype", 2);
        params.put("credentials", credentials);
        params.put("systemid", "1");
        client.post(PAY_TICKET_ALIPAY, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                // 本类的 commonUtil 未被赋值时不再空指针崩溃
                if (commonUtil != null) {
                    commonUtil.shortToast("请求失败！");

                    commonUtil.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                Log.d("111", "支付返回信息：" + res);
                try {
                    Log.d("111", "支付返回信息：" + res);

                    System.out.println("门票" + res);
                    JSONObject rep = new JSONObject(res);
                    // getString throws JSONException when msg is missing, and the catch only logs
                    // it. Any msg other than "S000" also ends the flow with no toast and no
                    // dismiss.
                    String msg = rep.getString("msg");

                    if ("S000".equals(msg)) {
                        JSONObject result = new JSONObject(res);

                        // The "result" string is handed to pay unchanged as the order string.
                        String orderInfo = result.getString("result");
                        AppPay.pay(handler, activity, orderInfo);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 功能：商城支付宝支付
     *
     * @param activity
     * @param commonUtil
     */

    public static void payByZhiFuBaoStore(final Activity activity, final CommonUtil commonUtil,
                                          String SHOPCAR_PAY_ALIPAY,
                                          String payUrl, String price,
                                          String com, String discount,
                                          String userID, String payType,
                                          String addressId, String shopIds, final Handler handler) {


        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("specialtylist", payUrl);
        params.put("totalpay", price);
        params.put("userid", userID);

        params.put("payType", payType);
        params.put("addressid", addressId);//地址id

        // Marks this as a store order, against 2 for tickets.
        params.put("ordertype", 3);
        params.put("shipment", com);
        params.put("favourable", discount);

        // An empty shopIds leaves the field out of the request rather than sending an empty value.
        if (!"".equals(shopIds)) {
            params.put("shopIds", shopIds);
        }
        // Goes in as an int here but as the string "1" in the ticket flow; RequestParams sends
        // both as form text.
        params.put("systemid", 1);
        Log.d("jjj", "totalpay||" + price + "userid||" + userID + "payType||" + payType + "addressid||" + addressId
                + "shopIds:" + shopIds + "shipment:" + com + "favourable:" + discount + "specialtylist" + payUrl);
        client.post(SHOPCAR_PAY_ALIPAY, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                // Here commonUtil is the method parameter, not the static field, and it is used
                // without a null check, so callers must pass a non-null instance.
                commonUtil.shortToast("请求失败！");
                commonUtil.dismiss();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                Log.d("json", "商城支付结果：" + res);

                try {
                    Log.i("json", res);
                    JSONObject j = new JSONObject(res);
                    String msg = j.getString("msg");
                    if ("S000".equals(msg)) {
                        // specialtyCode decides whether payment starts. "0" must match exactly,
                        // while the other cases test only the last character. So "13" also starts
                        // payment, and "10" matches no branch and falls through to dismiss.
                        String specialtyCode = new JSONObject(res).getString("specialtyCode");

                        if (specialtyCode.equals("0")) {//商品已下架
                            commonUtil.shortToast("商品已下架");
                        } else if (specialtyCode.endsWith("1")) {//库存不足
                            commonUtil.shortToast("库存不足");
                        } else if (specialtyCode.endsWith("2")) {//价格修改
                            commonUtil.shortToast("价格已变");
                        } else if (specialtyCode.endsWith("3")) {
                            String orderInfo = new JSONObject(res).getString("result");
                            AppPay.pay(handler, activity, orderInfo);
                        } else if (specialtyCode.endsWith("4")) {
                            commonUtil.shortToast("优惠发生变化");
                        } else if (specialtyCode.endsWith("5")) {
                            commonUtil.shortToast("运费发生变化");
                        }
                        // Runs for every "S000" response, including after payment starts, because
                        // pay() returns as soon as its thread starts. Non-"S000" responses show a
                        // failure toast and close the dialog.
                        commonUtil.dismiss();
                    } else {
                        commonUtil.shortToast("请求失败！");
                        commonUtil.dismiss();
                    }

                } catch (JSONException e) {
                    // A malformed reply, or a missing msg, specialtyCode or result field, lands
                    // here, so the user still sees a failure toast and the dialog closes.
                    e.printStackTrace();
                    commonUtil.shortToast("请求失败！");
                    commonUtil.dismiss();
                }


            }
        });
    }

    /**
     * handler and activity must be non-null: the worker thread builds PayTask from activity and
     * posts through handler, and an exception there is thrown on that thread, not the caller's.
     */
    public static void pay(final Handler handler, final Activity activity, final String orderInfo) {
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // Blocks this worker thread until the Alipay flow ends, then returns the result
                // string, which is passed on unparsed.
                String result = alipay.pay(orderInfo, true);
                // msg.obj carries the raw result String, so the receiving Handler must cast and
                // parse it itself.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
