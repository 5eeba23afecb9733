/*
 * Lets the user choose which function modules FunctionModule reports as showing, using a screen of
 * eleven check boxes. initViews binds each box, then checks the boxes whose module name appears in
 * FunctionModule.getShowingFunctionModuleList, so the screen opens with the stored choice. The
 * confirm button writes the state of every box back through FunctionModule.setShowing, one name at
 * a time, and then closes the screen. The back button closes it without writing anything. A box
 * keeps its stored state only if its module name string is identical in the read loop and in the
 * write calls.
 */
package velbelix.jshx.com.velbelix.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.modle.FunctionModule;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;

public class ChooseLocalActivity extends BaseActivity {

    /**
     * One box per module name, each bound in initViews before the read loop or the confirm handler
     * uses it. A new box needs its own findViewById, a branch in the read loop and a setShowing
     * call in the confirm handler.
     */
    private CheckBox ck_djrm,ck_zzjj,ck_yjgl,ck_dyfw,ck_lyzx,ck_dp,ck_rmlx,ck_gddzy,ck_whjs,ck_jchd,ck_shfw;
    @Override
    protected void initUI() {
        // The layout must contain head_title, head_back, btn_queren and every ck_ id bound in
        // initViews. findViewById returns null for a missing id, and the later setText, setChecked
        // or isChecked call then throws.
        setContentView(R.layout.activity_choose_locals);
    }

    @Override
    protected void initViews() {
        ((TextView)findViewById(R.id.head_title)).setText("选择本地土著模块");

        // Back closes the screen without any setShowing call, so box changes made on this screen
        // are not saved.
        findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ck_djrm=(CheckBox)findViewById(R.id.ck_djrm);
        ck_zzjj=(CheckBox)findViewById(R.id.ck_zzjj);
        ck_yjgl=(CheckBox)findViewById(R.id.ck_yjgl);
        ck_lyzx=(CheckBox)findViewById(R.id.ck_lyzx);
        ck_dp=(CheckBox)findViewById(R.id.ck_dp);
        // The field is ck_rmlx but the view id is ck_rmxl, so a search for either spelling finds
        // only one of them.
        ck_rmlx=(CheckBox)findViewById(R.id.ck_rmxl);
        ck_zzjj=(CheckBox)findViewById(R.id.ck_zzjj);
        ck_dyfw=(CheckBox)findViewById(R.id.ck_dyfw);
        ck_gddzy=(CheckBox)findViewById(R.id.ck_gddzy);
        ck_whjs=(CheckBox)findViewById(R.id.ck_whjs);
        ck_djrm=(CheckBox)findViewById(R.id.ck_djrm);
        ck_jchd=(CheckBox)findViewById(R.id.ck_jchd);
        ck_shfw=(CheckBox)findViewById(R.id.ck_shfw);

        // The read loop only sets boxes to checked and never sets them to unchecked. A module
        // absent from the list leaves its box in whatever state the layout gives it.
        List<FunctionModule> enableds=FunctionModule.getShowingFunctionModuleList(ChooseLocalActivity.this);
        // Example: if the list holds entries named "门票" and "定制游", only ck_dp and ck_gddzy are
        // checked. A name that matches no branch is skipped, and a repeated name only checks the
        // same box again.
        for (int i=0;i<enableds.size();i++){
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

        // Confirm writes all eleven names, checked or not, so a box left unchecked here explicitly
        // stores false instead of keeping its earlier value.
        findViewById(R.id.btn_queren).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ck_rmlx.isChecked()){
                    FunctionModule.setShowing("热门路线",true,ChooseLocalActivity.this);
                }else{
                    FunctionModule.setShowing("热门路线",false,ChooseLocalActivity.this);
                }

                if (ck_djrm.isChecked()){
                    FunctionModule.setShowing("当季热门",true,ChooseLocalActivity.this);
                }else{
                    FunctionModule.setShowing("当季热门",false,ChooseLocalActivity.this);
                }

                if (ck_yjgl.isChecked()){
                    FunctionModule.setShowing("游记攻略",true,ChooseLocalActivity.this);
                }else{
                    FunctionModule.setShowing("游记攻略",false,ChooseLocalActivity.this);
                }
                if (ck_zzjj.isChecked()){
                    FunctionModule.setShowing("自助讲解",true,ChooseLocalActivity.this);
                }else{
                    FunctionModule.setShowing("自助讲解",false,ChooseLocalActivity.this);
                }
                if (ck_dyfw.isChecked()){
                    FunctionModule.setShowing("导游服务",true,ChooseLocalActivity.this);
                }else{
                    FunctionModule.setShowing("导游服务",false,ChooseLocalActivity.this);
                }
                if (ck_lyzx.isChecked()){
                    FunctionModule.setShowing("旅游资讯",true,ChooseLocalActivity.this);
                }else{
                    FunctionModule.setShowing("旅游资讯",false,ChooseLocalActivity.this);
                }
                if (ck_dp.isChecked()){
                    FunctionModule.setShowing("门票",true,ChooseLocalActivity.this);
                }else{
                    FunctionModule.setShowing("门票",false,ChooseLocalActivity.this);
                }
                if (ck_gddzy.isChecked()){
                    FunctionModule.setShowing("定制游",true,ChooseLocalActivity.this);
                }else{
                    FunctionModule.setShowing("定制游",false,ChooseLocalActivity.this);
                }
                if (ck_whjs.isChecked()){
                    FunctionModule.setShowing("文化介绍",true,ChooseLocalActivity.this);
                }else{
                    FunctionModule.setShowing("文化介绍",false,ChooseLocalActivity.this);
                }
                if (ck_jchd.isChecked()){
                    FunctionModule.setShowing("特价推荐",true,ChooseLocalActivity.this);
                }else{
                    FunctionModule.setShowing("特价推荐",false,ChooseLocalActivity.this);
                }
                if (ck_shfw.isChecked()){
                    FunctionModule.setShowing("生活服务",true,ChooseLocalActivity.this);
                }else{
                    FunctionModule.setShowing("生活服务",false,ChooseLocalActivity.this);
                }

                // The screen closes only after all eleven setShowing calls have been made in this
                // handler.
                finish();

            }
        });
    }

    /**
     * Setup all happens in initUI and initViews, so this has nothing to do.
     */
    @Override
    protected void initActivity(Bundle savedInstanceState) {

    }
}
