/*
 * Shows the signed-in user's collected items as a paged pull-to-refresh list. The list can be
 * filtered by category through a drop-down popup, and tapping an item opens its detail screen.
 * Refresh, load-more and category picks all go through postCollectList, which sends the current
 * page and a message code to HttpUtils; mHandler then replaces the adapter's data for code 200 or
 * appends to it for 201. The page counter is shared: refresh and category picks reset it to 1,
 * load-more advances it, and a 304 reply steps it back. In edit mode the adapter reports checked
 * and unchecked ids into mCollectSelectedList.
 */
package velbelix.jshx.com.velbelix.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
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
import velbelix.jshx.com.velbelix.ui.EventDetailActivity;
import velbelix.jshx.com.velbelix.ui.HotelDetailActivity;
import velbelix.jshx.com.velbelix.ui.RestaurantDetailActivity;
import velbelix.jshx.com.velbelix.ui.ScenicDetailActivity;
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

/**
 * 收藏商品
 *
 */
public class CollectShopFragment extends BaseFragment implements IXListViewLoadMore, IXListViewRefreshListener {

    private XListView xListView;
    private RelativeLayout rl_select;
    private TextView select_leibie;
    private ImageView img_drop;
    private PopupWindow popupWindow = null;

    /**
     * Category choices for the popup, created in initData with a first entry whose empty code
     * means no filter; setCategoryData appends to this list, so initData must have run first.
     */
    private List<Category> data;
    private CollectAdapter mCollectAdapter;
    private List<CollectMode> mCollectList;
    private CommonUtil commonUtil;
    /**
     * Empty means every category: postCollectList then leaves modelType out of the request.
     */
    private String mSelectedModelType = "";
    private Page page;
    private String userId;

    /**
     * Ids the adapter reports as checked while in edit mode; it is filled and emptied only through
     * the callback set in setEditMode.
     */
    public List<String> mCollectSelectedList = new ArrayList<>();

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // 重写handleMessage完成在Ui上的修改。
        @Override
        public void handleMessage(Message msg) {
            // 200 is a first-page result that replaces the list, 201 is a further page that is
            // appended, and 304 stops the indicators and steps a failed load-more's page back.
            switch (msg.what) {
                case 200:
                    /**
                     * 数据请求成功后返回的数据，在msg里面
                     */
                    mCollectList = (List<CollectMode>) msg.obj;
                    // Clearing first makes a 200 reply replace the list rather than extend it; if
                    // the reply list is null the adapter is left empty.
                    if (mCollectAdapter.getmDatas().size() != 0) {
                        mCollectAdapter.clear();
                    }
                    if (mCollectList != null) {
                        mCollectAdapter.setmDatas(mCollectList);
                        mCollectAdapter.notifyDataSetChanged();
                    }
                    // Unlike 201 and 304, this case stops only the refresh indicator, passing it
                    // the current time description.
                    xListView.stopRefresh(DateUtil.getTimeDescription());
                    break;
                case 304:
                    page.backpage();
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;

                case 201:
                    /**
                     * 数据请求成功后返回的数据，在msg里面
                     */
                    mCollectList = (List<CollectMode>) msg.obj;
                    // A null or empty page leaves the list unchanged, but both indicators are
                    // still stopped below.
                    if (mCollectList != null && !mCollectList.isEmpty() && mCollectList.size() > 0) {
                        mCollectAdapter.addlist(mCollectList);
                        mCollectAdapter.notifyDataSetChanged();
                    }
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initUI() {
        return R.layout.fragment_collect_shop;
    }

    @Override
    protected void initViews() {
        initData();
        dealCategoryPop();
    }

    @Override
    protected void initActivity() {
        page = new Page();
        xListView = (XListView) rootView.findViewById(R.id.xListView);
        commonUtil = new CommonUtil(context);
        mCollectAdapter = new CollectAdapter(context, R.layout.item_collection);

        xListView.setAdapter(mCollectAdapter);
        xListView.setPullLoadEnable(this);
        xListView.setPullRefreshEnable(this);

        //收藏条目点击事件监听
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts 1 from the list position to index the adapter data, so position 1
                // opens the first item.
                CollectMode item = mCollectAdapter.getmDatas().get(position - 1);
                String modelId = item.getId();
                // Items with no id or no module are ignored; a module other than 4, 0, 5 or 2 also
                // does nothing.
                if (TextUtils.isEmpty(modelId)) {
                    return;
                }
                String modelType = item.getModule();
                if (TextUtils.isEmpty(modelType)) {
                    return;
                }
                if (modelType.equals("4")) {
                    Bundle extras = new Bundle();
                    extras.putString("id", modelId);
                    pageJumpResultActivity(context, HotelDetailActivity.class, extras);

                } else if (modelType.equals("0")) {
                    Bundle extras = new Bundle();
                    extras.putString("scenicid", modelId);
                    extras.putString("type", "1");
                    pageJumpResultActivity(context, ScenicDetailActivity.class, extras);
                } else if (modelType.equals("5")) {
                    Bundle extras = new Bundle();
                    extras.putString("id", modelId);
                    pageJumpResultActivity(context, EventDetailActivity.class, extras);
                } else if (modelType.equals("2")) {
                    Bundle extras = new Bundle();
                    extras.putString("id", modelId);
                    pageJumpResultActivity(context, RestaurantDetailActivity.class, extras);
                }
            }
        });

