package velbelix.jshx.com.velbelix.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.poi.PoiResult;

/**
 * 百度地图上一次 POI 检索结果的覆盖物：保存检索结果，点击某个 POI 时回调 onPoiClick
 */
public class PoiOverlay {
    protected BaiduMap mBaiduMap;
    private PoiResult mPoiResult;

    public PoiOverlay(BaiduMap baiduMap) {
        this.mBaiduMap = baiduMap;
    }

    /**
     * 设置 POI 检索结果
     */
    public void setData(PoiResult poiResult) {
        this.mPoiResult = poiResult;
    }

    public PoiResult getPoiResult() {
        return mPoiResult;
    }

    /**
     * 点击了结果中第 i 个 POI；子类重写进行处理，返回 true 表示已处理
     */
    public boolean onPoiClick(int i) {
        return false;
    }
}
