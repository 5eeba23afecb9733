/*
 * Stand-in for afinal's FinalHttp: posts a form and answers on the calling (main) thread, handing
 * the work on to android-async-http's AsyncHttpClient. Only the String-answer post the app uses.
 */
package net.tsz.afinal;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.Header;

public class FinalHttp {

    private final AsyncHttpClient client = new AsyncHttpClient();

    public void post(String url, AjaxParams params, final AjaxCallBack<String> callBack) {
        client.post(url, new RequestParams(params.getParams()), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                callBack.onSuccess(responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callBack.onFailure(throwable, statusCode,
                        responseString != null ? responseString : String.valueOf(throwable));
            }
        });
    }
}
