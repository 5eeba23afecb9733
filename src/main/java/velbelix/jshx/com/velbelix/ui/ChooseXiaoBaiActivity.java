/*
 * Edits which function modules FunctionModule2 reports as showing, using eleven check boxes on
 * their own layout and title. Boxes are bound first, then checked for each name returned by
 * FunctionModule2.getShowingFunctionModuleList. On confirm, every box's state is written back with
 * FunctionModule2.setShowing and the screen finishes, while back finishes with no writes. The name
 * strings in the read loop and in the confirm handler must match exactly, or a box will not
 * reflect what was saved.
 */
package velbelix.jshx.com.velbelix.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.modle.FunctionModule2;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;

public class ChooseXiaoBaiActivity extends BaseActivity {

    /**
     * Each box stands for one module name and must be bound in initViews before the loop below or
     * the confirm handler reads it.
     */
    private CheckBox ck_djrm,ck_zzjj,ck_yjgl,ck_dyfw,ck_lyzx,ck_dp,ck_rmlx,ck_gddzy,ck_whjs,ck_jchd,ck_shfw;
    @Override
    protected void initUI() {
        // This layout must provide every ck_ id used below plus head_title, head_back and
        // btn_queren. A missing view makes findViewById return null, and the first call on that
        // box then fails.
        setContentView(R.layout.activity_choose_xiaobai);
    }

    @Override
    protected void initViews() {
        ((TextView)findViewById(R.id.head_title)).setText("选择外地小白模块");

        // Leaving through back skips setShowing entirely, so box changes made on this screen are
        // discarded.
        findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The view id here is spelled ck_rmxl while the field is ck_rmlx; keep both spellings in
        // mind when renaming.
        ck_rmlx=(CheckBox)findViewById(R.id.ck_rmxl);
        ck_zzjj=(CheckBox)findViewById(R.id.ck_zzjj);
        ck_dyfw=(CheckBox)findViewById(R.id.ck_dyfw);
        ck_gddzy=(CheckBox)findViewById(R.id.ck_gddzy);
        ck_whjs=(CheckBox)findViewById(R.id.ck_whjs);
        ck_lyzx=(CheckBox)findViewById(R.id.ck_lyzx);
        ck_dp=(CheckBox)findViewById(R.id.ck_dp);

        ck_djrm=(CheckBox)findViewById(R.id.ck_djrm);
        ck_yjgl=(CheckBox)findViewById(R.id.ck_yjgl);
        ck_jchd=(CheckBox)findViewById(R.id.ck_jchd);
        ck_shfw=(CheckBox)findViewById(R.id.ck_shfw);


        // Only names present in this list lead to setChecked(true). Nothing here sets a box to
        // unchecked, so absent modules keep the layout's initial state.
        List<FunctionModule2> enableds=FunctionModule2.getShowingFunctionModuleList(ChooseXiaoBaiActivity.this);
        // Example: with entries "热门路线" and "生活服务", only ck_rmlx and ck_shfw are checked. Unknown
        // names fall through every branch and are ignored.
        for(int i=0;i<enableds.size();i++){
            String name=enableds.get(i).getName();
            if ("热门路线".equals(name)){
                ck_rmlx.setChecked(true);
            }else if ("当季热门".equals(name)){
                ck_djrm.setChecked(true);
            }else if ("自助讲解".equals(name)){
                ck_zzjj.setChecked(true);
            }else if ("游记攻略".equals(name)){
                ck_yjgl.setChecked(true);
            }else if ("导游服务".equals(name)){
                ck_dyfw.setChecked(true);
            }else if ("旅游资讯".equals(name)){
                ck_lyzx.setChecked(true);
            }else if ("门票".equals(name)){
                ck_dp.setChecked(true);
            }else if ("定制游".equals(name)){
                ck_gddzy.setChecked(true);
            }else if ("文化介绍".equals(name)){
                ck_whjs.setChecked(true);
            }else if ("特价推荐".equals(name)){
                ck_jchd.setChecked(true);
            }else if ("生活服务".equals(name)){
                ck_shfw.setChecked(true);
            }
        }


        // Every one of the eleven names is written on confirm, checked or unchecked, so turning a
        // box off here stores false instead of leaving the old value.
        findViewById(R.id.btn_queren).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each if/else passes the box's isChecked value as the flag. Adding a module means
                // adding one such pair with the same name string used in the read loop.
                if (ck_rmlx.isChecked()){
                    FunctionModule2.setShowing("热门路线",true,ChooseXiaoBaiActivity.this);
                }else{
                    FunctionModule2.setShowing("热门路线",false,ChooseXiaoBaiActivity.this);
                }

                if (ck_djrm.isChecked()){
                    FunctionModule2.setShowing("当季热门",true,ChooseXiaoBaiActivity.this);
                }else{
                    FunctionModule2.setShowing("当季热门",false,ChooseXiaoBaiActivity.this);
                }

                if (ck_yjgl.isChecked()){
                    FunctionModule2.setShowing("游记攻略",true,ChooseXiaoBaiActivity.this);
                }else{
                    FunctionModule2.setShowing("游记攻略",false,ChooseXiaoBaiActivity.this);
                }
                if (ck_zzjj.isChecked()){
                    FunctionModule2.setShowing("自助讲解",true,ChooseXiaoBaiActivity.this);
                }else{
                    FunctionModule2.setShowing("自助讲解",false,ChooseXiaoBaiActivity.this);
                }
                if (ck_dyfw.isChecked()){
                    FunctionModule2.setShowing("导游服务",true,ChooseXiaoBaiActivity.this);
                }else{
                    FunctionModule2.setShowing("导游服务",false,ChooseXiaoBaiActivity.this);
                }
                if (ck_lyzx.isChecked()){
                    FunctionModule2.setShowing("旅游资讯",true,ChooseXiaoBaiActivity.this);
                }else{
                    FunctionModule2.setShowing("旅游资讯",false,ChooseXiaoBaiActivity.this);
                }
                if (ck_dp.isChecked()){
                    FunctionModule2.setShowing("门票",true,ChooseXiaoBaiActivity.this);
                }else{
                    FunctionModule2.setShowing("门票",false,ChooseXiaoBaiActivity.this);
                }
                if (ck_gddzy.isChecked()){
                    FunctionModule2.setShowing("定制游",true,ChooseXiaoBaiActivity.this);
                }else{
                    FunctionModule2.setShowing("定制游",false,ChooseXiaoBaiActivity.this);
                }
                if (ck_whjs.isChecked()){
                    FunctionModule2.setShowing("文化介绍",true,ChooseXiaoBaiActivity.this);
                }else{
                    FunctionModule2.setShowing("文化介绍",false,ChooseXiaoBaiActivity.this);
                }
                if (ck_jchd.isChecked()){
                    FunctionModule2.setShowing("特价推荐",true,ChooseXiaoBaiActivity.this);
                }else{
                    FunctionModule2.setShowing("特价推荐",false,ChooseXiaoBaiActivity.this);
                }
                if (ck_shfw.isChecked()){
                    FunctionModule2.setShowing("生活服务",true,ChooseXiaoBaiActivity.this);
                }else{
                    FunctionModule2.setShowing("生活服务",false,ChooseXiaoBaiActivity.this);
                }



                // The screen finishes only after the handler has issued every setShowing call.
                finish();

            }
        });
    }

    /**
     * This screen has no setup beyond initUI and initViews.
     */
    @Override
    protected void initActivity(Bundle savedInstanceState) {

    }
}
