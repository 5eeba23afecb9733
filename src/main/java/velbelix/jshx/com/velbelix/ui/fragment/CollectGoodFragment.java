/*
 * Lists the user's collected items with pull-to-refresh, load-more and a category filter, and
 * opens a ticket or detail screen for tapped rows. Each request goes through postCollectList with
 * the current page and a code: 200 for a refresh, whose result replaces the rows, or 201 for
 * load-more, whose result is appended. mHandler receives both, and on 304 it steps page back. The
 * category popup writes the chosen code into mSelectedModelType, which later requests send as
 * modelType. setEditMode puts the adapter into a checking mode whose callbacks add and remove ids
 * in mCollectSelectedList.
 */
package velbelix.jshx.com.velbelix.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.modle.Category;
import velbelix.jshx.com.velbelix.modle.CollectMode;
import velbelix.jshx.com.velbelix.modle.UserSession;
import velbelix.jshx.com.velbelix.tool.Page;
import velbelix.jshx.com.velbelix.ui.EventTicketActivity;
import velbelix.jshx.com.velbelix.ui.RestaurantTicketDetailActivity;
import velbelix.jshx.com.velbelix.ui.RouteDetailActivity;
import velbelix.jshx.com.velbelix.ui.ScenicTicketActivity;
import velbelix.jshx.com.velbelix.ui.adapter.CollectAdapter;
import velbelix.jshx.com.velbelix.ui.base.BaseFragment;
import velbelix.jshx.com.velbelix.utils.AppUtil;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.DateUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;
import velbelix.jshx.com.velbelix.utils.NetUtil;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewLoadMore;
import velbelix.jshx.com.velbelix.view.XListView.IXListViewRefreshListener;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

public class CollectGoodFragment extends BaseFragment implements IXListViewLoadMore, IXListViewRefreshListener {

