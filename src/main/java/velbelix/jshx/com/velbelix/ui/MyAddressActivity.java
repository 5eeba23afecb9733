/*
 * Lists the signed-in user's delivery addresses and lets the user mark one as default, delete one,
 * or open the screen for adding one. If the session account is empty, initActivity opens the login
 * screen and finishes before the list adapter is created. refreshData empties the adapter and
 * requests the list, and handler appends whatever list comes back. Setting a default and deleting
 * both post the address id and, when the reply's msg is "S000", call refreshData so the rows show
 * the server's current state.
 */
package velbelix.jshx.com.velbelix.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.MyAddress;
import velbelix.jshx.com.velbelix.modle.User;
import velbelix.jshx.com.velbelix.modle.UserSession;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.Page;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.AppUtil;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;
import velbelix.jshx.com.velbelix.view.MyListView;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理收货地址
 */
public class MyAddressActivity extends BaseActivity implements View.OnClickListener {
    public MyListView xListView;
    private MyAddressAdapter adapter;
    private User user;
    private Page page;
    private boolean isfirst = true;
    private CommonUtil commonUtil;
    private UserSession userSession;
    /**
     * Holds the list from the most recent 201 reply.
     */
    private List<MyAddress> results;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_my_address);
    }

    @Override
    protected void initViews() {
        page = new Page();
        // Built here because the HTTP callbacks and handler use it for toasts and for dismissing
        // progress.
        commonUtil = new CommonUtil(this);
        ((TextView) findViewById(R.id.head_title)).setText("管理收货地址");
        findViewById(R.id.head_back).setOnClickListener(this);
        findViewById(R.id.add_address_btn).setOnClickListener(this);
        xListView = (MyListView) findViewById(R.id.address_lv);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        userSession = new UserSession(this);
        user = new UserSession(this).getUser();
        // Returns before the adapter is made, so refreshData, which needs adapter, never runs for
        // a logged-out user.
        if (TextUtils.isEmpty(user.getAccount())) {
            commonUtil.shortToast("请先登录");
            pageJumpResultActivity(this, LoginActivity.class, null);
            finish();
            return;
        }
        adapter = new MyAddressAdapter(this, R.layout.item_address);
        xListView.setAdapter(adapter);
        refreshData();
    }

    /**
     * 设置默认地址
     *
     * @param url
     * @param addressid
     */
    private void setDefaultAddress(String url, String addressid) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("addressid", addressid);
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                commonUtil.shortToast("请求失败！");
                commonUtil.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtil.i(MyAddressActivity.this, responseString);
                try {
                    JSONObject json = new JSONObject(responseString);

                    // "S000" in msg means the default was set, and the list is reloaded so the
                    // checkboxes match the server. If "msg" is missing, getString throws, the
                    // catch only logs it, and no toast is shown. finally dismisses the progress on
                    // every path.
                    if ("S000".equals(json.getString("msg"))) {
                        commonUtil.shortToast("设置成功!");
                        refreshData();
                    } else {
                        commonUtil.shortToast("设置失败!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    commonUtil.dismiss();
                }
            }
        });
    }

    /**
     * 删除地址
     *
     * @param url
     * @param addressid
     */
    private void deleteAddress(String url, String addressid) {
        // Same flow as setDefaultAddress but for the delete endpoint; "S000" in "msg" means the
        // address was removed.
        AsyncHttpClient client = new AsyncHttpClient();
        // Only the address id is sent; the endpoint gets no user id.
        RequestParams params = new RequestParams();
        params.put("addressid", addressid);
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                commonUtil.shortToast("请求失败！");
                commonUtil.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtil.i(MyAddressActivity.this, responseString);
                try {
                    JSONObject json = new JSONObject(responseString);

                    if ("S000".equals(json.getString("msg"))) {
                        commonUtil.shortToast("删除成功!");
                        refreshData();
                    } else {
                        commonUtil.shortToast("删除失败!");
                    }
                } catch (JSONException e) {
                    // Unlike setDefaultAddress, an unparsable reply here still shows a failure
                    // toast and reloads the list.
                    e.printStackTrace();
                    commonUtil.shortToast("请求失败！");
                    refreshData();
                } finally {
                    commonUtil.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_address_btn:
                // Opens the add-address screen; this activity does not reload the list itself when
                // it returns.
                pageJumpResultActivity(this, AddMyAddressActivity.class, null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 201:
                    // The 201 reply is the address list. addlist appends it, which is why
                    // refreshData empties the adapter before each request.
                    results = (List<MyAddress>) msg.obj;
                    adapter.addlist(results);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    public void refreshData() {
        // The adapter is cleared only when it holds rows, so the first load skips the clear.
        if (adapter.getmDatas().size() != 0) {
            adapter.clear();
        }
        AppUtil.closeSoftInput(this);
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        // Addresses are requested for the logged-in user's id, and handler's 201 case receives the
        // result.
        params.put("userid", user.getId());
        HttpUtils.postListNormal(MyAddress.class, LYGApiUri.URL_ADDRESS_LIST, params, handler, commonUtil);
    }

    class MyAddressAdapter extends CommonAdapter<MyAddress> {

        public MyAddressAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final MyAddress t) {
            holder.setText(R.id.item_address_myname, t.getContact());
            holder.setText(R.id.item_address_myphone, t.getPhone());
            holder.setText(R.id.item_address_detail, t.getRegion() + t.getAddress());
            // isdefault "1" marks the default address, shown with a checked box and the
            // default_address colour. Every other value gets an unchecked box and black text, and
            // both branches set both views.
            if (t.getIsdefault().equals("1")) {
                holder.setChecked(R.id.item_address_isdefault_cb, true);
                holder.setTextColorRes(R.id.item_address_isdefault_tv, R.color.default_address);

            } else {
                holder.setChecked(R.id.item_address_isdefault_cb, false);
                holder.setTextColorRes(R.id.item_address_isdefault_tv, R.color.black);

            }
            // Tapping the checkbox only sends the request; the box's real state is redrawn from
            // server data when refreshData rebinds the rows.
            holder.setOnClickListener(R.id.item_address_isdefault_cb, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    setDefaultAddress(LYGApiUri.URL_ADDRESS_DEFAULT, t.getId());
                }
            });
            holder.setOnClickListener(R.id.item_address_delete, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Deletes by this row's address id; the row disappears only after a successful
                    // reply triggers refreshData.
                    deleteAddress(LYGApiUri.URL_ADDRESS_DELETE, t.getId());
                }
            });
        }
    }
}
