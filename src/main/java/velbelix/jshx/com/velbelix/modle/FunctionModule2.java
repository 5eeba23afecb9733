/*
 * Builds the list of home-screen function entries, each pairing a display name with an icon
 * resource and a visibility flag. nameToSourceMap is filled once in the static block and keeps
 * insertion order, being a LinkedHashMap, so lists come out in the same order as the put calls.
 * Visibility is stored in PreferenceUtil under the key "w" plus the name. getAllFunctionModuleList
 * reads that key for every entry, getShowingFunctionModuleList filters its result, and setShowing
 * writes the key for later reads.
 */
package velbelix.jshx.com.velbelix.modle;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.utils.PreferenceUtil;

public class FunctionModule2 {
    public static final String DANGDIGONGLV="游记攻略";

    private String name;
    private int iconSourceId;
    private boolean isShowing;
    /**
     * Shared static mapping from entry name to icon resource; its key set is exactly the set of
     * entries the list methods return, so a new entry needs a put in the static block below.
     */
    public static Map<String, Integer> nameToSourceMap =new LinkedHashMap<>();

    public static Map<String, Integer> xiaobaiNameToSourceMap =new LinkedHashMap<>();


    public static final String PERSONALTOUR="定制游";
    public static final String REMENGLUXIAN="热门路线";
    public static final String DangJiReMeng="当季热门";
    public static final String ZiZhuJiangJie="自助讲解";//自助讲解
    public static final String DAOYOUFUWU="导游服务";

    public static final String WENHUAJIESHAO="文化介绍";
    public static final String DingPiao="门票";//门票
    public static final String LvYouZiXun="旅游资讯";//旅游资讯
    public static final String SPECIALHUODONG="特价推荐";

    public static final String SHENGHUO="生活服务";

    static {
        // Putting an existing key again would keep its first position but replace its icon, so
        // each name is put once.
        nameToSourceMap.put(PERSONALTOUR, R.mipmap.icon_foreigner_personal_tour);
        nameToSourceMap.put(REMENGLUXIAN, R.mipmap.rmxl);
        nameToSourceMap.put(DangJiReMeng, R.mipmap.djrm);
        nameToSourceMap.put(ZiZhuJiangJie, R.mipmap.zzjj);

        nameToSourceMap.put(DAOYOUFUWU, R.mipmap.dyfw);
        nameToSourceMap.put(DANGDIGONGLV, R.mipmap.ddgl);

        nameToSourceMap.put(WENHUAJIESHAO, R.mipmap.whjs);
        nameToSourceMap.put(DingPiao, R.mipmap.dp);
        nameToSourceMap.put(LvYouZiXun, R.mipmap.lyzx);
        nameToSourceMap.put(SPECIALHUODONG, R.mipmap.jchd);
        nameToSourceMap.put(SHENGHUO, R.mipmap.shfw);

    }


    /**
     * Builds new objects on every call, so a FunctionModule2 returned earlier keeps its old
     * isShowing after setShowing; call again to see the change.
     */
    public static List<FunctionModule2> getAllFunctionModuleList(Context context) {

        List<FunctionModule2> functionModuleList = new ArrayList<FunctionModule2>();
        for (String name : nameToSourceMap.keySet()) {
            // These modules are shown by default; all others are hidden until enabled
            if(DANGDIGONGLV.equals(name)||DangJiReMeng.equals(name)
                    ||REMENGLUXIAN.equals(name)||DAOYOUFUWU.equals(name)
                    ||PERSONALTOUR.equals(name)||WENHUAJIESHAO.equals(name)
                    ||DingPiao.equals(name)){
                // Example: with nothing stored, DingPiao reads key "w门票" with default true and is
                // shown, while ZiZhuJiangJie falls to the else branch and reads "w自助讲解" with
                // default false, so it stays hidden until setShowing(ZiZhuJiangJie, true, context)
                // stores true.
                FunctionModule2 functionModule = new FunctionModule2(name, nameToSourceMap.get(name)
                        , PreferenceUtil.getmInstance().getBooleanValueByKey("w" + name,true));
                functionModuleList.add(functionModule);
            }else{
                FunctionModule2 functionModule = new FunctionModule2(name, nameToSourceMap.get(name)
                        , PreferenceUtil.getmInstance().getBooleanValueByKey("w" + name,false));
                functionModuleList.add(functionModule);
            }

        }
        return functionModuleList;
    }

    public static List<FunctionModule2> getShowingFunctionModuleList(Context context) {
        List<FunctionModule2> showingModuleList = new ArrayList<>();
        for (FunctionModule2 functionModule : getAllFunctionModuleList(context)) {
            if (functionModule.isShowing()) {
                showingModuleList.add(functionModule);
            }
        }
        return showingModuleList;
    }

    /**
     * iconSourceId arrives as Integer and is unboxed on assignment, so passing null throws
     * NullPointerException; the list methods pass a value taken from nameToSourceMap.
     */
    public FunctionModule2(String name, Integer iconSourceId, boolean isShowing) {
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

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Only persists the flag under "w" plus name; it changes no existing FunctionModule2 object.
     */
    public static void setShowing(String name, boolean showing, Context context) {
        PreferenceUtil.getmInstance().putBoolean("w"+name,showing).commit();

    }
}
