/*
 * Shows a grid of feature shortcuts and opens the matching screen when one is tapped. The grid's
 * data comes from FunctionModule.getShowingFunctionModuleList, with a fixed "更多应用" entry added
 * last. initViews builds the grid once and onResume rebuilds it, so the grid shows the current
 * list each time the screen comes back to the foreground. A tap looks up the item by position in
 * the adapter's data and chooses the screen by its display name.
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
import velbelix.jshx.com.velbelix.modle.FunctionModule;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;

public class LocalsActivity extends BaseActivity {
    private GridView gv;
    private FunctionModuleAdapter adapter;
    @Override
    protected void initUI() {
        setContentView(R.layout.activity_locals);
    }

    @Override
    protected void initViews() {
        TextView head_title = (TextView)findViewById(R.id.head_title);
        head_title.setText("本地土著");
        findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        gv = (GridView) findViewById(R.id.gv);
        // The adapter is created here and reused by onResume, so onResume depends on initViews
        // having run first.
        adapter = new FunctionModuleAdapter(this,R.layout.item_function_module);
        List<FunctionModule> localFunctionModuleList = FunctionModule.getShowingFunctionModuleList(this);
        // Added after the fetched list so this entry is always the last cell; tapping it opens
        // ChooseLocalActivity.
        localFunctionModuleList.add(new FunctionModule("更多应用",R.mipmap.gdyy,true));
        adapter.setmDatas(localFunctionModuleList);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Routing matches the exact display name, so changing a module's name string
                // breaks its navigation; a name with no matching branch does nothing.
                String name = adapter.getmDatas().get(i).getName();
                if("定制游".equals(name)){
                    pageJumpResultActivity(LocalsActivity.this,HightPersonalTourActivity.class,null);
                }else if("热门路线".equals(name)){
                    pageJumpResultActivity(LocalsActivity.this, RouteListActivity.class,null);
                }else if("自助讲解".equals(name)){
                    pageJumpResultActivity(LocalsActivity.this,ScenicListActivity.class,null);
                }else if("导游服务".equals(name)){
                    pageJumpResultActivity(LocalsActivity.this, GuideListActivity.class,null);
                }else if("文化介绍".equals(name)){
                    pageJumpResultActivity(LocalsActivity.this,CultureActivity.class,null);
                }else if("旅游资讯".equals(name)){
                    pageJumpResultActivity(LocalsActivity.this, TravelNewsActivity.class,null);
                }else if("门票".equals(name)){
                    pageJumpResultActivity(LocalsActivity.this,OrderTicketActivity.class,null);
                }else if("当季热门".equals(name)){
                    pageJumpResultActivity(LocalsActivity.this,DJRMActivity.class,null);
                }else if("游记攻略".equals(name)){
                    pageJumpResultActivity(LocalsActivity.this,LocalTravelActivity.class,null);
                }else  if("特价推荐".equals(name)){
                    pageJumpResultActivity(LocalsActivity.this,SpecialHuodongActivity.class,null);
                }else  if("生活服务".equals(name)){
                    pageJumpResultActivity(LocalsActivity.this,ShenHuoFuWuActivity.class,null);
                }else if("更多应用".equals(name)){
                    pageJumpResultActivity(LocalsActivity.this,ChooseLocalActivity.class,null);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        // Adds the same trailing entry as initViews, so both paths produce the same grid layout
        // before notifyDataSetChanged redraws it.
        List<FunctionModule> localFunctionModuleList = FunctionModule.getShowingFunctionModuleList(LocalsActivity.this);
        localFunctionModuleList.add(new FunctionModule("更多应用",R.mipmap.gdyy,true));
        adapter.setmDatas(localFunctionModuleList);
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {

    }



    class FunctionModuleAdapter extends CommonAdapter<FunctionModule>{
        public  FunctionModuleAdapter(Context context,int layoutId){
            super(context,layoutId);
        }

        @Override
        public void convert(ViewHolder holder, FunctionModule item) {
            holder.setImageResource(R.id.item_function_module_img,item.getIconSourceId());
            holder.setText(R.id.item_function_module_title,item.getName());
        }
    }
}
