/*
 * Stand-in for the Alipay SDK's PayTask (billing: no Alipay app or cashier here). pay() answers at
 * once that the order was not paid: resultStatus 6001 (the user left the payment), in the
 * "resultStatus={...};memo={...};result={...}" form the app's PayResult reads. It never reports a
 * payment as made.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={未支付：支付宝不可用，用户取消};result={}";
    }
}