        // Without a user id the fragment shows a toast and stops here, so no first load is
        // started, though the list listeners are already set.
        userId = new UserSession(context).getUser().getId();
        if (TextUtils.isEmpty(userId)) {
            commonUtil.shortToast("请先登录");
            return;
        }
        // With a network the page is reset to 1 before refreshing; otherwise NetUtil.setNetwork is
        // called and nothing loads.
        if (NetUtil.checkNetWorkStatus(context)) {
            page.setPage(1);
            xListView.startRefresh();
        } else {
            NetUtil.setNetwork(context);
        }
    }

    /**
     * 请求收藏夹列表
     */
    private void postCollectList(int messageWhat) {
        // messageWhat is handed to HttpUtils together with mHandler and picks the handler case for
        // the reply: 200 replaces the list and 201 appends to it. The request carries the user id,
        // collectType 0 and the current page number.
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("userID", userId);
        params.put("collectType", 0);

        // With the default 全部分类 entry selected, mSelectedModelType is empty and the filter is
        // omitted.
        if (!TextUtils.isEmpty(mSelectedModelType)) {
            params.put("modelType", mSelectedModelType);
        }

        HttpUtils.postCollectList(CollectMode.class, "http://www.collect-service.example/lygds/web/userCollection/queryCollect.action",
                params, page.getCurrentPage(), messageWhat, mHandler, commonUtil, xListView);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; a 304 reply steps it back, so the next
        // load-more asks for the same page again.
        page.addpage();
        postCollectList(201);
    }

    @Override
    public void onRefresh() {
        xListView.setRefreshTime(DateUtil.getTimeDescription());
        // Resets to page 1 and asks for code 200, so the reply replaces whatever has been loaded.
        page.setPage(1);
        AppUtil.closeSoftInput(context);
        LogUtil.i(context, "开始刷新！");
        postCollectList(200);
    }

    private void dealCategoryPop() {
        rl_select = (RelativeLayout) rootView.findViewById(R.id.rl_select);
        select_leibie = (TextView) rootView.findViewById(R.id.select_leibie);
        img_drop = (ImageView) rootView.findViewById(R.id.img_drop);
        // Starts with the closed-state arrow; showPopWindow and closePopWindow switch it between
        // dropdown and up to match the popup.
        img_drop.setImageResource(R.mipmap.dropdown);
        rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showPopWindow();
            }
        });
    }

    //初始化弹出框信息
    private void initData() {
        data = new ArrayList<>();
        Category category = new Category("", "全部分类");
        data.add(category);
    }

    private void initPopWindow() {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vPopupWindow = li.inflate(R.layout.dropdownlist_popupwindow, null, false);

        ListView listView = (ListView) vPopupWindow.findViewById(R.id.listView);
        // The labels are copied from data once, when the popup is first built; showPopWindow
        // reuses that popup afterwards.
        String[] strings = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            Category s = data.get(i);
            strings[i] = s.getName();
        }
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.category_item_dropdown, strings));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long arg3) {
                Log.i("testCateGory", "onItemClick ---> "+data.get(position).getName());
                closePopWindow();
                select_leibie.setText(data.get(position).getName());
                // Picking an entry stores its code as the filter and reloads from page 1 with code
                // 200; picking 全部分类 stores an empty code, which removes the filter.
                mSelectedModelType = data.get(position).getCode();
                page.setPage(1);
                postCollectList(200);
            }
        });
        // The popup is not focusable and not outside-touchable, so it closes only when rl_select
        // is tapped again or an entry is picked.
        popupWindow = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAsDropDown(rl_select);
    }

    /**
     * Toggles the popup through three states, updating the arrow icon each time: it builds and
     * shows the popup on first use, dismisses it while it is showing, and shows it again when it
     * is hidden.
     */
    public void showPopWindow() {
        if (popupWindow == null) {
            initPopWindow();
            img_drop.setImageResource(R.mipmap.up);
        } else if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            img_drop.setImageResource(R.mipmap.dropdown);
        } else {
            popupWindow.showAsDropDown(rl_select);
            img_drop.setImageResource(R.mipmap.up);
        }
    }

    /**
     * Does nothing before the popup has been built or while it is hidden.
     */
    public void closePopWindow() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                img_drop.setImageResource(R.mipmap.dropdown);
            }
        }
    }

    /**
     * 设置分类数据
     */
    public void setCategoryData(List<Category> list) {
        // Skips categories already present, judged by List.contains and so by Category's equals;
        // new entries follow the first entry in the order they arrive.
        for (Category category : list) {
            if (!data.contains(category)) {
                data.add(category);
            }
        }
    }

    /**
     * 设置当前编辑状态
     *
     * @param isEditMode true编辑状态  false非编辑状态
     */
    public void setEditMode(boolean isEditMode) {
        // Does nothing before initActivity has created the adapter. Each call installs a new
        // callback that writes into the same mCollectSelectedList, which is not cleared here.
        if (mCollectAdapter != null) {
            mCollectAdapter.setEditMode(isEditMode);
            mCollectAdapter.setAdapterCallback(new CollectAdapter.IAdapterCallback() {
                @Override
                public void setChecked(String id) {
                    // Adds without a duplicate check, so the list holds one entry per setChecked
                    // call.
                    mCollectSelectedList.add(id);
                }

                @Override
                public void setUnChecked(String id) {
                    // remove(Object) drops only the first matching entry.
                    if (mCollectSelectedList.contains(id)) {
                        mCollectSelectedList.remove(id);
                    }
                }
            });
            mCollectAdapter.notifyDataSetChanged();
        }
    }

}
