/*
 * Maps feature labels to drawable icon ids in nameToSourceMap, a LinkedHashMap that keeps
 * insertion order for the lists built from it. getAllFunctionModuleList creates one FunctionModule
 * per entry, reading its visibility from PreferenceUtil with the label as the key.
 * getShowingFunctionModuleList filters that list down to the visible entries. setShowing writes
 * under the same key, so later list calls reflect the change, while objects already built do not.
 */
package velbelix.jshx.com.velbelix.modle;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.utils.PreferenceUtil;

public class FunctionModule {

    /**
     * Each label serves both as a map key and as a preference key, so changing its text loses any
     * visibility already stored under the old text.
     */
    public static final String DingPiao = "门票";

    public static final String DANGDIGONGLV = "游记攻略";
    public static final String WENHUAJIESHAO = "文化介绍";
    public static final String SPECIALHUODONG = "特价推荐";
    public static final String ZiZhuJiangJie = "自助讲解";
    public static final String LvYouZiXun = "旅游资讯";
    public static final String DangJiReMeng = "当季热门";
    public static final String SHENGHUO = "生活服务";
    public static final String DAOYOUFUWU = "导游服务";
    public static final String PERSONALTOUR="定制游";
    public static final String REMENGLUXIAN="热门路线";

    //正式版数据
    public static Map<String, Integer> nameToSourceMap = new LinkedHashMap<>();
    static {
        // Each label's place in this insertion order is its position in every list built from this
        // map.
        nameToSourceMap.put(PERSONALTOUR, R.mipmap.icon_foreigner_personal_tour);
        nameToSourceMap.put(REMENGLUXIAN, R.mipmap.rmxl);
        nameToSourceMap.put(DangJiReMeng, R.mipmap.djrm);
        nameToSourceMap.put(ZiZhuJiangJie, R.mipmap.zzjj);
        nameToSourceMap.put(DAOYOUFUWU, R.mipmap.dyfw);
        nameToSourceMap.put(DANGDIGONGLV, R.mipmap.ddgl);
        nameToSourceMap.put(WENHUAJIESHAO, R.mipmap.whjs);
        nameToSourceMap.put(DingPiao,R.mipmap.dp);
        nameToSourceMap.put(LvYouZiXun, R.mipmap.lyzx);
        nameToSourceMap.put(SPECIALHUODONG, R.mipmap.jchd);
        nameToSourceMap.put(SHENGHUO, R.mipmap.shfw);
    }

    //小白版数据
    public static Map<String, Integer> xiaobaiNameToSourceMap = new LinkedHashMap<>();

    public static List<FunctionModule> getAllFunctionModuleList(Context context){
        List<FunctionModule> functionModuleList = new ArrayList<>();
        for (String name : nameToSourceMap.keySet()) {
            // When nothing is stored, these six labels default to shown and the remaining five
            // default to hidden.
            if(SHENGHUO.equals(name)||SPECIALHUODONG.equals(name)||ZiZhuJiangJie.equals(name)||PERSONALTOUR.equals(name)||LvYouZiXun.equals(name)||DingPiao.equals(name)){
                functionModuleList.add(new FunctionModule(name, nameToSourceMap.get(name),
                        PreferenceUtil.getmInstance().getBooleanValueByKey(name, true)));
            }else {
                functionModuleList.add(new FunctionModule(name, nameToSourceMap.get(name),
                        PreferenceUtil.getmInstance().getBooleanValueByKey(name, false)));
            }
        }
        return functionModuleList;
    }

    public static List<FunctionModule> getShowingFunctionModuleList(Context context){
        List<FunctionModule> functionModuleList = new ArrayList<>();
        // Rebuilds the full list on each call, so it reads preferences anew every time.
        List<FunctionModule> allFunctionModuleList= getAllFunctionModuleList(context);
        for (FunctionModule module:allFunctionModuleList) {
            if(module.isShowing()){
                functionModuleList.add(module);
            }
        }
        return functionModuleList;
    }

    public static void setShowing(String key,boolean value,Context context){
        // The key should be one of the label constants; otherwise getAllFunctionModuleList never
        // reads it back.
        PreferenceUtil.getmInstance().putBoolean(key, value).commit();
    }

    private String name;
    private int iconSourceId;
    private boolean isShowing;

    /**
     * Takes an Integer that is unboxed into an int, so passing null throws NullPointerException.
     */
    public FunctionModule(String name, Integer iconSourceId, boolean isShowing) {
        this.name = name;
        this.iconSourceId = iconSourceId;
        this.isShowing = isShowing;
    }

    public int getIconSourceId() {
        return iconSourceId;
    }

    public void setIconSourceId(int iconSourceId) {
        this.iconSourceId = iconSourceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A snapshot taken when the object was built. With no setter, a later setShowing call leaves
     * existing instances unchanged.
     */
    public boolean isShowing() {
        return isShowing;
    }
}