    /**
     * Built on the first showPopWindow and reused after that, so its entries come from data as it
     * was at that moment.
     */
    private PopupWindow popupWindow = null;
    private CommonUtil commonUtil;
    private XListView xListView;
    private CollectAdapter mCollectAdapter;
    private List<CollectMode> mCollectList;
    /**
     * While empty, no modelType parameter is sent; the first category's empty code sets it back to
     * this.
     */
    private String mSelectedModelType = "";
    /**
     * Starts with the "全部分类" entry at index 0, so popup position 0 clears the filter.
     */
    private List<Category> data;
    private RelativeLayout rl_select;
    private TextView select_leibie;
    private ImageView img_drop;
    private Page page;
    private String userId;
    /**
     * Ids the adapter reports as checked while in edit mode.
     */
    public List<String> mCollectSelectedList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        // BaseFragment calls this before initActivity, so the category list and popup trigger
        // exist before any request is made.
        initData();
        dealCategoryPop();
    }

    @Override
    protected void initActivity() {
        this.page = new Page();
        xListView = (XListView) rootView.findViewById(R.id.xListView);
        commonUtil = new CommonUtil(context);
        mCollectAdapter = new CollectAdapter(context, R.layout.item_collection);
        xListView.setAdapter(mCollectAdapter);
        // The fragment is both the load-more and the refresh listener, so the list's callbacks
        // land in onLoadMore and onRefresh below.
        xListView.setPullLoadEnable(this);
        xListView.setPullRefreshEnable(this);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView header 占据了0的位置
                CollectMode collectMode = mCollectAdapter.getmDatas().get(position - 1);
                String id_ = collectMode.getId();
                // Rows without an id or a module are ignored, as are modules other than "8", "0",
                // "5" and "2".
                if (TextUtils.isEmpty(id_)) {
                    return;
                }
                String modelId = collectMode.getModule();
                if (TextUtils.isEmpty(modelId)) {
                    return;
                }

                if (modelId.equals("8")) {// 路线
                    Bundle bundle = new Bundle();
                    bundle.putString("routeid", id_);
                    bundle.putString("type", "1");
                    pageJumpResultActivity(context, RouteDetailActivity.class, bundle);
                } else if (modelId.equals("0")) {// 景点
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id_);
                    bundle.putString("title", collectMode.getProductName());
                    bundle.putString("type", "2");
                    String contentText = collectMode.getContent();
                    bundle.putString("content", contentText);
                    bundle.putString("price", collectMode.getPrice());
                    // A null image becomes "" so the screen finds a string under "img"; the module
                    // "5" branch passes getAppImg() unchanged.
                    if (collectMode.getAppImg() != null) {
                        bundle.putString("img", collectMode.getAppImg());
                    } else {
                        bundle.putString("img", "");
                    }
                    pageJumpResultActivity(context, ScenicTicketActivity.class, bundle);
                } else if (modelId.equals("5")) { // 文化
                    Bundle bundle = new Bundle();
                    bundle.putString("id", collectMode.getId());
                    bundle.putString("title", collectMode.getProductName());
                    bundle.putString("content", collectMode.getContent());
                    bundle.putString("img", collectMode.getAppImg());
                    bundle.putString("type", "3");
                    bundle.putString("price", collectMode.getPrice());
                    pageJumpResultActivity(context, EventTicketActivity.class, bundle);
                } else if (modelId.equals("2")) { // 餐饮
                    Bundle bundle = new Bundle();
                    bundle.putString("name", collectMode.getProductName());
                    bundle.putString("id", id_);
                    bundle.putString("type", "1");
                    pageJumpResultActivity(context, RestaurantTicketDetailActivity.class, bundle);
                }
            }

        });

        // The user id decides whether anything loads: an empty id only shows a login toast and
        // leaves the list empty.
        this.userId = new UserSession(context).getUser().getId();
        if (TextUtils.isEmpty(userId)) {
            commonUtil.shortToast("请先登录");
        } else {
            if (NetUtil.checkNetWorkStatus(context)) {
                // Page is set to 1 before the list starts refreshing, so a request made then asks
                // for the first page.
                page.setPage(1); // 加载第一页
                xListView.startRefresh(); // 刷新页面
            } else {
                // Without network, NetUtil.setNetwork is called and no request is made.
                NetUtil.setNetwork(context);
            }
        }
    }

    /**
     * 网络请求
     *
     * @param futureId 200--获取列表(刷新的时候调用) 201--加载更多
     */
    private void postCollectList(int futureId) {
        String getCollectListUrl = "http://api.example/lygds/web/userCollection/queryCollect.action";
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        // Sends the userId captured in initActivity and a collectType of 1; modelType is added
        // only when the chosen category has a non-empty code.
        params.put("userID", userId);
        params.put("collectType", 1);
        if (!TextUtils.isEmpty(mSelectedModelType)) {
            params.put("modelType", mSelectedModelType);
        }
        // futureId is passed through so mHandler can tell a refresh (200) from a load-more (201);
        // the page number is read from page at call time.
        HttpUtils.postCollectList(CollectMode.class, getCollectListUrl, params, page.getCurrentPage(), futureId,
                mHandler, commonUtil, xListView);
    }

    /**
     * Created with the constructing thread's Looper, so handleMessage runs on that thread and may
     * update the list.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200: /*获取列表*/
                    // The rows are cleared before the null check, so a null result leaves the list
                    // empty rather than showing old items.
                    mCollectList = (List<CollectMode>) msg.obj;
                    if (mCollectAdapter.getmDatas().size() != 0) {
                        mCollectAdapter.clear();
                    }
                    if (mCollectList != null) {
                        mCollectAdapter.setmDatas(mCollectList);
                        mCollectAdapter.notifyDataSetChanged();
                    }
                    xListView.stopRefresh(DateUtil.getTimeDescription());
                    break;
                case 201:
                    mCollectList = (List<CollectMode>) msg.obj;

                    // Only a non-empty result is appended; an empty one leaves the rows as they
                    // are, and both list states still end.
                    if (mCollectList != null && mCollectList.size() > 0) {
                        mCollectAdapter.addlist(mCollectList);
                        mCollectAdapter.notifyDataSetChanged();
                    }
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                case 304:
                    // backpage steps page back after onLoadMore's addpage, so the next load-more
                    // asks for the same page number again.
                    page.backpage();
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int initUI() {
        return R.layout.fragment_collect_shop;
    }

    @Override
    public void onLoadMore() {
        // 加载更多
        page.addpage();
        // The page is advanced before the request, so postCollectList reads the new number; from
        // page 1 this asks for the next page with code 201.
        postCollectList(201);
    }

    @Override
    public void onRefresh() {
        // 刷新
        xListView.setRefreshTime(DateUtil.getTimeDescription());
        // A refresh restarts from page 1 and closes the soft keyboard before posting code 200.
        page.setPage(1); // 加载第一页
        AppUtil.closeSoftInput(context);
        LogUtil.i(context, "开始刷新！");
        postCollectList(200);
    }

    private void dealCategoryPop() {
        rl_select = (RelativeLayout) rootView.findViewById(R.id.rl_select);
        select_leibie = (TextView) rootView.findViewById(R.id.select_leibie);
        img_drop = (ImageView) rootView.findViewById(R.id.img_drop);
        // The arrow starts pointing down; showPopWindow and closePopWindow switch it to match
        // whether the popup is open.
        img_drop.setImageResource(R.mipmap.dropdown);

        rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow();
            }
        });
    }

    private void initData() {
        data = new ArrayList<Category>();/*内容数据源*/
        Category category = new Category("", "全部分类");
        data.add(category);// 添加“全部分类”
    }

    private void initPopWindow() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dropdownlist_popupwindow, null, false);
        ListView listview = (ListView) layout.findViewById(R.id.listView);
        // Names are copied into the array once, so categories that setCategoryData adds after the
        // first build do not appear; positions still match data because new entries are only
        // appended.
        String[] str = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            str[i] = data.get(i).getName();
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.category_item_dropdown, str);/*在下拉菜单中的每条记录显示的内容的布局*/
        listview.setAdapter(arrayAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("testCateGory", "onItemClick ---> " + data.get(position).getName());
                CollectGoodFragment.this.closePopWindow();
                select_leibie.setText(data.get(position).getName());
                //  获取点击的内容对应的key

                mSelectedModelType = data.get(position).getCode();
                // A choice restarts from page 1 with code 200, so the filtered result replaces the
                // rows; picking index 0 sets the type to "" and drops the filter.
                page.setPage(1);
                postCollectList(200);
            }
        });

        // The popup is not focusable and outside touches do not close it, so it closes only
        // through a row tap or another tap on rl_select.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                false);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        popupWindow.setOutsideTouchable(false);/*可设置点击外侧不关闭*/
        popupWindow.showAsDropDown(rl_select);
    }

    public void showPopWindow() {
        // The first call builds and shows the popup; later calls toggle it.
        if (popupWindow == null) {
            initPopWindow();
            img_drop.setImageResource(R.mipmap.up);
        } else {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                img_drop.setImageResource(R.mipmap.dropdown);
            } else {
                popupWindow.showAsDropDown(rl_select);
                img_drop.setImageResource(R.mipmap.up);
            }

        }
    }

    public void closePopWindow() {
        // Does nothing when the popup was never built or is already hidden.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            img_drop.setImageResource(R.mipmap.dropdown);
        }

    }

    public void setCategoryData(List<Category> list) {
        for (Category category : list) {
            // Entries already in data, as judged by Category.equals, are skipped; new ones go
            // after the existing ones.
            if (!data.contains(category)) {
                data.add(category);
            }
        }
    }

    public void setEditMode(boolean isEdit) {
        // Does nothing before initActivity has created the adapter; the callback is set again on
        // each call, and ids already in mCollectSelectedList are kept.
        if (mCollectAdapter != null) {
            mCollectAdapter.setEditMode(isEdit);
            // 设置回调接口
            mCollectAdapter.setAdapterCallback(new CollectAdapter.IAdapterCallback() {
                @Override
                public void setChecked(String id) {
                    mCollectSelectedList.add(id);
                }

                @Override
                public void setUnChecked(String id) {
                    if (mCollectSelectedList.contains(id)) {
                        // remove(Object) drops only the first matching id.
                        mCollectSelectedList.remove(id);
                    }
                }
            });
            // Redraws the rows so they pick up the new edit mode.
            mCollectAdapter.notifyDataSetChanged();
        }
    }
}
