/*
 * Lists a hotel's room types and returns the one the user picks to the calling screen. The hotel
 * id and the current room type id come from the intent; initActivity requests the room types, and
 * handler loads the reply into RoomTypeAdapter. Each row shows the name, first picture, price and
 * a summary, and marks the current choice. Tapping a row's check image sends back result code 1
 * with that room type's id, name and price, then closes the page.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.HotelRoomJson;
import velbelix.jshx.com.velbelix.tool.CommonAdapter2;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.AppUtil;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.DateUtil;
import velbelix.jshx.com.velbelix.view.XListView.XListView;

/**
 * 选择酒店房间类型
 *
 *
 */

public class ChooseHotelTypeActivity extends BaseActivity  {
    private CommonUtil commonUtil;
    private List<HotelRoomJson.HotelRoom> results;
    public XListView xListView;
    /**
     * roomTypeId starts as the caller's current choice and is overwritten with the tapped row's id
     * just before the result is returned.
     */
    private String hotelId,roomTypeId;
    private RoomTypeAdapter adapter;



    @Override
    protected void initUI() {
        setContentView(R.layout.activity_choose_room);
    }

    @Override
    protected void initViews() {
        ((TextView) this.findViewById(R.id.head_title)).setText("类型");
        this.findViewById(R.id.head_back).setOnClickListener(this);
        xListView = (XListView) this.findViewById(R.id.xlistview);

        AppUtil.closeSoftInput(this);
        Bundle bundle = this.getIntent().getExtras();
        // The intent must carry extras; with none, bundle is null and these reads throw.
        hotelId = bundle.getString("hotelId");
        roomTypeId = bundle.getString("roomTypeId");

    }

    @Override
    protected void initActivity(Bundle bundle) {
        commonUtil = new CommonUtil(this);
        adapter = new RoomTypeAdapter(this, R.layout.item_choose_hotel_type);
        xListView.setAdapter(adapter);
        commonUtil.showProgressDialog("正在加载数据...");
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("hotelId",hotelId);
        HttpUtils.postBean(HotelRoomJson.class, LYGApiUri.HOTEL_ROOM_TYPE, params,
                handler, commonUtil);
        // Row taps do nothing; a choice is made only through the check image that RoomTypeAdapter
        // wires up.
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            // Only a 201 reply is used; old rows are cleared before the new list is set, and the
            // pull-to-refresh header is stopped with the current time description.
            if (msg.what == 201) {
               HotelRoomJson object = (HotelRoomJson) msg.obj;
                results = object.getRoomTypeList();
                if (adapter.getmDatas().size() != 0) {
                    adapter.clear();
                }
                adapter.setmDatas(results);
                adapter.notifyDataSetChanged();
                xListView.stopRefresh(DateUtil.getTimeDescription());
            }
        }


    };
    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    private void initData() {



    }

    /**
     * 房间类型列表的adapter
     *
     *
     */
    class RoomTypeAdapter extends CommonAdapter2<HotelRoomJson.HotelRoom> {
        public RoomTypeAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }
        @Override
        public void convert(ViewHolder holder, final HotelRoomJson.HotelRoom ht, final int position) {
            holder.setText(R.id.item_room_name, ht.getName());
            if (ht.getImageList()!=null && ht.getImageList().size()>0 ) {
                holder.setImageResource(R.id.food_ac_iv, ht.getImageList().get(0).getUrl());
            } else {
                holder.setImageResource(R.id.food_ac_iv, "");
            }
            holder.setText(R.id.item_room_price,"￥"+ht.getPrice()+"元/间");
            // The row whose id matches the passed-in or last tapped id shows the checked image,
            // and all others show the unchecked one.
            if(ht.getId().equals(roomTypeId)){
                holder.setBackgroundRes(R.id.item_choose_type_checkbox, R.drawable.xuanzegou);
            }else{
                holder.setBackgroundRes(R.id.item_choose_type_checkbox, R.drawable.uncheck);
            }

            ImageView imImageView = (ImageView) holder.getView(R.id.item_choose_type_checkbox);
            // 状态 4 表示已售罄
            if (4==ht.getState()) {
                imImageView.setVisibility(View.GONE);
                holder.setText(R.id.item_room_state,"售罄");
            }else{
                imImageView.setVisibility(View.VISIBLE);
                holder.setText(R.id.item_room_state,"");
            }

            // The summary joins area, bed type and breakfast and skips empty parts: area "30", bed
            // "大床" and breakfast "1" give "30㎡  大床  双早".
            String roomIntroduce= "";

            if(ht.getRoomArea()!=null && !ht.getRoomArea().isEmpty()){
                roomIntroduce = ht.getRoomArea()+"㎡"+"  ";
            }
            if(ht.getBedtype()!=null && !ht.getBedtype().isEmpty()){
                roomIntroduce = roomIntroduce + ht.getBedtype()+"  ";
            }
            if(ht.getIfbreakfast()!=null && !ht.getIfbreakfast().isEmpty()){
                // Only "1" means breakfast for two; "0" and any other non-empty value both show no
                // breakfast.
                if("0".equals(ht.getIfbreakfast())){
                    roomIntroduce = roomIntroduce + "无早";
                }else if("1".equals(ht.getIfbreakfast())){
                    roomIntroduce = roomIntroduce + "双早";
                }else{
                    roomIntroduce = roomIntroduce + "无早";
                }
            }
            holder.setText(R.id.item_room_summary, roomIntroduce);


            imImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item is read back from the adapter by position, not from ht, then
                    // returned with result code 1; the caller reads roomTypeId, roomName and price
                    // from the extras.
                    roomTypeId = adapter.getmDatas().get(position).getId();
                    String roomName = adapter.getmDatas().get(position).getName();
                    String price = adapter.getmDatas().get(position).getPrice();
                    Intent intent =  new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("roomTypeId" ,roomTypeId);
                    bundle.putString("roomName", roomName);
                    bundle.putString("price",price);
                    intent.putExtras(bundle);
                    adapter.notifyDataSetChanged();
                    setResult(1,intent);
                    finish();
                }
            });

        }
    }
}
