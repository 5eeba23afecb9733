/*
 * Lets the user pick one of three place categories, type a keyword, list matching places near the
 * device's location, and open a detail screen for a tapped row. Picking a category sets type to 0
 * and choosetype to "1", "2" or "3", swaps the category panel for the list, and binds that
 * category's adapter and item-click handler. A search from the button or the keyboard goes through
 * onRefresh, which posts a request with the keyword and the last located coordinates. The reply
 * comes back through handler, which fills the adapter matching choosetype. Back, from the header
 * or the system, returns to the category panel while a category is chosen and closes the screen
 * otherwise.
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
import velbelix.jshx.com.velbelix.modle.Place;
import velbelix.jshx.com.velbelix.modle.PublicBuilder;
import velbelix.jshx.com.velbelix.modle.PublicBuilderSearchJson;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.LocationHelper;
import velbelix.jshx.com.velbelix.tool.Page;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.AppUtil;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;

public class SearchBuildActivity extends BaseActivity {

    private CommonUtil commonUtil;
    private Page page;
    /**
     * Assigned in initActivity, so the click handlers set up in initViews can use it only once
     * they actually fire.
     */
    public ListView xListView;
    private EditText etSearch;
    private TextView tvScience, tvHotel, tv1;
    private LinearLayout container1;
    /**
     * Last trimmed keyword; onRefresh rewrites it from the field right before sending.
     */
    private String title = "";
    private ScenicAdapter scenicAdapter;
    private BuilderAdapter builderAdapter1,builderAdapter2;
    /**
     * 0 while a category is chosen and the list is shown, 1 while the category panel is shown;
     * both back paths and both search triggers branch on it.
     */
    private int type = 1;
    /**
     * Which category the list belongs to: "1" scenic places, "2" parks and squares, "3" public
     * buildings, empty before any pick. It selects the request in onRefresh and the reply branch
     * in handler, and going back does not clear it.
     */
    private String choosetype = "";
    /**
     * Last result lists per category, kept only as the list handed to the matching adapter.
     */
    private List<Place> sceniclist;
    private List<PublicBuilder> publicBuilderList,publicBuilderList2;
    /**
     * Longitude and latitude as strings, filled by the location callback; they stay null until it
     * runs, and a search before then sends them as they are.
     */
    private String lon,lat;

    /**
     * Created as a field while the activity is built, so handleMessage runs on that thread's
     * looper and may update views. Only messages with what 201 are acted on; any other is ignored.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 201:
                    // A branch runs only when the current choosetype and the reply's class agree,
                    // so a place reply is never shown in a building list. The two building
                    // categories share a reply class, so choosetype alone separates them.
                    if ("1".equals(choosetype) && msg.obj instanceof PlaceSearchJson) {
                        PlaceSearchJson placeSearchJson = (PlaceSearchJson) msg.obj;
                        // S000 shows the results: hide the hint, rebind the adapter, then replace
                        // its rows. S111 shows the no-results hint and leaves the list as
                        // onRefresh cleared it. Any other code changes nothing.
                        if ("S000".equals(placeSearchJson.getMsg())) {
                            tv1.setVisibility(View.GONE);
                            xListView.setAdapter(scenicAdapter);
                            sceniclist = placeSearchJson.getResult();
                            if (scenicAdapter.getmDatas().size() != 0) {
                                scenicAdapter.clear();
                            }
                            scenicAdapter.setmDatas(sceniclist);
                            scenicAdapter.notifyDataSetChanged();
                        }else if ("S111".equals(placeSearchJson.getMsg())){
                            tv1.setText("没有搜索到相关内容");
                            tv1.setVisibility(View.VISIBLE);
                        }
                    } else if("2".equals(choosetype) && msg.obj instanceof PublicBuilderSearchJson){
                        PublicBuilderSearchJson publicBuilderSearchJson = (PublicBuilderSearchJson) msg.obj;
                        if ("S000".equals(publicBuilderSearchJson.getMsg())) {
                            tv1.setVisibility(View.GONE);
                            xListView.setAdapter(builderAdapter1);
                            publicBuilderList = publicBuilderSearchJson.getResult();
                            if (builderAdapter1.getmDatas().size() != 0) {
                                builderAdapter1.clear();
                            }
                            builderAdapter1.setmDatas(publicBuilderList);
                            builderAdapter1.notifyDataSetChanged();
                        }else if ("S111".equals(publicBuilderSearchJson.getMsg())){
                            tv1.setText("没有搜索到相关内容");
                            tv1.setVisibility(View.VISIBLE);
                        }
                    }else if("3".equals(choosetype) && msg.obj instanceof PublicBuilderSearchJson){
                        PublicBuilderSearchJson publicBuilderSearchJson = (PublicBuilderSearchJson) msg.obj;
                        if ("S000".equals(publicBuilderSearchJson.getMsg())) {
                            tv1.setVisibility(View.GONE);
                            xListView.setAdapter(builderAdapter2);
                            publicBuilderList2= publicBuilderSearchJson.getResult();
                            if (builderAdapter2.getmDatas().size() != 0) {
                                builderAdapter2.clear();
                            }
                            builderAdapter2.setmDatas(publicBuilderList2);
                            builderAdapter2.notifyDataSetChanged();
                        }else if ("S111".equals(publicBuilderSearchJson.getMsg())){
                            tv1.setText("没有搜索到相关内容");
                            tv1.setVisibility(View.VISIBLE);
                        }

                    }
                    break;
            }
        }
    };

    /**
     * Inflates the layout; the view lookups in initViews and initActivity depend on it having run.
     */
    @Override
    protected void initUI() {
        setContentView(R.layout.activity_search_build);
    }

    /**
     * Creates the three adapters, all on the same row layout, and wires the header back, search
     * and category controls. It also assigns etSearch, container1 and tv1, which initSearch and
     * the click handlers use.
     */
    @Override
    protected void initViews() {
        scenicAdapter = new ScenicAdapter(this, R.layout.item_scenic);
        builderAdapter1 = new BuilderAdapter(this, R.layout.item_scenic);
        builderAdapter2 = new BuilderAdapter(this, R.layout.item_scenic);
        // Mirrors onBackPressed: inside a category it empties the field and hint, shows the panel
        // with the prompt text and sets type back to 1; otherwise it closes the activity.
        findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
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
        etSearch = findViewById(R.id.et_search);
        tvScience = findViewById(R.id.select_scenic);
        tvHotel = findViewById(R.id.select_hotel);
        tvScience.setOnClickListener(this);
        tvHotel.setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type check comes first, so an empty field with no category chosen still asks
                // for a category. Like the keyboard search action, this path trims the text.
                if (type == 0) {
                    title = etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(title)) {
                        onRefresh();
                    } else {
                        commonUtil.shortToast("搜索内容不能为空!");
                    }
                } else {
                    commonUtil.shortToast("请选择要搜索的类型");
                }
            }
        });
        container1 = (LinearLayout) findViewById(R.id.container1);
        tv1 = findViewById(R.id.tv1);
        // The field starts unclickable; picking a category makes it clickable and going back makes
        // it unclickable again.
        etSearch.setClickable(false);
        // Picking scenic places hides the panel and hint, shows the list, sets the hint, raises
        // the keyboard, then enters search mode with choosetype "1". Old rows are cleared so
        // earlier results don't show before the first search.
        findViewById(R.id.scenic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                container1.setVisibility(View.GONE);
                xListView.setVisibility(View.VISIBLE);
                tv1.setVisibility(View.GONE);
                etSearch.setHint("搜索景区");
                etSearch.setClickable(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(etSearch, 0);
                type = 0;
                choosetype = "1";
                if (scenicAdapter.getmDatas().size() != 0) {
                    scenicAdapter.clear();
                }
                xListView.setAdapter(scenicAdapter);
                // Each category pick replaces the list's item listener, so a tap opens the detail
                // for the adapter just bound. position indexes that adapter's data: a tap on the
                // third row gives position 2 and the third Place's id.
                xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                        Bundle bundle = new Bundle();
                        bundle.putString("scenicid", scenicAdapter.getmDatas().get(position).getId());
                        // Scenic detail gets its id under scenicid plus type "1"; the building
                        // categories pass only publicid.
                        bundle.putString("type","1");
                        pageJumpResultActivity(SearchBuildActivity.this, ScenicDetailActivity.class, bundle);
                    }
                });
            }
        });
        // Same steps as the scenic pick, for parks and squares: choosetype "2", builderAdapter1
        // and PublicDetailActivity.
        findViewById(R.id.gongyuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                container1.setVisibility(View.GONE);
                tv1.setVisibility(View.GONE);
                xListView.setVisibility(View.VISIBLE);
                etSearch.setHint("搜索公园广场");
                etSearch.setClickable(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(etSearch, 0);
                type = 0;
                choosetype = "2";
                if (builderAdapter1.getmDatas().size() != 0) {
                    builderAdapter1.clear();
                }
                xListView.setAdapter(builderAdapter1);
                xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                        Bundle bundle = new Bundle();
                        bundle.putString("publicid", builderAdapter1.getmDatas().get(position).getId());
                        pageJumpResultActivity(SearchBuildActivity.this, PublicDetailActivity.class, bundle);
                    }
                });
            }
        });
        // Same steps again, for public buildings: choosetype "3", builderAdapter2 and
        // PublicDetailActivity.
        findViewById(R.id.jianzhu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                container1.setVisibility(View.GONE);
                tv1.setVisibility(View.GONE);
                xListView.setVisibility(View.VISIBLE);
                etSearch.setHint("搜索建筑雕塑");
                etSearch.setClickable(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(etSearch, 0);
                type = 0;
                choosetype = "3";
                if (builderAdapter2.getmDatas().size() != 0) {
                    builderAdapter2.clear();
                }
                xListView.setAdapter(builderAdapter2);
                xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                        Bundle bundle = new Bundle();
                        bundle.putString("publicid", builderAdapter2.getmDatas().get(position).getId());
                        pageJumpResultActivity(SearchBuildActivity.this, PublicDetailActivity.class, bundle);
                    }
                });
            }
        });
    }

    /**
     * Finds the list, builds the helpers and the keyboard search, and starts locating. initSearch
     * reads etSearch, so initViews must already have run.
     */
    @Override
    protected void initActivity(Bundle savedInstanceState) {
        xListView = (ListView) findViewById(R.id.xlistview);
        commonUtil = new CommonUtil(this);
        page = new Page();
        initSearch();
        // The callback fills lon and lat whenever a fix arrives; a search sent earlier carries
        // whatever they held at that moment.
        LocationHelper.getInstance().locate(SearchBuildActivity.this, new LocationHelper.LocationListener() {
            @Override
            public void onGetLocation(BDLocation bdLocation) {
                // Doubles become strings by concatenation, so a longitude of 119.22 becomes
                // "119.22".
                lon = bdLocation.getLongitude()+"";
                lat = bdLocation.getLatitude()+"";
            }
        });
        // The list stays hidden until a category is picked.
        xListView.setVisibility(View.GONE);
    }

    /**
     * System back follows the header back button: it leaves search mode first and closes the
     * screen only from the category panel.
     */
    @Override
    public void onBackPressed() {
        if (type == 0) {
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

    /**
     * 搜索，键盘搜索事件
     */
    private void initSearch() {
        // Reacts to the keyboard's search action or an Enter key. The event is null for plain IME
        // actions, so it is checked before its key code is read.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // The trimmed text decides emptiness here. onRefresh then re-reads and trims
                    // the field, and that text is what gets sent.
                    title = etSearch.getText().toString().trim();
                    // The cursor is hidden after submitting; the touch listener below shows it
                    // again.
                    etSearch.setCursorVisible(false);
                    if (!TextUtils.isEmpty(title)) {
                        // Unlike the search button, this path checks for empty text first, so an
                        // empty field asks for text even when no category is chosen.
                        if (type == 0) {
                            onRefresh();
                        } else {
                            commonUtil.shortToast("请选择要搜索的类型");
                        }
                    } else {
                        commonUtil.shortToast("搜索内容不能为空!");
                    }
                    // True consumes the action; any other action returns false and keeps its
                    // default handling.
                    return true;
                }
                return false;
            }
        });
        etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etSearch.setCursorVisible(true);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    etSearch.setCursorVisible(true);
                }
                // Returning false lets the EditText still handle the touch itself, such as taking
                // focus and placing the cursor.
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.select_hotel:
                break;
            default:
                break;
        }
    }

    /**
     * 按当前类型重新搜索
     */
    public void onRefresh() {
        // Resets paging, clears the current category's rows, hides the keyboard and posts a search
        // for the trimmed field text. Both callers require type 0 first, which is set only
        // together with a choosetype, so one of the three branches below sends a request.
        page.setPage(1);
        if ("1".equals(choosetype)) {
            if (scenicAdapter.getmDatas().size() != 0) {
                scenicAdapter.clear();
            }
        } else if ("2".equals(choosetype)) {
            if (builderAdapter1.getmDatas().size() != 0) {
                builderAdapter1.clear();
            }
        } else if ("3".equals(choosetype)) {
            if (builderAdapter2.getmDatas().size() != 0) {
                builderAdapter2.clear();
            }
        }
        AppUtil.closeSoftInput(SearchBuildActivity.this);
        LogUtil.i(ShopActivity.class, "开始刷新！");
        HttpUtils.HelpRequestParams requestParams = HttpUtils.newHelpRequestParams();
        HttpUtils.setFakeListSizeAndTotal(10, 100);
        title = etSearch.getText().toString().trim();
        // Scenic places use the scenic list endpoint with no publicType. The other two categories
        // use the public builder endpoint and differ only in publicType. x takes longitude and y
        // takes latitude.
        if ("1".equals(choosetype)) {
            requestParams.put("title", title);
            requestParams.put("x", lon);
            requestParams.put("y", lat);
            requestParams.put("row", "1000");
            HttpUtils.postJson(PlaceSearchJson.class, LYGApiUri.URL_SCENIC_LIST, requestParams, handler, commonUtil);
        } else if ("2".equals(choosetype)) {
            requestParams.put("title", title);
            requestParams.put("publicType", "公园广场");
            requestParams.put("x", lon);
            requestParams.put("y", lat);
            requestParams.put("row", "1000");
            HttpUtils.postJson(PublicBuilderSearchJson.class, LYGApiUri.URL_PUBLICBUILDER_LIST, requestParams, handler, commonUtil);
        }else if ("3".equals(choosetype)){
            requestParams.put("title", title);
            requestParams.put("publicType", "公共建筑");
            requestParams.put("x", lon);
            requestParams.put("y", lat);
            requestParams.put("row", "1000");
            HttpUtils.postJson(PublicBuilderSearchJson.class, LYGApiUri.URL_PUBLICBUILDER_LIST, requestParams, handler, commonUtil);
        }
    }

    /**
     * Fills a row with a place's name, backup text and distance, plus the url of its first
     * picture, or an empty string when it has no pictures.
     */
    class ScenicAdapter extends CommonAdapter<Place> {

        public ScenicAdapter(Context context, int LayoutId) {
            super(context, LayoutId);
        }

        @Override
        public void convert(ViewHolder holder, Place s) {
            holder.setText(R.id.item_scenic_title, s.getScenicareaname());
            holder.setText(R.id.item_scenic_summary, s.getBackup());
            holder.setText(R.id.item_scenic_address, s.getDistance());
            if (s.getPics() != null && !s.getPics().isEmpty()) {
                holder.setImageResource(R.id.item_scenic_img, s.getPics().get(0).getUrl());
            } else {
                holder.setImageResource(R.id.item_scenic_img, "");
            }
        }
    }

    class BuilderAdapter extends CommonAdapter<PublicBuilder> {

        public BuilderAdapter(Context context, int LayoutId) {
            super(context, LayoutId);
        }

        /**
         * Fills the same row layout with a building's name, address, distance and thumbnail path,
         * passing an empty string when the path is null or empty.
         */
        @Override
        public void convert(ViewHolder holder, PublicBuilder s) {
            holder.setText(R.id.item_scenic_title, s.getPublicName());
            holder.setText(R.id.item_scenic_summary, s.getAddress());
            holder.setText(R.id.item_scenic_address, s.getDistance());
            if (s.getThumbnailPath() != null && !s.getThumbnailPath().isEmpty()) {
                holder.setImageResource(R.id.item_scenic_img, s.getThumbnailPath());
            } else {
                holder.setImageResource(R.id.item_scenic_img, "");
            }
        }
    }

}
