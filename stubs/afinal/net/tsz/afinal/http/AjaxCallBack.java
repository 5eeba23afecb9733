/*
 * Stand-in for afinal's AjaxCallBack: the answer of a FinalHttp post. onSuccess gets the body;
 * onFailure gets the error, the HTTP status (0 when there was no answer) and the body or message.
 */
package net.tsz.afinal.http;

import android.util.Log;

public abstract class AjaxCallBack<T> {

    public abstract void onSuccess(T t);

    public void onFailure(Throwable t, int errorNo, String strMsg) {
        Log.w("FinalHttp", "request failed (" + errorNo + "): " + strMsg, t);
    }
}
