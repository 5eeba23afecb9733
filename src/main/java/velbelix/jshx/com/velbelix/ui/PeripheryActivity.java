/*
 * Shows a Baidu map of places around the user's current position. initActivity creates the POI
 * search, zooms the map to level 13.5 and sets up the location client, which onStart starts and
 * onStop stops. The first location fix centres the map, keeps that point in firstlatl and searches
 * for scenic spots (keyword 景点) around it. onGetPoiResult then draws one marker per result through
 * addOverlays and makes a MyPoiOverlay the marker click handler, which opens a popup with the
 * place name. A separate path, Handler message 1, draws Place markers through initResult and sets
 * its own map and marker click listeners.
 */
package velbelix.jshx.com.velbelix.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiBoundSearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;

import java.util.ArrayList;
import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.modle.BaiduSurrounding;
import velbelix.jshx.com.velbelix.modle.Place;
import velbelix.jshx.com.velbelix.modle.PoiInfos;
import velbelix.jshx.com.velbelix.overlayutil.PoiOverlay;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.ViewUtil;

public class PeripheryActivity extends BaseActivity implements OnGetPoiSearchResultListener,
        OnGetSuggestionResultListener, View.OnClickListener {
    //地图
    private MapView mapView;
    //定位
    private LocationClient mLocationClient;
    /**
     * Receives every fix from mLocationClient. Each fix updates the location dot, and only the
     * first one starts the surrounding search.
     */
    private MyLocationListener mLocationListener;
    /**
     * Guards the one-time centring and search in onReceiveLocation. It is cleared after the first
     * fix, so the later fixes that arrive every second only move the location dot.
     */
    private boolean isFirstIn = true;
    /**
     * Latest fix, overwritten on every callback and read by centerToMyLocation. Until the first
     * fix both values are 0.0.
     */
    private double mLatitude;
    private double mLongtitude;
    //自定义图标
    private BitmapDescriptor mIconMaker;
    private float mCurrentX;
    /**
     * Icon for search-result markers. It is loaded on the first location fix, which happens just
     * before the search whose results use it.
     */
    private BitmapDescriptor mMarker;
    private RadioGroup radio_group;
    private InfoWindow mInfoWindow;
    private ListView in_listrefsh;
    private CommonUtil commonUtil;
    // 百度地图支持
    private PoiSearch mPoiSearch = null;
    private BaiduMap mBaiduMap = null;
    private ArrayAdapter<String> sugAdapter = null;
    private TextView headrirle;
    private boolean list_map = false;
    /**
     * Point of the first fix. addOverlays recentres the map here after placing markers. It is set
     * before the only bound search is issued, so it holds a value by the time any POI result
     * arrives.
     */
    private LatLng firstlatl;
    private int type = 5;
    private List<BaiduSurrounding> baidulist = new ArrayList<>();
    /**
     * Message 1 carries a List<Place> in obj and replaces every overlay with Place markers. Other
     * message codes do nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    initResult((List<Place>) msg.obj);
                    //传过来百度地图的点
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_periphery);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // 初始化搜索模块，注册事件监听
        mPoiSearch = PoiSearch.newInstance();
        // Results of every search come back through this activity's listener methods, including
        // the detail lookup started by MyPoiOverlay.onPoiClick.
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        headrirle = (TextView) findViewById(R.id.head_title);
        findViewById(R.id.head_back).setOnClickListener(this);
        //获取地图控件引用
        mapView = (MapView) findViewById(R.id.around_mapview);
        in_listrefsh = (ListView) findViewById(R.id.land_list);
        radio_group = (RadioGroup) findViewById(R.id.radio_group);
        commonUtil = new CommonUtil(this);
        mBaiduMap = mapView.getMap();
        headrirle.setText("周边");
        //缩放地图到指定级别
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(13.5f);
        mBaiduMap.setMapStatus(mapStatusUpdate);
        mapView.showZoomControls(false);

        // Runs after radio_group and mBaiduMap are assigned above, because initLocation registers
        // a listener on the group and the location callbacks draw on the map.
        initLocation();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * 初始化位置
     */
    private void initLocation() {
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mLocationListener);
        LocationClientOption option = new LocationClientOption();
        // bd09ll gives coordinates on Baidu's own datum, the same system the map uses for markers
        // and location data.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        // A 1000 ms scan span asks for a new fix about every second while the client is started,
        // so onReceiveLocation fires again and again, not just once.
        option.setScanSpan(1000);
        mLocationClient.setLocOption(option);
        //点击更换地方

        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }

        });
    }

    /***
     * 对结果进行分发
     *
     * @param array
     */
    private void initResult(List<Place> array) {
        // Clearing first removes the previous markers before the new set is drawn.
        mBaiduMap.clear();
        initOverlay(array);
    }

    /***
     * 加载覆盖物
     *
     * @param array
     */
    private void initOverlay(List<Place> array) {
        //添加覆盖物
        for (Place baiduSurroundingResult : array
                ) {
            //取出点信息
            MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(Double.parseDouble(baiduSurroundingResult.getLatitude()
                    ), Double.parseDouble(baiduSurroundingResult.getLongitude()))).animateType(MarkerOptions.MarkerAnimateType.drop).icon(mIconMaker).zIndex(5).title(baiduSurroundingResult.getName());
            // Place stores latitude and longitude as text, which is parsed above, so a malformed
            // value throws NumberFormatException and ends the loop. Each marker keeps its Place in
            // a Bundle under "poi", and the marker click handler below reads it back.
            Marker addOverlay = (Marker) mBaiduMap.addOverlay(markerOptions);
            Bundle bundle = new Bundle();
            bundle.putSerializable("poi", baiduSurroundingResult);
            addOverlay.setExtraInfo(bundle);
        }
        //点击地图时隐藏信息窗口
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                mBaiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                //拿到图标中的信息
                Bundle extraInfo = marker.getExtraInfo();
                // Only markers from this method store a Place under "poi". Markers from
                // addOverlays store a PoiInfos under "info".
                final Place info = (Place) extraInfo.getSerializable("poi");
                //获取marker的位置
                LatLng position = marker.getPosition();
                /**
                 * 自定义InfoWindow
                 */
                TextView tv = new TextView(mContext);
                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                //设置背景
                tv.setBackgroundResource(R.drawable.my_toast_style);
                //设置字体颜色
                tv.setTextColor(Color.WHITE);
                //设置居中
                tv.setGravity(Gravity.CENTER);
                //设置内边距
                int dip2px = (int) ViewUtil.dip2px(mContext, 5);
                tv.setPadding(dip2px, dip2px, dip2px, dip2px);
                InfoWindow mInfoWindow = new InfoWindow(tv, position, -20);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle extraInfo = new Bundle();

                        extraInfo.putString("name", info.getName());
                        extraInfo.putString("address", info.getAddress());
                        extraInfo.putString("telephone", info.getPhone());

                    }
                });
                mBaiduMap.showInfoWindow(mInfoWindow);
                // Returning true reports the marker click as handled.
                return true;
            }
        });
    }


    @Override
    public void onDestroy() {
        // The map view and the POI search are released before the base class tears down the
        // activity.
        mapView.onDestroy();
        mPoiSearch.destroy();
        super.onDestroy();
    }

    /**
     * Location updates run only between onStart and onStop. The isStarted check keeps the client
     * from being started twice.
     */
    @Override
    public void onStart() {
        // 开启定位图层
        super.onStart();
        mBaiduMap.setMyLocationEnabled(true);
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        mBaiduMap.setMyLocationEnabled(false);
        mLocationClient.stop();
    }

    /**
     * A null result or RESULT_NOT_FOUND clears the map and shows a toast. NO_ERROR redraws the
     * markers. AMBIGUOUS_KEYWORD lists the cities that had matches. Any other error code leaves
     * the map as it is.
     */
    @Override
    public void onGetPoiResult(PoiResult result) {
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(PeripheryActivity.this, "未找到结果", Toast.LENGTH_LONG)
                    .show();
            mBaiduMap.clear();
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            mBaiduMap.clear();
            // The overlay here handles clicks and holds the result. The markers themselves are
            // drawn by addOverlays, and setData passes the result to the overlay, whose
            // getPoiResult is what onPoiClick reads from.
            MyPoiOverlay overlay = new MyPoiOverlay(mBaiduMap);
            mBaiduMap.setOnMarkerClickListener(overlay);

            addOverlays(result.getAllPoi());
            overlay.setData(result);
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

            // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
            String strInfo = "在";
            // With suggested cities A and B, the toast reads "在A,B,找到结果", so a comma also follows
            // the last city.
            for (CityInfo cityInfo : result.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            Toast.makeText(PeripheryActivity.this, strInfo, Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * 自定义poi添加点击监听器
     */
    private class MyPoiOverlay extends PoiOverlay implements BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {

        /**
         * Handles clicks on the markers placed by addOverlays, each of which carries a PoiInfos
         * under "info".
         */
        public MyPoiOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        /**
         * i indexes the POI list of the result passed in through setData. The detail search
         * answers in onGetPoiDetailResult, which shows the name and address in a toast.
         */
        @Override
        public boolean onPoiClick(int i) {
            super.onPoiClick(i);
            //获取poi信息

            PoiInfo info = getPoiResult().getAllPoi().get(i);
            //查询poi详情

            mPoiSearch.searchPoiDetail((new PoiDetailSearchOption())
                    .poiUid(info.uid));


            return true;
        }

        @Override
        public boolean onMarkerClick(final Marker marker) {
            Bundle extraInfo = marker.getExtraInfo();
            // The key "info" matches the one addOverlays uses when it attaches each marker's data.
            final PoiInfos info = (PoiInfos) extraInfo.getSerializable("info");
            TextView tv = new TextView(getApplicationContext());
            tv.setBackgroundResource(R.mipmap.popup);
            tv.setPadding(30, 20, 30, 50);
            // Alpha 200 out of 255 makes the popup background about 78% opaque.
            tv.getBackground().setAlpha(200);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(getResources().getColor(R.color.black_text));
            tv.setText(" " + info.getName() + " ");
            // The window is built from a bitmap of the TextView, so the view itself gets no touch
            // events. Taps reach this listener, which hides the window.
            InfoWindow.OnInfoWindowClickListener l = new InfoWindow.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick() {
                    mBaiduMap.hideInfoWindow();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", info);
                    bundle.putInt("type", 0);

                }
            };
            LatLng ll = marker.getPosition();
            // The popup is created here, and showing it puts it on the map at the marker's
            // position.
            mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(tv), ll, -125, l);
            mBaiduMap.showInfoWindow(mInfoWindow);
            return true;
        }


        @Override
        public void onMapClick(LatLng latLng) {
            mBaiduMap.hideInfoWindow();
        }

        @Override
        public boolean onMapPoiClick(MapPoi mapPoi) {

            return false;
        }
    }

    /**
     * Turns each PoiInfo into a PoiInfos, draws it with the mMarker icon and attaches it under
     * "info" for MyPoiOverlay.onMarkerClick. The map is then moved to firstlatl. An empty list
     * leaves just the cleared map, still recentred.
     */
    private void addOverlays(List<PoiInfo> allPois) {

        mBaiduMap.clear();

        for (int i = 0; i < allPois.size(); i++) {

            // PoiInfos is stored with putSerializable. It copies the address, coordinates, city,
            // name, phone number and uid from the search result.
            PoiInfos info = new PoiInfos(allPois.get(i).address, allPois.get(i).location.latitude, allPois.get(i).location.longitude, allPois.get(i).city, allPois.get(i).name, allPois.get(i).phoneNum, allPois.get(i).uid);
            //取出点信息
            MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(info.getLatitude(
            ), info.getLongitude())).icon(mMarker).animateType(MarkerOptions.MarkerAnimateType.drop).title(info.getName());
            Marker addOverlay = (Marker) mBaiduMap.addOverlay(markerOptions);
            Bundle bundle = new Bundle();
            bundle.putSerializable("info", info);
            addOverlay.setExtraInfo(bundle);

        }

        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(firstlatl);
        mBaiduMap.setMapStatus(mapStatusUpdate);
    }

    /**
     * Handles the detail search started in onPoiClick. The toast shows either an apology or "name:
     * address".
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(PeripheryActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(PeripheryActivity.this,
                    poiDetailResult.getName() + ": " + poiDetailResult.getAddress(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
    }

    /**
     * Suggestions with a null key are skipped. A null result or a null list returns before the
     * adapter is touched.
     */
    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
            return;
        }
        sugAdapter.clear();
        for (SuggestionResult.SuggestionInfo info : suggestionResult.getAllSuggestions()) {
            if (info.key != null) {
                sugAdapter.add(info.key);
            }
        }
        sugAdapter.notifyDataSetChanged();
    }


    /**
     * 定位监听器
     */
    private class MyLocationListener implements BDLocationListener {

        /**
         * Every fix moves the location dot. Only the first fix also centres the map and starts the
         * scenic-spot search.
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //获取定位的数据
            MyLocationData locationData = new MyLocationData.Builder()
                    .direction(mCurrentX)
                    .accuracy(bdLocation.getRadius())
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude())
                    .build();
            mBaiduMap.setMyLocationData(locationData);

            mLatitude = bdLocation.getLatitude();
            mLongtitude = bdLocation.getLongitude();
            //首次定位时移动地图并搜索周边景点
            if (isFirstIn) {

                LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                firstlatl = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
                mBaiduMap.animateMapStatus(mapStatusUpdate);
                mMarker = BitmapDescriptorFactory.fromResource(R.mipmap.around_poi_overlay_logo_scenic_spot);


                isFirstIn = false;
                // The bounds include only this one point, so the north-east and south-west corners
                // coincide. pageNum(0) asks for the first page of results.
                LatLngBounds bounds = new LatLngBounds.Builder().include(latLng).build();

                mPoiSearch.searchInBound(new PoiBoundSearchOption().bound(bounds).keyword("景点").pageNum(0));


            }
        }
    }

    /**
     * 将地图中心移动到我的位置
     */
    private void centerToMyLocation() {

        // Uses the latest fix, not firstlatl.
        LatLng mLatLng = new LatLng(mLatitude, mLongtitude);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(mLatLng);
        mBaiduMap.animateMapStatus(mapStatusUpdate);
    }

    /**
     * Every click, including the head_back click registered in initActivity, goes first to the
     * base class. No view ids are handled here.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
        }
    }
}
