/*
 * Lets the user pick one of three search categories (local specialties, souvenirs, or top business
 * districts), type a keyword, and see the server's matches in one shared ListView. Picking a
 * category sets type to 0 and choosetype to "1", "2" or "3". That choice decides which adapter is
 * bound to the list, which endpoint onRefresh posts to, and how handler reads the reply. onRefresh
 * posts through HttpUtils with handler as the target, and handler fills the matching adapter when
 * the reply's msg is "S000" or shows a no-result notice on "S111". Back navigation first returns
 * from the results view to the category picker and only finishes the activity when the picker is
 * already showing.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;

import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.LocalGoodSearchJson;
import velbelix.jshx.com.velbelix.modle.LocalGoods;
import velbelix.jshx.com.velbelix.modle.ShiJiaBean;
import velbelix.jshx.com.velbelix.modle.ShijiaSearchJson;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.LocationHelper;
import velbelix.jshx.com.velbelix.tool.Page;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.AppUtil;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;

public class SearchShopActivity extends BaseActivity {

    private EditText etSearch;
    private TextView tvScience, tvHotel;
    private LinearLayout container1;
    private TextView tv1;
    /**
     * Longitude and latitude as decimal strings, filled by the location callback in initActivity;
     * both stay null until that callback runs, and only the district search ("3") sends them.
     */
    private String lon, lat;
    /**
     * 1 while the category picker is shown and 0 once a category is chosen; the search button,
     * keyboard search and both back paths branch on it.
     */
    private int type = 1;
    private String title = "";
    /**
     * Reset to page 1 on every onRefresh; nothing shown here advances it.
     */
    private Page page;
    private LocalGoodsAdapter localGoodsAdapter1, localGoodsAdapter2;
    private ShiJiaAdapter shiJiaAdapter;
    /**
     * "1" specialties, "2" souvenirs, "3" districts; it is set together with type = 0, so
     * onRefresh, which is only reached with type 0, always sees one of the three.
     */
    private String choosetype = "";
    /**
     * Hold the latest result lists that handler hands to the adapters.
     */
    private List<LocalGoods> localGoodsList1, localGoodsList2;
    private List<ShiJiaBean> shijiaList;
    public ListView xListView;
    private CommonUtil commonUtil;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_search_shop);
    }

    @Override
    protected void initViews() {
        // Each category keeps its own adapter, so switching categories swaps which adapter the
        // shared xListView shows instead of refilling one.
        localGoodsAdapter1 = new LocalGoodsAdapter(this, R.layout.item_local_goods);
        localGoodsAdapter2 = new LocalGoodsAdapter(this, R.layout.item_local_goods);
        shiJiaAdapter = new ShiJiaAdapter(this, R.layout.item_local_shijia);
        //返回
        findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the results view this resets the screen to the picker state and sets type
                // back to 1 instead of closing; it mirrors onBackPressed, so the two must be
                // changed together.
                if (type == 0) {
                    //这里代表在点击了按钮之后 点击返回之后的 执行逻辑代码
                    xListView.setVisibility(View.GONE);
                    container1.setVisibility(View.VISIBLE);
                    tv1.setText("搜索指定内容");
                    tv1.setVisibility(View.VISIBLE);
                    etSearch.setText("");
                    etSearch.setHint("");
                    type = 1;
                    etSearch.setClickable(false);
                } else {
                    finish();
                }
            }
        });
        etSearch = (EditText) findViewById(R.id.et_search);
        tvScience = (TextView) findViewById(R.id.select_scenic);
        tvHotel = (TextView) findViewById(R.id.select_hotel);
        tvScience.setOnClickListener(this);
        tvHotel.setOnClickListener(this);
        //搜索
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the keyboard search path, title is trimmed before the empty check.
                if (type == 0) {
                    title = etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(title)) {
                        onRefresh();
                    } else {
                        commonUtil.shortToast("搜索内容不能为空!");
                    }
                } else {
                    // With no category picked the text is not examined at all, so this toast comes
                    // first; the keyboard path checks for empty text before type instead.
                    commonUtil.shortToast("请选择要搜索的类型");
                }
            }
        });
        container1 = (LinearLayout) findViewById(R.id.container1);
        tv1 = (TextView) findViewById(R.id.tv1);
        // The field starts non-clickable; the category handlers toggle this.
        etSearch.setClickable(false);
        //土特产
        findViewById(R.id.tecan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches from the picker to the results view and asks the input method to show
                // the keyboard for etSearch.
                container1.setVisibility(View.GONE);
                xListView.setVisibility(View.VISIBLE);
                tv1.setVisibility(View.GONE);
                etSearch.setHint("搜索土特产");
                etSearch.setClickable(true);
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(etSearch, 0);
                type = 0;
                choosetype = "1";
                // Empties the adapter so rows from an earlier search in this category don't show
                // before the new query runs.
                if (localGoodsAdapter1.getmDatas().size() != 0) {
                    localGoodsAdapter1.clear();
                }
                xListView.setAdapter(localGoodsAdapter1);
                // The list's click listener is replaced on every category switch so positions are
                // looked up in the adapter now bound to the list; the item's id goes to
                // ShopDetailActivity under the key "id".
                xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", localGoodsAdapter1.getmDatas().get(position).getId());
                        pageJumpResultActivity(SearchShopActivity.this, ShopDetailActivity.class, bundle);
                    }
                });
            }
        });
        //纪念品
        findViewById(R.id.jilian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container1.setVisibility(View.GONE);
                tv1.setVisibility(View.GONE);
                xListView.setVisibility(View.VISIBLE);
                etSearch.setHint("搜索纪念品");
                etSearch.setClickable(true);
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(etSearch, 0);
                type = 0;
                choosetype = "2";
                // Same flow as the specialty handler with adapter 2; onRefresh tells the two goods
                // categories apart only by productsType.
                if (localGoodsAdapter2.getmDatas().size() != 0) {
                    localGoodsAdapter2.clear();
                }
                xListView.setAdapter(localGoodsAdapter2);
                xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", localGoodsAdapter2.getmDatas().get(position).getId());
                        pageJumpResultActivity(SearchShopActivity.this, ShopDetailActivity.class, bundle);
                    }
                });
            }
        });
        //十佳
        findViewById(R.id.shijia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container1.setVisibility(View.GONE);
                tv1.setVisibility(View.GONE);
                xListView.setVisibility(View.VISIBLE);
                etSearch.setHint("搜索十佳商圈");
                // Unlike the two goods categories, this sets etSearch non-clickable.
                etSearch.setClickable(false);
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(etSearch, 0);
                type = 0;
                choosetype = "3";
                if (shiJiaAdapter.getmDatas().size() != 0) {
                    shiJiaAdapter.clear();
                }
                xListView.setAdapter(shiJiaAdapter);
                xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Bundle bundle = new Bundle();
                        // District entries carry their id in bsId, which is sent under the same
                        // "id" key to ShiJiaDetailActivity.
                        bundle.putString("id", shiJiaAdapter.getmDatas().get(position).getBsId());
                        pageJumpResultActivity(SearchShopActivity.this, ShiJiaDetailActivity.class, bundle);
                    }
                });
            }
        });
    }


    @Override
    protected void initActivity(Bundle savedInstanceState) {
        xListView = (ListView) findViewById(R.id.xlistview);
        commonUtil = new CommonUtil(this);
        page = new Page();
        // initSearch dereferences etSearch, which is only assigned in initViews, so initViews has
        // to run before this method.
        initSearch();
        // The location arrives asynchronously; a district search made before this callback runs
        // puts null lon and lat into the request.
        LocationHelper.getInstance().locate(this, new LocationHelper.LocationListener() {
            @Override
            public void onGetLocation(BDLocation l) {
                lon = l.getLongitude() + "";
                lat = l.getLatitude() + "";
            }
        });
        // The results list starts hidden; the category handlers reveal it.
        xListView.setVisibility(View.GONE);
    }

    /**
     * 物理键返回
     */

    @Override
    public void onBackPressed() {
        // Same reset as the head_back listener in initViews: from the results view it returns to
        // the picker, clearing text and hint, and only a back press on the picker finishes the
        // activity.
        if (type == 0) {
            //这里代表在点击了按钮之后 点击返回之后的 执行逻辑代码
            xListView.setVisibility(View.GONE);
            container1.setVisibility(View.VISIBLE);
            tv1.setText("搜索指定内容");
            tv1.setVisibility(View.VISIBLE);
            etSearch.setText("");
            etSearch.setHint("");
            type = 1;
            etSearch.setClickable(false);
        } else {
            finish();
        }

    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 201://有结果返回,解析即可
                    // msg.obj is cast according to the current choosetype, and a response of
                    // another class is ignored. "1" and "2" expect LocalGoodSearchJson, and "3"
                    // expects ShijiaSearchJson.
                    if ("1".equals(choosetype) && msg.obj instanceof LocalGoodSearchJson) {
                        LocalGoodSearchJson localGoodSearchJson = (LocalGoodSearchJson) msg.obj;
                        // S000 is treated as success and S111 as no match; any other msg leaves
                        // the list and tv1 as they are.
                        if ("S000".equals(localGoodSearchJson.getMsg())) {
                            tv1.setVisibility(View.GONE);
                            // Rebinding here makes the list show this category's adapter even if
                            // another one was bound.
                            xListView.setAdapter(localGoodsAdapter1);
                            localGoodsList1 = localGoodSearchJson.getResult();
                            // The adapter is cleared before setmDatas so its previous rows are
                            // dropped before this reply's list is handed over.
                            if (localGoodsAdapter1.getmDatas().size() != 0) {
                                localGoodsAdapter1.clear();
                            }
                            localGoodsAdapter1.setmDatas(localGoodsList1);
                            localGoodsAdapter1.notifyDataSetChanged();
                        } else if ("S111".equals(localGoodSearchJson.getMsg())) {
                            // The list is left as it is; onRefresh already cleared this adapter,
                            // so the list appears empty under the notice.
                            tv1.setText("没有搜索到相关内容");
                            tv1.setVisibility(View.VISIBLE);
                        }
                    } else if ("2".equals(choosetype) && msg.obj instanceof LocalGoodSearchJson) {
                        LocalGoodSearchJson localGoodSearchJson = (LocalGoodSearchJson) msg.obj;
                        if ("S000".equals(localGoodSearchJson.getMsg())) {
                            tv1.setVisibility(View.GONE);
                            xListView.setAdapter(localGoodsAdapter2);
                            localGoodsList2 = localGoodSearchJson.getResult();
                            if (localGoodsAdapter2.getmDatas().size() != 0) {
                                localGoodsAdapter2.clear();
                            }
                            localGoodsAdapter2.setmDatas(localGoodsList2);
                            localGoodsAdapter2.notifyDataSetChanged();
                        } else if ("S111".equals(localGoodSearchJson.getMsg())) {
                            tv1.setText("没有搜索到相关内容");
                            tv1.setVisibility(View.VISIBLE);
                        }
                    } else if ("3".equals(choosetype) && msg.obj instanceof ShijiaSearchJson) {
                        ShijiaSearchJson shijiaSearchJson = (ShijiaSearchJson) msg.obj;
                        if ("S000".equals(shijiaSearchJson.getMsg())) {
                            tv1.setVisibility(View.GONE);
                            xListView.setAdapter(shiJiaAdapter);
                            shijiaList = shijiaSearchJson.getResult();
                            if (shiJiaAdapter.getmDatas().size() != 0) {
                                shiJiaAdapter.clear();
                            }
                            shiJiaAdapter.setmDatas(shijiaList);
                            shiJiaAdapter.notifyDataSetChanged();
                        } else if ("S111".equals(shijiaSearchJson.getMsg())) {
                            tv1.setText("没有搜索到相关内容");
                            tv1.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 初始化搜索
     */
    private void initSearch() {
        // Reacts to the IME search action or an Enter key event; returning true consumes it, and
        // false lets other editor actions through.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    title = etSearch.getText().toString().trim();
                    // The cursor is hidden after submitting and shown again by the touch listener
                    // below.
                    etSearch.setCursorVisible(false);
                    if (!TextUtils.isEmpty(title)) {
                        // Text is checked before type here, the reverse of the search button's
                        // order.
                        if (type == 0) {
                            onRefresh();
                        } else {
                            commonUtil.shortToast("请选择要搜索的类型");
                        }
                    } else {
                        commonUtil.shortToast("搜索内容不能为空!");
                    }
                    return true;
                }
                return false;
            }
        });
        // Returning false leaves the touch to the EditText's own handling, so focus and the
        // keyboard behave as usual.
        etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etSearch.setCursorVisible(true);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    etSearch.setCursorVisible(true); // 再次点击显示光标
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Both selectors are registered to this method in initViews but have no action here; the
        // click is passed on to BaseActivity.onClick.
        switch (v.getId()) {
            case R.id.select_scenic:
            case R.id.select_hotel:
                break;
        }
        super.onClick(v);
    }

    /**
     * 刷新事件
     */
    public void onRefresh() {
        // Each search restarts at page 1.
        page.setPage(1);

        // Clears only the current category's adapter, so the list empties at once while the
        // request is in flight.
        if ("1".equals(choosetype)) {
            if (localGoodsAdapter1.getmDatas().size() != 0) {
                localGoodsAdapter1.clear();
            }
        } else if ("2".equals(choosetype)) {
            if (localGoodsAdapter2.getmDatas().size() != 0) {
                localGoodsAdapter2.clear();
            }
        } else if ("3".equals(choosetype)) {
            if (shiJiaAdapter.getmDatas().size() != 0) {
                shiJiaAdapter.clear();
            }
        }
        // The keyboard is closed before the request so the results are not covered.
        AppUtil.closeSoftInput(this);

        LogUtil.i(ShopActivity.class, "开始刷新！");

        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();

        // 测试数据
        HttpUtils.setFakeListSizeAndTotal(10, 100);
        // Re-reads the text, trimmed as in the keyboard path.
        title = etSearch.getText().toString().trim();
        // Categories 1 and 2 post to the same goods endpoint and differ only in productsType, 0
        // for specialties and 1 for souvenirs; every branch passes handler, whose what-201 case
        // parses the reply class named here.
        if ("1".equals(choosetype)) {
            params.put("title", title);
            params.put("productsType", 0 + "");
            params.put("row", "1000");
            HttpUtils.postJson(LocalGoodSearchJson.class, LYGApiUri.URL_LOCAL_GOODS_LIST, params, handler, commonUtil);
        } else if ("2".equals(choosetype)) {
            params.put("title", title);
            params.put("productsType", 1 + "");
            params.put("row", "1000");
            HttpUtils.postJson(LocalGoodSearchJson.class, LYGApiUri.URL_LOCAL_GOODS_LIST, params, handler, commonUtil);
        } else if ("3".equals(choosetype)) {
            params.put("title", title);
            // x carries the longitude and y the latitude.
            params.put("x", lon);
            params.put("y", lat);
            params.put("row", "1000");
            HttpUtils.postJson(ShijiaSearchJson.class, LYGApiUri.URL_SHIJIA_LIST, params, handler, commonUtil);
        }
    }

    /**
     * Binds one goods row: name, merchant, image, and price prefixed with ￥.
     */
    class LocalGoodsAdapter extends CommonAdapter<LocalGoods> {
        public LocalGoodsAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }


        @Override
        public void convert(ViewHolder helper, LocalGoods item) {
            helper.setText(R.id.item_local_goods_title, item.getSpecialtyname());
            helper.setText(R.id.item_local_goods_summary, item.getMerchantName());
            // The thumbnail is set first and appImg second, so when both are non-empty appImg
            // wins; when both are null or empty the image view is not touched.
            if (item.getThumbnailPath() != null && !item.getThumbnailPath().isEmpty()) {
                helper.setImageResource(R.id.item_local_goods_img, item.getThumbnailPath());
            }
            if (item.getAppImg() != null && !item.getAppImg().isEmpty()) {
                helper.setImageResource(R.id.item_local_goods_img, item.getAppImg());
            }

            helper.setText(R.id.item_local_goods_price, "￥ " + item.getSell());

        }
    }

    /**
     * Binds one district row: name, scope, image, and the total order count shown as sales.
     */
    class ShiJiaAdapter extends CommonAdapter<ShiJiaBean> {
        public ShiJiaAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }


        @Override
        public void convert(ViewHolder helper, ShiJiaBean item) {
            helper.setText(R.id.item_shijia_title, item.getBsName());
            helper.setText(R.id.item_shijia_summary, item.getScope());
            if (item.getAppImg() != null && !item.getAppImg().isEmpty()) {
                helper.setImageResource(R.id.item_shijia_img, item.getAppImg());
            }

            // Reuses the goods layout's price id for the sales count, so item_local_shijia must
            // contain a view with that id.
            helper.setText(R.id.item_local_goods_price, "销量： " + item.getTotalOrders());

        }

    }
}
