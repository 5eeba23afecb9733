/*
 * Shows a grid of function tiles for newcomers and opens the matching screen when a tile is
 * tapped. The tiles come from FunctionModule2.getShowingFunctionModuleList, and a fixed "更多应用"
 * tile is appended last. A tap is routed by the tile's display name through an if/else chain to a
 * target activity, and names with no match do nothing. onResume rebuilds the tile list and
 * refreshes the adapter, so the grid shows the current list whenever the screen comes back to the
 * front.
 */
package velbelix.jshx.com.velbelix.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.modle.FunctionModule2;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;

/**
 *  外地小白
 */
public class ForeignerActivity extends BaseActivity {
    private GridView gv;

    /**
     * Created in initViews and reused in onResume, so onResume depends on initViews having run
     * first.
     */
    private FunctionModuleAdapter adapter;
    @Override
    protected void initUI() {
        setContentView(R.layout.activity_waidixiaobai);
    }

    @Override
    protected void initViews() {
        TextView titleTv = (TextView) findViewById(R.id.head_title);
        titleTv.setText("外地小白");
        findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gv= (GridView) findViewById(R.id.gv);
        adapter = new FunctionModuleAdapter(this, R.layout.item_function_module);
        List<FunctionModule2> functionModuleList = FunctionModule2.getShowingFunctionModuleList(this);
        // Appended after the configurable tiles, so "更多应用" is always the last cell in the grid.
        functionModuleList.add(new FunctionModule2("更多应用", R.mipmap.gdyy, true));
        adapter.setmDatas(functionModuleList);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Routes by the tile's name rather than its position, so reordering or hiding
                // tiles does not change where a tile leads.
                String name = adapter.getmDatas().get(position).getName();
                if ("定制游".equals(name)) {
                    pageJumpResultActivity(ForeignerActivity.this, HightPersonalTourActivity.class,null);
                } else if ("热门路线".equals(name)) {
                    pageJumpResultActivity(ForeignerActivity.this, RouteListActivity.class, null);
                } else if ("自助讲解".equals(name)) {
                    pageJumpResultActivity(ForeignerActivity.this, ScenicListActivity.class,null);
                }
                else if ("导游服务".equals(name)) {
                    pageJumpResultActivity(ForeignerActivity.this, GuideListActivity.class,null);
                } else if ("文化介绍".equals(name)) {
                    pageJumpResultActivity(ForeignerActivity.this, CultureActivity.class,null);
                } else if ("旅游资讯".equals(name)) {
                    pageJumpResultActivity(ForeignerActivity.this, TravelNewsActivity.class,null);
                }

                else if ("门票".equals(name)) {
                    pageJumpResultActivity(ForeignerActivity.this, OrderTicketActivity.class,null);
                } else if ("当季热门".equals(name)) {
                    pageJumpResultActivity(ForeignerActivity.this, DJRMActivity.class,null);
                }

                else if ("游记攻略".equals(name)) {
                    pageJumpResultActivity(ForeignerActivity.this, LocalTravelActivity.class,null);
                }


                else if ("特价推荐".equals(name)) {
                    pageJumpResultActivity(ForeignerActivity.this, SpecialHuodongActivity.class,null);
                }
                else if ("生活服务".equals(name)) {
                    pageJumpResultActivity(ForeignerActivity.this, ShenHuoFuWuActivity.class,null);
                }

                else if ("更多应用".equals(name)) {
                    // The "更多应用" tile opens ChooseXiaoBaiActivity.
                    pageJumpResultActivity(ForeignerActivity.this, ChooseXiaoBaiActivity.class,null);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Builds the list again and appends the extra tile to this new list, then replaces the
        // adapter's data and redraws the grid.
        List<FunctionModule2> functionModuleList = FunctionModule2.getShowingFunctionModuleList(this);
        functionModuleList.add(new FunctionModule2("更多应用", R.mipmap.gdyy, true));
        adapter.setmDatas(functionModuleList);
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {

    }
    class FunctionModuleAdapter extends CommonAdapter<FunctionModule2> {

        public FunctionModuleAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder,FunctionModule2 info) {
            // Each cell shows the module's icon resource and its name.
            holder.setImageResource(R.id.item_function_module_img, info.getIconSourceId());
            holder.setText(R.id.item_function_module_title, info.getName());
        }
    }
}
