/*
 * Posts form parameters through one shared AsyncHttpClient, parses the JSON reply with org.json
 * and Gson, and reports the outcome to an Android Handler as a Message whose obj carries the
 * parsed bean or list. Callers build parameters with newHelpRequestParams and
 * HelpRequestParams.put, and may pass a CommonUtil whose loading dialog is dismissed when the
 * reply arrives and an XListView whose pull-load footer controlPullLoad switches from the reply's
 * total and the requested page. Successful lists go out under the caller's refreshType or under
 * 201, and beans under 201 or a caller-given returnstatus. Parse errors, network errors and most
 * non-success codes are reported with what 304 and no obj. The variants differ mainly in which
 * JSON keys hold the status, the total and the items. The client, the Gson instance and the fake
 * list sizes are static and shared by every call.
 */
package velbelix.jshx.com.velbelix.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import velbelix.jshx.com.velbelix.modle.BaseResponse;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;
import velbelix.jshx.com.velbelix.utils.StringUtil;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http请求工具类
 */
public class HttpUtils {

    private static final boolean useFakeDate = false;

    /**
     * One client instance serves every request method in this class, so settings applied to it,
     * such as the timeout in the static block, hold for all of them.
     */
    private static AsyncHttpClient asyncHttpClient = new AsyncHttpClient() {
        // The client keeps one HttpContext for all its requests: each request gets a context of its own on top of it,
        // or requests running side by side read each other's connection from it ("Connection has been shut down").
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
                HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
                Context context) {
            // A BasicHttpContext built on the shared context reads attributes it lacks from that
            // parent but keeps its own writes local, so what one request stores during its
            // exchange doesn't leak into the context the others see.
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
                    responseHandler, context);
        }
    };
    /**
     * One Gson instance maps each JSON element or body onto the caller's class in all the methods
     * here; no per-call configuration is applied.
     */
    private static Gson gson = new Gson();
    /**
     * Number of items passed to FakeData by fakeList; changed only through
     * setFakeListSizeAndTotal.
     */
    private static int fakeListSize = 10;
    /**
     * Computed once when the class loads, as 10 * 10 = 100; a later change to fakeListSize alone
     * does not recompute it, which is why the setter takes both values.
     */
    private static int fakeListTotal = fakeListSize * 10;

    static {
        // setTimeout takes milliseconds, so 30 * 1000 sets a 30-second limit; the static block
        // runs at class load, before any request can be issued.
        asyncHttpClient.setTimeout(30 * 1000);
    }

    /**
     * 设置假列表大小和总数（模拟数据时调用有效）
     *
     * @param fakeListSize
     * @param fakeListTotal
     */
    public static void setFakeListSizeAndTotal(int fakeListSize, int fakeListTotal) {
        // Both fields are static, so the new values hold for every later fakeList call in the
        // process until this is called again.
        HttpUtils.fakeListSize = fakeListSize;
        HttpUtils.fakeListTotal = fakeListTotal;
    }

    /**
     * 解析列表数据
     *
     * @param cls         实体类类型
     * @param url         接口地址
     * @param page        当前请求页
     * @param refreshType  当前返回消息状态
     * @param handler     处理器
     * @param commonUtil  加载框
     * @param xListView   是否有下拉刷新控件
     * @param <T>
     */
    public static <T> void postList(final Class<T> cls, final String url, final String page, final int refreshType,
                                    final Handler handler, final CommonUtil commonUtil, final XListView xListView) {
        // Delegates with null params; the full overload then creates an empty parameter set, so
        // only the page goes to the server.
        postList(cls, url, null, page, refreshType, handler, commonUtil, xListView);
    }

    /**
     * 解析列表数据
     *
     * @param cls         实体类类型
     * @param url         接口地址
     * @param params      参数
     * @param page        当前请求页
     * @param refreshType  当前返回消息状态
     * @param handler     处理器
     * @param commonUtil  加载框
     * @param xListView   是否有下拉刷新控件
     * @param <T>
     */
    public static <T> void postList(final Class<T> cls, final String url, HelpRequestParams params,
                                    final String page, final int refreshType, final Handler handler,
                                    final CommonUtil commonUtil, final XListView xListView) {
        // A null params is replaced so the page can still be added; a caller-supplied object is
        // changed in place and keeps the page entry after this call returns.
        if (params == null) {
            params = newHelpRequestParams();
        }
        // The page is sent as a form field; HelpRequestParams.put drops it when
        // StringUtil.haveNotNullAndNotEmpty rejects key or value, and controlPullLoad later
        // returns early for a page that StringUtil.isNullOrEmpty accepts.
        params.put("page", page);

        RequestParams requestParams = params.getRequestParams();
        // The log joins the URL and the parameters' text; the request itself sends the parameters
        // in the POST body, not in a query string.
        Log.i("json", url + requestParams.toString());
        // post returns at once; the result reaches the caller only through the Message sent from
        // one of the callbacks below.
        asyncHttpClient.post(url, requestParams, new TextHttpResponseHandler() {
            // TextHttpResponseHandler calls onSuccess for a 2xx status with the body decoded to
            // text; other statuses and connection errors go to onFailure.
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.i("json", "列表数据：" + s);
                // The dialog is closed before any parsing, so it disappears whether the body
                // parses or not.
                if (commonUtil != null) {
                    commonUtil.dismiss();
                }

                // A new list is built for each reply, so items from an earlier page are never
                // mixed into this message.
                List<T> list = new ArrayList<>();
                String msg;
                int totalSize;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws JSONException when msg is absent, which sends the reply
                    // down the 304 path like any other malformed body.
                    msg = jsonObject.getString("msg");
                    // getInt throws JSONException when total is missing or not numeric, so every
                    // reply handled here must carry a numeric total, even a failure reply.
                    totalSize = jsonObject.getInt("total");
                    // result is read only when total is positive, so a reply with total 0 and no
                    // result array still parses and yields an empty list.
                    if (totalSize > 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int t = 0; t < jsonArray.length(); t++) {
                            // For an element that is a JSON object, getString returns its JSON
                            // text, which Gson then maps onto cls; items keep the order of the
                            // array.
                            T temp = gson.fromJson(jsonArray.getString(t), cls);
                            list.add(temp);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any parse failure reports 304 with no obj, the same code the failure branch
                    // and onFailure use, so the handler sees one failure signal for all of them.
                    Message.obtain(handler, 304).sendToTarget();
                    return;
                }

                // Pull-load state is set before the message is sent, and the parsed list goes out
                // with the caller's refreshType as what.
                if ("S000".equals(msg)) {/*成功*/
                    // With S000 and total 0, controlPullLoad counts 0 pages, which is no more than
                    // any page number from 0 up, so pull-load is turned off.
                    HttpUtils.controlPullLoad(totalSize, page, xListView);
                    Message.obtain(handler, refreshType, list).sendToTarget();
                } else if ("S111".equals(msg)) {/*没有更多数据*/
                    HttpUtils.controlPullLoad(totalSize, page, xListView);
                    // On S111 a load-more request is answered with 304, while a refresh gets an
                    // empty list so the screen can clear; any other refreshType gets no message at
                    // all.
                    if (LYGApiParam.LOAD == refreshType) {
                        Message.obtain(handler, 304).sendToTarget();
                    } else if (LYGApiParam.REFRESH == refreshType) {
                        Message.obtain(handler, LYGApiParam.REFRESH, new ArrayList()).sendToTarget();
                    }
                } else {/*请求失败*/
                    // Every msg other than S000 and S111 is treated as a failed request.
                    Message.obtain(handler, 304).sendToTarget();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // Errors only close the dialog and report 304; no pull-load change is made, so the
                // list keeps the footer state it had before.
                if (commonUtil != null) {
                    commonUtil.dismiss();
                }
                Message.obtain(handler, 304).sendToTarget();
            }
        });
    }

    /**
     * 解析列表数据
     *
     * @param cls
     * @param url
     * @param params
     * @param refreshType
     * @param handler
     * @param commonUtil
     * @param <T>
     */
    public static <T> void postUnpagedList(final Class<T> cls, final String  url, HelpRequestParams params,
                                     final int refreshType, final Handler handler,
                                     final CommonUtil commonUtil) {
        // Unlike postList, no page is added and no list view is involved, so this serves lists
        // fetched in a single request.
        if(params == null){
            params = newHelpRequestParams();
        }

        RequestParams requestParams = params.getRequestParams();
        Log.i("json", url + requestParams.toString());
        asyncHttpClient.post(url, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.i("json", "列表数据：" + s);
                if (commonUtil != null) {
                    commonUtil.dismiss();
                }

                List<T> list = new ArrayList<>();
                String msg;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    msg = jsonObject.getString("msg");
                    // msg is checked before result is read, so a non-S000 reply needs no result
                    // array and still reaches the 304 branch.
                    if ("S000".equals(msg)) {/*成功*/
                        JSONArray jsonArray =  jsonObject.getJSONArray("result");
                        for (int t = 0; t < jsonArray.length(); t++) {
                            T temp = gson.fromJson(jsonArray.getString(t), cls);
                            list.add(temp);
                        }
                        // The list goes out under the caller's refreshType; an empty result array
                        // gives an empty list, not 304.
                        Message.obtain(handler, refreshType, list).sendToTarget();
                    } else {/*没有更多数据或请求失败*/
                        Message.obtain(handler, 304).sendToTarget();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Message.obtain(handler, 304).sendToTarget();
                    return;
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                if (commonUtil != null) {
                    commonUtil.dismiss();
                }
                Message.obtain(handler, 304).sendToTarget();
            }
        });
    }

    /**
     * 解析列表数据
     *
     * @param cls
     * @param url
     * @param params
     * @param refreshType
     * @param handler
     * @param commonUtil
     * @param <T>
     */
    public static <T> void postSubjectTourList(final Class<T> cls, final String  url, HelpRequestParams params,
                                     final int refreshType, final Handler handler,
                                     final CommonUtil commonUtil) {
        // A null params is replaced with an empty set so the request can still be built.
        if(params == null){
            params = newHelpRequestParams();
        }

        RequestParams requestParams = params.getRequestParams();
        Log.i("json", url + requestParams.toString());
        asyncHttpClient.post(url, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.i("json", "列表数据：" + s);
                if (commonUtil != null) {
                    commonUtil.dismiss();
                }

                List<T> list = new ArrayList<>();
                String msg;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    msg = jsonObject.getString("msg");
                    // getString returns result's text whether the server sent a nested object or a
                    // string holding JSON, and re-parsing it accepts both; it is read before msg,
                    // so every reply here must carry a parsable result or it ends as 304.
                    String result = jsonObject.getString("result");
                    jsonObject = new JSONObject(result);
                    if ("S000".equals(msg)) {/*成功*/
                        // The items sit in the subjecttour array inside result, not at the top
                        // level of the body.
                        JSONArray jsonArray = jsonObject.getJSONArray("subjecttour");
                        for (int t = 0; t < jsonArray.length(); t++) {
                            T temp = gson.fromJson(jsonArray.getString(t), cls);
                            list.add(temp);
                        }
                        // The list is sent under refreshType with no pull-load step, since this
                        // method takes no page or list view.
                        Message.obtain(handler, refreshType, list).sendToTarget();
                    } else if ("S111".equals(msg)) {/*没有更多数据*/

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Message.obtain(handler, 304).sendToTarget();
                    return;
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                if (commonUtil != null) {
                    commonUtil.dismiss();
                }
                Message.obtain(handler, 304).sendToTarget();
            }
        });
    }

    /**
     * 解析地址列表数据
     *
     * @param cls         实体类类型
     * @param url         接口地址
     * @param params      参数
     * @param page        当前请求页
     * @param refreshType  当前返回消息状态
     * @param handler     处理器
     * @param commonUtil  加载框
     * @param xListView   是否有下拉刷新控件
     * @param <T>
     */
    public static <T> void postAddressList(final Class<T> cls, final String url, HelpRequestParams params,
                                    final String page, final int refreshType, final Handler handler,
                                    final CommonUtil commonUtil, final XListView xListView) {
        if (params == null) {
            params = newHelpRequestParams();
        }
        // The page is sent as a form field, dropped by put if rejected, just as in postList.
        params.put("page", page);

        RequestParams requestParams = params.getRequestParams();
        Log.i("json", url + requestParams.toString());
        asyncHttpClient.post(url, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.i("json", "列表数据：" + s);
                if (commonUtil != null) {
                    commonUtil.dismiss();
                }

                List<T> list = new ArrayList<>();
                String msg;
                int totalSize;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    msg = jsonObject.getString("msg");
                    // Unlike postList, result is read with no total guard, so every reply, S111
                    // and failures included, needs a result array or it becomes 304 without any
                    // toast.
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    for (int t = 0; t < jsonArray.length(); t++) {
                        T temp = gson.fromJson(jsonArray.getString(t), cls);
                        list.add(temp);
                    }
                    // The server-wide count, as in postList, so a full page keeps pull-to-load.
                    totalSize = jsonObject.getInt("total");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message.obtain(handler, 304).sendToTarget();
                    return;
                }

                // Same branch rules as postList, with toasts added for S111 and for failures.
                if ("S000".equals(msg)) {/*成功*/
                    HttpUtils.controlPullLoad(totalSize, page, xListView);
                    Message.obtain(handler, refreshType, list).sendToTarget();
                } else if ("S111".equals(msg)) {/*没有更多数据*/
                    HttpUtils.controlPullLoad(totalSize, page, xListView);
                    if (LYGApiParam.LOAD == refreshType) {
                        if(commonUtil != null){
                            // On S111 a toast is shown before the message is sent. As in postList,
                            // refreshType 201 gets 304 and 200 gets an empty list.
                            commonUtil.shortToast("没有数据!");
                        }
                        Message.obtain(handler, 304).sendToTarget();
                    } else if (LYGApiParam.REFRESH == refreshType) {
                        if(commonUtil != null){
                            commonUtil.shortToast("没有数据!");
                        }
                        Message.obtain(handler, LYGApiParam.REFRESH, new ArrayList()).sendToTarget();
                    }
                } else {/*请求失败*/
                    // An unknown msg shows a toast before 304, unlike postList, which reports
                    // failure silently.
                    if(commonUtil != null){
                        commonUtil.shortToast("请求失败!");
                    }
                    Message.obtain(handler, 304).sendToTarget();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                if (commonUtil != null) {
                    commonUtil.dismiss();
                    // The toast is shown after dismiss, so the message appears once the dialog has
                    // closed.
                    commonUtil.shortToast("网络异常");
                }
                Message.obtain(handler, 304).sendToTarget();
            }
        });
    }

    public static <T> void postListNormal(final Class<T> cls, final String url, final Handler handler, final CommonUtil commonUtil) {
        // Passes null params so the overload builds an empty set; no page or list view is
        // involved.
        postListNormal(cls, url, null, handler, commonUtil);
    }

    public static <T> void postListNormal(final Class<T> cls, final String url, HelpRequestParams params,
                                          final Handler handler, final CommonUtil commonUtil) {
        if (params == null) {
            params = newHelpRequestParams();
        }

        RequestParams requestParams = params.getRequestParams();
        // The '?' only makes the log read like a GET URL; the parameters still travel in the POST
        // body.
        Log.i("json", url + "?" + requestParams.toString());
        asyncHttpClient.post(url, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.i("json", "列表数据：" + s);
                if (commonUtil != null) {
                    commonUtil.dismiss();
                }

                List<T> list = new ArrayList<>();
                String msg;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    msg = jsonObject.getString("msg");
                    // result is read before msg is checked, so an S111 reply without a result
                    // array ends in the catch with 304 and no toast, never reaching the S111
                    // branch.
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    for (int t = 0; t < jsonArray.length(); t++) {
                        T temp = gson.fromJson(jsonArray.getString(t), cls);
                        list.add(temp);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message.obtain(handler, 304).sendToTarget();
                    return;
                }

                if ("S000".equals(msg)) {/*成功*/
                    // Success always uses what 201, since there is no refreshType here.
                    Message.obtain(handler, 201, list).sendToTarget();
                } else if ("S111".equals(msg)) {/*没有更多数据*/
                    // On S111 the toast is shown before 304 is sent.
                    if(commonUtil != null){
                        commonUtil.shortToast("没有数据!");
                    }
                    Message.obtain(handler, 304).sendToTarget();
                } else {/*请求失败*/
                    if(commonUtil != null){
                        commonUtil.shortToast("请求失败!");
                    }
                    Message.obtain(handler, 304).sendToTarget();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                if (commonUtil != null) {
                    commonUtil.dismiss();
                    commonUtil.shortToast("网络异常");
                }
                Message.obtain(handler, 304).sendToTarget();
            }
        });
    }



    public static <T> void postListMyFoot(final Class<T> cls, final String url, HelpRequestParams params,
                                          final Handler handler, final CommonUtil commonUtil) {
        // A null params is replaced with an empty set before the request is built.
        if(params == null){
            params = newHelpRequestParams();
        }

        RequestParams requestParams = params.getRequestParams();
        Log.i("json", url + requestParams.toString());
        asyncHttpClient.post(url, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.i("json", "列表数据：" + s);
                if (commonUtil != null) {
                    commonUtil.dismiss();
                }

                List<T> list = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Items come from a rows array; this reply is read without any msg or total,
                    // so only parsing decides the outcome.
                    JSONArray jsonArray = jsonObject.getJSONArray("rows");
                    for (int t = 0; t < jsonArray.length(); t++) {
                        T temp = gson.fromJson(jsonArray.getString(t), cls);
                        list.add(temp);
                    }
                    // A parsed list, possibly empty, goes out under a fixed 201.
                    Message.obtain(handler, 201, list).sendToTarget();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message.obtain(handler, 304).sendToTarget();
                    return;
                }
                Message.obtain(handler, 304).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                if (commonUtil != null) {
                    commonUtil.dismiss();
                    // Network errors toast after the dialog is dismissed, then report 304.
                    commonUtil.shortToast("网络异常");
                }
                Message.obtain(handler, 304).sendToTarget();
            }
        });
    }

    /**
     * 解析列表数据
     *
     * @param cls         实体类类型
     * @param url         接口地址
     * @param params      参数
     * @param page        当前请求页
     * @param refreshType  当前返回消息状态
     * @param handler     处理器
     * @param commonUtil  加载框
     * @param xListView   是否有下拉刷新控件
     * @param <T>
     */
    public static <T> void postSearchList(final Class<T> cls, final String url, HelpRequestParams params,
                                    final String page, final int refreshType, final Handler handler,
                                    final CommonUtil commonUtil, final XListView xListView) {
        if(params == null){
            params = newHelpRequestParams();
        }
        // The page is sent as a form field and also drives controlPullLoad after the reply.
        params.put("page", page);

        RequestParams requestParams = params.getRequestParams();
        Log.i("json", url + requestParams.toString());
        asyncHttpClient.post(url, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.i("json", "列表数据：" + s);
                if (commonUtil != null) {
                    commonUtil.dismiss();
                }

                List<T> list = new ArrayList<>();
                int totalSize;
                try {
                    // No msg is read. Any body with a numeric total and a rows array counts as
                    // success and goes out under refreshType.
                    JSONObject jsonObject = new JSONObject(s);
                    totalSize = jsonObject.getInt("total");
                    JSONArray jsonArray = jsonObject.getJSONArray("rows");
                    for (int t = 0; t < jsonArray.length(); t++) {
                        T temp = gson.fromJson(jsonArray.getString(t), cls);
                        list.add(temp);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message.obtain(handler, 304).sendToTarget();
                    return;
                }

                // Pull-load is set before the message, from the reply's total and the page that
                // was requested.
                HttpUtils.controlPullLoad(totalSize, page, xListView);
                Message.obtain(handler, refreshType, list).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                if (commonUtil != null) {
                    commonUtil.dismiss();
                    commonUtil.shortToast("网络异常");
                }

                Message.obtain(handler, 304).sendToTarget();
            }
        });
    }

    /**
     * Builds the reply from FakeData instead of the network and handles it synchronously on the
     * calling thread. It follows the same msg and refreshType rules as postAddressList. url and
     * params are not read.
     */
    private static <T> void fakeList(Class<T> cls, String url, HelpRequestParams params, String page,
                                     int refreshType, Handler handler, CommonUtil commonUtil, XListView xListView) {
        // FakeData is given cls, fakeListSize and fakeListTotal, and the text it returns is parsed
        // exactly as a server reply would be.
        String json = FakeData.fakeBeanListJsonString(cls, fakeListSize, fakeListTotal);
        LogUtil.i("fakeList:json", "假列表数据：" + json);
        if (commonUtil != null) {
            commonUtil.dismiss();
        }

        List<T> list = new ArrayList<>();
        String msg;
        int totalSize;
        try {
            // Unlike the network methods, this runs synchronously on the calling thread, so the
            // message below is queued before fakeList returns.
            JSONObject jsonObject = new JSONObject(json);
            msg = jsonObject.getString("msg");
            totalSize = jsonObject.getInt("total");
            // result is read after total with no guard, so the fake text must contain msg, total
            // and a result array to reach the branches below.
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            for (int t = 0; t < jsonArray.length(); t++) {
                T temp = gson.fromJson(jsonArray.getString(t), cls);
                list.add(temp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Message.obtain(handler, 304).sendToTarget();
            return;
        }

        if ("S000".equals(msg)) {/*成功*/
            // The total from the fake reply feeds controlPullLoad, so fakeListTotal together with
            // the page decides whether more pages are offered.
            HttpUtils.controlPullLoad(totalSize, page, xListView);
            Message.obtain(handler, refreshType, list).sendToTarget();
        } else if ("S111".equals(msg)) {/*没有更多数据*/
            HttpUtils.controlPullLoad(totalSize, page, xListView);
            if (LYGApiParam.LOAD == refreshType) {
                if(commonUtil != null){
                    commonUtil.shortToast("没有数据!");
                }
                Message.obtain(handler, 304).sendToTarget();
            } else if (LYGApiParam.REFRESH == refreshType) {
                if(commonUtil != null){
                    commonUtil.shortToast("没有数据!");
                }
                Message.obtain(handler, LYGApiParam.REFRESH, new ArrayList()).sendToTarget();
            }
        } else {/*请求失败*/
            if(commonUtil != null){
                commonUtil.shortToast("请求失败!");
            }
            Message.obtain(handler, 304).sendToTarget();
        }
    }

    /**
     * 解析实体数据
     *
     * @param cls        实体类型
     * @param url        接口地址
     * @param id         详情主键
     * @param handler    处理器
     * @param commonUtil 加载框
     * @param <T>
     */
    public static <T> void postBean(Class<T> cls, String url, String id, Handler handler, CommonUtil commonUtil) {
        // id becomes the only form field; put drops it if StringUtil.haveNotNullAndNotEmpty
        // rejects it, and the request then goes out with no parameters.
        HelpRequestParams params = newHelpRequestParams();
        params.put("id", id);
        postBean(cls, url, params, handler, commonUtil);
    }

    /**
     * 解析实体数据
     *
     * @param cls        实体类型
     * @param url        接口地址
     * @param params     参数
     * @param handler    处理器
     * @param commonUtil 加载框
     * @param <T>
     */
    public static <T> void postBean(Class<T> cls, String url, HelpRequestParams params, Handler handler, CommonUtil commonUtil) {
        // params is used without a null check, so callers of this overload must pass a parameter
        // set, for example one from newHelpRequestParams.
        RequestParams requestParams = params.getRequestParams();
        LogUtil.i("json", url + requestParams.toString());
        asyncHttpClient.post(url, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                LogUtil.i("json", "详情数据：" + s);
                if (commonUtil != null) {
                    commonUtil.dismiss();
                }

                T t;
                String msg;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    msg = jsonObject.getString("msg");
                    // result's text goes to Gson, which maps either a nested object or a string
                    // holding JSON onto cls; msg and result must both be present or the reply
                    // becomes 304.
                    String result = jsonObject.getString("result");
                    t = gson.fromJson(result, cls);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message.obtain(handler, 304).sendToTarget();
                    return;
                }

                if ("S000".equals(msg)) {/*成功*/
                    // The bean goes out under a fixed 201; there is no refreshType for single
                    // objects.
                    Message.obtain(handler, 201, t).sendToTarget();
                } else if ("S111".equals(msg)) {/*没有更多数据*/
                    // S111 gives 304 without a toast, while unknown codes toast before 304.
                    Message.obtain(handler, 304).sendToTarget();
                } else {/*请求失败*/
                    if(commonUtil != null){
                        commonUtil.shortToast("请求失败!");
                    }
                    Message.obtain(handler, 304).sendToTarget();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                if (commonUtil != null) {
                    commonUtil.dismiss();
                    // Network errors close the dialog, toast, then report 304.
                    commonUtil.shortToast("网络异常");
                }
                Message.obtain(handler, 304).sendToTarget();
            }
        });
    }

    /**
     * 解析实体数据
     *
     * @param cls          实体类型
     * @param url          接口地址
     * @param params       参数
     * @param handler      处理器
     * @param commonUtil   加载框
     * @param <T>
     */
    public static <T> void postJson(Class<T> cls, String url, HelpRequestParams params, Handler handler, CommonUtil commonUtil) {
        // params must be non-null here as well; nothing replaces a null value.
        RequestParams requestParams = params.getRequestParams();
        LogUtil.i("json", url + requestParams.toString());
        asyncHttpClient.post(url, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                LogUtil.i("json", "详情数据：" + s);
                if (commonUtil != null) {
                    commonUtil.dismiss();
                }

                T t;
                try {
                    // The JSONObject is built only to check that the body is a JSON object; a body
                    // that isn't one throws JSONException and becomes 304 before Gson runs.
                    JSONObject jsonObject = new JSONObject(s);
                    // Gson maps the whole body, status fields included, onto cls, so cls describes
                    // the full reply rather than a result field.
                    t = gson.fromJson(s, cls);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message.obtain(handler, 304).sendToTarget();
                    return;
                }

                // No msg check is made: any body that parses as an object is reported under 201,
                // and the handler reads the server's status from cls's fields.
                Message.obtain(handler, 201, t).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                if (commonUtil != null) {
                    commonUtil.dismiss();
                    commonUtil.shortToast("网络异常");
                }
                Message.obtain(handler, 304).sendToTarget();
            }
        });
    }

    /**
     * 解析实体数据
     *
     * @param cls          实体类型
     * @param url          接口地址
     * @param params       参数
     * @param handler      处理器
     * @param returnstatus 状态
     * @param commonUtil   加载框
     * @param <T>
     */
    public static <T> void postJson(Class<T> cls, String url, HelpRequestParams params, Handler handler, int returnstatus, CommonUtil commonUtil) {
        // Same flow as the overload above except that success uses returnstatus as what, letting
        // one handler tell several such requests apart.
        RequestParams requestParams = params.getRequestParams();
        LogUtil.i("json", url + "?" + requestParams.toString());
        asyncHttpClient.post(url, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                LogUtil.i("testCollect", "详情数据：" + s);
                if (commonUtil != null) {
                    commonUtil.dismiss();
                }

                T t;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    t = gson.fromJson(s, cls);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message.obtain(handler, 304).sendToTarget();
                    return;
                }

                // The mapped body is sent under returnstatus whatever status it carries; 304 means
                // only a parse or network failure here.
                Message.obtain(handler, returnstatus, t).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                if (commonUtil != null) {
                    commonUtil.dismiss();
                    commonUtil.shortToast("网络异常");
                }
                Message.obtain(handler, 304).sendToTarget();
            }
        });
    }

    private static <T> void fakeBean(Class<T> cls, String url, HelpRequestParams params, Handler handler, CommonUtil commonUtil) {
        // FakeData supplies the reply text from cls alone; url and params are not read, and
        // everything runs on the calling thread.
        String json = FakeData.fakeBeanJsonString(cls);
        LogUtil.i("postBean:json", "详情数据：" + json);
        if (commonUtil != null) {
            commonUtil.dismiss();
        }

        T t;
        String msg;
        try {
            JSONObject jsonObject = new JSONObject(json);
            msg = jsonObject.getString("msg");
            String result = jsonObject.getString("result");
            t = gson.fromJson(result, cls);
        } catch (JSONException e) {
            e.printStackTrace();
            Message.obtain(handler, 304).sendToTarget();
            return;
        }

        // Same msg rules as postBean, except that S111 shows a toast here before 304.
        if ("S000".equals(msg)) {/*成功*/
            Message.obtain(handler, 201, t).sendToTarget();
        } else if ("S111".equals(msg)) {/*没有更多数据*/
            if(commonUtil != null){
                commonUtil.shortToast("没有数据!");
            }
            Message.obtain(handler, 304).sendToTarget();
        } else {/*请求失败*/
            if(commonUtil != null){
                commonUtil.shortToast("请求失败!");
            }
            Message.obtain(handler, 304).sendToTarget();
        }
    }

    private static void isshow(String s, String page, XListView xListView) throws JSONException {
        // total is read through BaseResponse with Gson instead of org.json, then the same
        // page-count rule as controlPullLoad is applied, with no null check on xListView.
        BaseResponse responseEntity = gson.fromJson(s, BaseResponse.class);
        int size = responseEntity.getTotal();
        int pagesize = size / LYGApiParam.PAGE_SIZE + (size % LYGApiParam.PAGE_SIZE == 0 ? 0 : 1);//得到页数
        if (pagesize <= Integer.parseInt(page)) {
            xListView.disablePullLoad();
        } else {
            xListView.showPullLoad();
        }
    }

    /**
     * 下拉刷新控制
     *
     * @param totalSize
     * @param page
     * @param xListView
     */
    private static void controlPullLoad(int totalSize, String page, XListView xListView) {
        // With no page or no list view there is nothing to control, so screens without a pull-load
        // list can pass null.
        if(StringUtil.isNullOrEmpty(page) || xListView == null){
            return;
        }
        // Ceiling division: with a PAGE_SIZE of 10, a total of 25 gives 25 / 10 = 2, plus 1 for
        // the remainder 5, so 3 pages; a total of 20 gives exactly 2.
        int pagesize = totalSize / LYGApiParam.PAGE_SIZE + (totalSize % LYGApiParam.PAGE_SIZE == 0 ? 0 : 1);//得到页数
        // On the last page or past it pull-load is disabled: with 3 pages, page "3" disables it
        // and page "2" shows it. page must parse as an int, or NumberFormatException is thrown
        // inside the reply callback, outside the JSONException handlers.
        if (pagesize <= Integer.parseInt(page)) {
            xListView.disablePullLoad();
        } else {
            xListView.showPullLoad();
        }
    }

    /**
     * 获取参数对象
     *
     * @return
     */
    public static HelpRequestParams newHelpRequestParams() {
        // Each call returns a new, empty parameter set, so requests never share parameters unless
        // a caller reuses one object.
        return new HelpRequestParams();
    }

    /**
     * 辅助参数类
     */
    public static class HelpRequestParams {
        /**
         * The wrapped loopj parameters; clearAll replaces this object, so a reference obtained
         * earlier from getRequestParams keeps the old entries.
         */
        private RequestParams requestParams;

        /**
         * Private, so code outside HttpUtils can get instances only through newHelpRequestParams.
         */
        private HelpRequestParams() {
            requestParams = new RequestParams();
        }

        /**
         * Returns the field itself, so put calls made after this still show up in the returned
         * object.
         */
        public RequestParams getRequestParams() {
            return requestParams;
        }

        public void put(String key, String value) {
            // Pairs that StringUtil.haveNotNullAndNotEmpty rejects are dropped without an error
            // rather than sent as empty fields.
            if (StringUtil.haveNotNullAndNotEmpty(key, value)) {
                requestParams.put(key, value);
            }
        }

        public void put(String key, int value) {
            // Only the key is checked since an int has no empty value; RequestParams stores it as
            // its decimal text.
            if (StringUtil.isNotNullAndNotEmpty(key)) {
                requestParams.put(key, value);
            }
        }

        public void put(String key, File[] files) throws FileNotFoundException {
            if (StringUtil.isNotNullAndNotEmpty(key)) {
                // The files go into a multipart body; RequestParams throws FileNotFoundException
                // if a file doesn't exist, and that reaches the caller of put.
                requestParams.put(key, files);
            }
        }

        /**
         * Swaps in a new empty RequestParams instead of removing entries from the current one.
         */
        public void clearAll() {
            requestParams = new RequestParams();
        }
    }

    public static <T> void postKindList(final Class<T> cls, final String url, final String page, final int refreshType,
                                        final Handler handler, final CommonUtil commonUtil, final XListView xListView) {
        // Delegates with null params, so only the page is sent.
        postKindList(cls, url, null, page, refreshType, handler, commonUtil, xListView);
    }

    public static <T> void postKindList(final Class<T> cls, final String url, HelpRequestParams params,
                                        final String page, final int refreshType, final Handler handler,
                                        final CommonUtil commonUtil, final XListView xListView) {
        if (params == null) {
            params = newHelpRequestParams();
        }
        params.put("page", page);

        RequestParams requestParams = params.getRequestParams();
        Log.i("json", url + requestParams.toString());
        asyncHttpClient.post(url, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.i("json", "列表数据：" + s);
                if (commonUtil != null) {
                    commonUtil.dismiss();
                }

                List<T> list = new ArrayList<>();
                String msg;
                int totalSize;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    msg = jsonObject.getString("msg");
                    totalSize = jsonObject.getInt("total");
                    // Same flow as postList, but the items come from foodTypeCodeValue, which is
                    // read only when total is positive.
                    if (totalSize > 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("foodTypeCodeValue");
                        for (int t = 0; t < jsonArray.length(); t++) {
                            T temp = gson.fromJson(jsonArray.getString(t), cls);
                            list.add(temp);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message.obtain(handler, 304).sendToTarget();
                    return;
                }

                if ("S000".equals(msg)) {/*成功*/
                    HttpUtils.controlPullLoad(totalSize, page, xListView);
                    Message.obtain(handler, refreshType, list).sendToTarget();
                } else if ("S111".equals(msg)) {/*没有更多数据*/
                    HttpUtils.controlPullLoad(totalSize, page, xListView);
                    if (LYGApiParam.LOAD == refreshType) {
                        Message.obtain(handler, 304).sendToTarget();
                    } else if (LYGApiParam.REFRESH == refreshType) {
                        Message.obtain(handler, LYGApiParam.REFRESH, new ArrayList()).sendToTarget();
                    }
                } else {/*请求失败*/
                    Message.obtain(handler, 304).sendToTarget();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                if (commonUtil != null) {
                    commonUtil.dismiss();
                }
                Message.obtain(handler, 304).sendToTarget();
            }
        });
    }

    public static <T> void postCasinoType(final Class<T> cls, final String url, final String page, final int refreshType,
                                          final Handler handler, final CommonUtil commonUtil, final XListView xListView) {
        postCasinoType(cls, url, null, page, refreshType, handler, commonUtil, xListView);
    }

    public static <T> void postCasinoType(final Class<T> cls, final String url, HelpRequestParams params,
                                          final String page, final int refreshType, final Handler handler,
                                          final CommonUtil commonUtil, final XListView xListView) {
        if (params == null) {
            params = newHelpRequestParams();
        }
        // The page is sent with the request; this reply is parsed without a total, so no pull-load
        // step follows.
        params.put("page", page);

        RequestParams requestParams = params.getRequestParams();
        Log.i("json", url + requestParams.toString());
        asyncHttpClient.post(url, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.i("json", "列表数据：" + s);
                if (commonUtil != null) {
                    commonUtil.dismiss();
                }

                List<T> list = new ArrayList<>();
                String msg;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    msg = jsonObject.getString("msg");
                    // casinoType is read before msg is checked, so even an S111 reply needs this
                    // array or it ends as 304.
                    JSONArray jsonArray = jsonObject.getJSONArray("casinoType");
                    for (int t = 0; t < jsonArray.length(); t++) {
                        T temp = gson.fromJson(jsonArray.getString(t), cls);
                        list.add(temp);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message.obtain(handler, 304).sendToTarget();
                    return;
                }

                if ("S000".equals(msg)) {/*成功*/
                    Message.obtain(handler, refreshType, list).sendToTarget();
                } else if ("S111".equals(msg)) {/*没有更多数据*/
                    // The S111 rules match postList: load-more gets 304, refresh gets an empty
                    // list, other refreshType values get nothing.
                    if (LYGApiParam.LOAD == refreshType) {
                        Message.obtain(handler, 304).sendToTarget();
                    } else if (LYGApiParam.REFRESH == refreshType) {
                        Message.obtain(handler, LYGApiParam.REFRESH, new ArrayList()).sendToTarget();
                    }
                } else {/*请求失败*/
                    Message.obtain(handler, 304).sendToTarget();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                if (commonUtil != null) {
                    commonUtil.dismiss();
                }
                Message.obtain(handler, 304).sendToTarget();
            }
        });
    }

    /**
     * 订单列表
     *
     * @param cls
     * @param url
     * @param page
     * @param refreshType
     * @param handler
     * @param commonUtil
     * @param xListView
     * @param <T>
     */
    public static <T> void postOrderList(final Class<T> cls, final String url, final String page, final int refreshType,
                                         final Handler handler, final CommonUtil commonUtil, final XListView xListView) {
        // Delegates with null params, so only the page is sent.
        postOrderList(cls, url, null, page, refreshType, handler, commonUtil, xListView);
    }

    public static <T> void postOrderList(final Class<T> cls, final String url, HelpRequestParams params,
                                         final String page, final int refreshType, final Handler handler,
                                         final CommonUtil commonUtil, final XListView xListView) {
        if (params == null) {
            params = newHelpRequestParams();
        }
        params.put("page", page);

        RequestParams requestParams = params.getRequestParams();
        Log.i("json", url + requestParams.toString());
        asyncHttpClient.post(url, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.i("json", "列表数据：" + s);
                if (commonUtil != null) {
                    commonUtil.dismiss();
                }

                List<T> list = new ArrayList<>();
                String msg;
                int totalSize;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    msg = jsonObject.getString("msg");
                    // Paging data is nested: data holds fullListSize as the total and list as the
                    // items, and a missing data object sends the reply to 304.
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    totalSize = dataObject.getInt("fullListSize");
                    // list is read only when fullListSize is positive, so an empty result may omit
                    // it.
                    if (totalSize > 0) {
                        JSONArray jsonArray = dataObject.getJSONArray("list");
                        for (int t = 0; t < jsonArray.length(); t++) {
                            T temp = gson.fromJson(jsonArray.getString(t), cls);
                            list.add(temp);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message.obtain(handler, 304).sendToTarget();
                    return;
                }

                if ("S000".equals(msg)) {/*成功*/
                    // fullListSize plays the role of total for the page count in controlPullLoad.
                    HttpUtils.controlPullLoad(totalSize, page, xListView);
                    Message.obtain(handler, refreshType, list).sendToTarget();
                } else if ("S111".equals(msg)) {/*没有更多数据*/
                    HttpUtils.controlPullLoad(totalSize, page, xListView);
                    if (LYGApiParam.LOAD == refreshType) {
                        Message.obtain(handler, 304).sendToTarget();
                    } else if (LYGApiParam.REFRESH == refreshType) {
                        Message.obtain(handler, LYGApiParam.REFRESH, new ArrayList()).sendToTarget();
                    }
                } else {/*请求失败*/
                    Message.obtain(handler, 304).sendToTarget();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                if (commonUtil != null) {
                    commonUtil.dismiss();
                }
                Message.obtain(handler, 304).sendToTarget();
            }
        });
    }

    /**
     * params must be non-null; on success the whole body is mapped onto cls and sent under
     * returnstatus, as in the returnstatus overload of postJson.
     */
    public static <T> void postUserCollection(final Class<T> cls, final String url, HelpRequestParams params, final Handler handler, final int returnstatus, final CommonUtil commonUtil) {

        RequestParams requestParams = params.getRequestParams();
        LogUtil.i("json", url + "?" + requestParams.toString());
        asyncHttpClient.post(url, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                LogUtil.i("json", "详情数据：" + s);
                if (commonUtil != null) {
                    commonUtil.dismiss();
                }

                T t;
                try {
                    // Built only to confirm the body is a JSON object before Gson maps all of it.
                    JSONObject jsonObject = new JSONObject(s);
                    t = gson.fromJson(s, cls);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Message.obtain(handler, 304).sendToTarget();
                    return;
                }

                Message.obtain(handler, returnstatus, t).sendToTarget();
            }


            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                if (commonUtil != null) {
                    commonUtil.dismiss();
                    commonUtil.shortToast("网络异常");
                }
                Message.obtain(handler, 304).sendToTarget();
            }
        });

    }

    public static <T> void postCollectCategory(final Class<T> cls, final String url, HelpRequestParams params,
                                               final Handler handler, final CommonUtil commonUtil) {
        // A null params is replaced with an empty set before the request is built.
        if(params == null){
            params = newHelpRequestParams();
        }

        RequestParams requestParams = params.getRequestParams();
        Log.i("json", url + "?" + requestParams.toString());
        asyncHttpClient.post(url, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.i("json", "列表数据：" + s);
                if (commonUtil != null) {
                    commonUtil.dismiss();
                }

                List<T> list = new ArrayList<>();
                boolean result;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Success is a boolean result field here, not a msg code; org.json's
                    // getBoolean also accepts the strings "true" and "false".
                    result = jsonObject.getBoolean("result");
                    // data must be an array even when result is false, or parsing fails and the
                    // reply ends as 304 through the catch.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int t = 0; t < jsonArray.length(); t++) {
                        T temp = gson.fromJson(jsonArray.getString(t), cls);
                        list.add(temp);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message.obtain(handler, 304).sendToTarget();
                    return;
                }
                if (result) {/*成功*/
                    // The list goes out under a fixed 201, with no page or pull-load handling.
                    Message.obtain(handler, 201, list).sendToTarget();
                } else {/*请求失败*/
                    if (commonUtil != null) {
                        Message.obtain(handler, 304).sendToTarget();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                if (commonUtil != null) {
                    commonUtil.dismiss();
                }
                Message.obtain(handler, 304).sendToTarget();
            }
        });
    }

    /**
     * 解析列表数据
     *
     * @param cls        实体类类型
     * @param url        接口地址
     * @param params     参数
     * @param page       当前请求页
     * @param refreshType 当前返回消息状态
     * @param handler    处理器
     * @param commonUtil 加载框
     * @param xListView  是否有下拉刷新控件
     * @param <T>
     */
    public static <T> void postCollectList(final Class<T> cls, final String url, HelpRequestParams params,
                                           final String page, final int refreshType, final Handler handler,
                                           final CommonUtil commonUtil, final XListView xListView) {
        if (params == null) {
            params = newHelpRequestParams();
        }
        // The page is sent as a form field and later compared with the reply's totalCount.
        params.put("page", page);

        RequestParams requestParams = params.getRequestParams();
        Log.i("testCateGory", url + "?" + requestParams.toString());
        asyncHttpClient.post(url, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.i("json", "列表数据：" + s);
                if (commonUtil != null) {
                    commonUtil.dismiss();
                }

                List<T> list = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    boolean result = jsonObject.getBoolean("result");
                    // data is read only when result is true, so a false reply needs no data field
                    // and goes straight to 304.
                    if (result) {
                        // data's text is re-parsed, so it may arrive as a nested object or as a
                        // string holding JSON; totalCount and list are then both required.
                        String json = jsonObject.getString("data");
                        JSONObject dataJson = new JSONObject(json);
                        // totalCount plays the role of total when controlPullLoad counts pages.
                        int totalSize = dataJson.getInt("totalCount");
                        JSONArray jsonArray = dataJson.getJSONArray("list");
                        for (int t = 0; t < jsonArray.length(); t++) {
                            T temp = gson.fromJson(jsonArray.getString(t), cls);
                            list.add(temp);
                        }
                        // Pull-load state is set before the list is sent under refreshType.
                        HttpUtils.controlPullLoad(totalSize, page, xListView);
                        Message.obtain(handler, refreshType, list).sendToTarget();
                    } else {
                        Message.obtain(handler, 304).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message.obtain(handler, 304).sendToTarget();
                    return;
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                if (commonUtil != null) {
                    // Errors close the dialog without a toast, then report 304.
                    commonUtil.dismiss();
                }
                Message.obtain(handler, 304).sendToTarget();
            }
        });
    }


}
