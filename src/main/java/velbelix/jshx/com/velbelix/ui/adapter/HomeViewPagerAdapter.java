/*
 * Supplies the pages of a ViewPager banner of limited-time group-buy deals, one page per Bargain
 * in the list given to the constructor. instantiateItem inflates a page, fills in the name, price
 * button and image, wires two click handlers, adds the page to the pager and returns the view
 * itself as the page key. isViewFromObject matches that key by identity, and destroyItem removes
 * it again. Both click handlers read the item's module code when tapped and start a different
 * activity for each code they know, passing the deal's ids, names and sale price as string extras.
 */
package velbelix.jshx.com.velbelix.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.Bargain;
import velbelix.jshx.com.velbelix.ui.CarDetailActivity;
import velbelix.jshx.com.velbelix.ui.HotelTicketDetailActivity;
import velbelix.jshx.com.velbelix.ui.OrderCarActivity;
import velbelix.jshx.com.velbelix.ui.OrderEventTicketActivity;
import velbelix.jshx.com.velbelix.ui.OrderGuideActivity;
import velbelix.jshx.com.velbelix.ui.OrderHotelActivity;
import velbelix.jshx.com.velbelix.ui.OrderRouteActivity;
import velbelix.jshx.com.velbelix.ui.OrderScenicAreaTicketActivity;
import velbelix.jshx.com.velbelix.ui.OrderShoppingActivity;
import velbelix.jshx.com.velbelix.ui.RestaurantOrderTicketActivity;
import velbelix.jshx.com.velbelix.ui.RestaurantTicketDetailActivity;
import velbelix.jshx.com.velbelix.ui.RouteDetailActivity;
import velbelix.jshx.com.velbelix.ui.ScenicTicketActivity;
import velbelix.jshx.com.velbelix.ui.VisaCountryOrderActivity;
import velbelix.jshx.com.velbelix.ui.YuleTicketDetailActivity;

public class HomeViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Deal list read again on every instantiateItem, so in-place changes reach pages built later;
     * it may be null, which getCount treats as zero pages.
     */
    private List<Bargain> bannerList;

    DisplayImageOptions options;

    public HomeViewPagerAdapter(Context mContext, List<Bargain> bannerList) {
        this.mContext = mContext;
        this.bannerList = bannerList;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the View returned by instantiateItem, so removing it undoes the addView
        // done there.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list yields 0 so the pager shows no pages instead of throwing.
        return null == bannerList ? 0 : bannerList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The holder is local to this call and never stored as a tag; it only groups the found
        // views while this page is bound.
        ViewPagerHolder holder=new ViewPagerHolder();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ad_viewpager2, null);
        holder.img=(ImageView) view.findViewById(R.id.ad_viewpager_item_img);
        holder.tvname=(TextView)view.findViewById(R.id.tv_name);
        holder.tvprice=(TextView)view.findViewById(R.id.tv_price);
        holder.container=(LinearLayout)view.findViewById(R.id.container);

        // Final so both listeners capture this exact Bargain; its module is read when tapped, not
        // now.
        final Bargain item = bannerList.get(position);
        // Defaulting to an empty string keeps the URL concatenation below from inserting the text
        // null.
        String imgPath="";
        if(item.getImgPath() != null &&!item.getImgPath().isEmpty()){
            imgPath=item.getImgPath();
        }
            holder.tvname.setText(item.getTeambuyname());


        // Stock must be non-empty and parse to a positive integer; for example "5" shows the sale
        // price with the grab label and an order listener, while "0", "" or null fall to the
        // sold-out branch. A non-numeric stock makes Integer.valueOf throw NumberFormatException.
        if(!TextUtils.isEmpty(item.getStock())&& Integer.valueOf(item.getStock())>0){
            holder.tvprice.setText("￥"+item.getSale()+"抢");
            holder.tvprice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each branch opens the order screen for one module code, passing the
                    // limited-sale id and type "2"; code 6 and any value outside 0–9 match no
                    // branch, so the tap does nothing.
                    int module=item.getModule();
                    if(module==0){
                        Bundle bundle = new Bundle();
                        // Extra keys differ per target (ticketid, carid, ticketId, id, hotelId),
                        // so each must match the key the receiving activity looks up.
                        bundle.putString("ticketid", item.getTgqId());
                        bundle.putString("scenicid", item.getParentid());
                        bundle.putString("scenicName", item.getProductname());
                        bundle.putString("price", item.getSale());
                        bundle.putString("limitSaleID", item.getXstjId());//限时团购id
                        bundle.putString("type","2");//限时团购
                        Intent intent = new Intent(mContext, OrderScenicAreaTicketActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);

                    }else if(module==1){
                        Bundle bundle = new Bundle();
                        bundle.putString("carid", item.getTgqId());
                        bundle.putString("name", item.getProductname());
                        bundle.putString("price", item.getSale());
                        bundle.putString("limitSaleID", item.getXstjId());//限时团购id
                        bundle.putString("type","2");//限时团购
                        Intent intent = new Intent(mContext, OrderCarActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);

                    }else if(module==2){
                        Bundle bundle = new Bundle();
                        bundle.putString("ticketId", item.getTgqId());
                        bundle.putString("name", item.getProductname());
                        bundle.putString("price", item.getSale());
                        bundle.putString("type","2");//限时团购
                        bundle.putString("limitSaleID", item.getXstjId());//限时团购id
                        Intent intent = new Intent(mContext, RestaurantOrderTicketActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }else if(module==3){
                        Bundle bundle = new Bundle();
                        bundle.putString("id", item.getTgqId());
                        bundle.putString("name", item.getProductname());
                        bundle.putString("price", item.getSale());
                        bundle.putString("type","2");//限时团购
                        bundle.putString("limitSaleID", item.getXstjId());
                        Intent intent = new Intent(mContext, OrderShoppingActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }else if(module==4){
                        Bundle bundle = new Bundle();
                        // For hotels the parent id goes in as hotelId and the deal's own id as
                        // roomTypeId, with the group-buy name as the room name.
                        bundle.putString("hotelId", item.getParentid());
                        bundle.putString("hotelName",  item.getProductname());

                        bundle.putString("type","2");//限时团购
                        bundle.putString("limitSaleID", item.getXstjId());//限时团购id
                        bundle.putString("roomTypeId", item.getTgqId());
                        bundle.putString("roomName", item.getTeambuyname());
                        bundle.putString("price", item.getSale());
                        Intent intent = new Intent(mContext, OrderHotelActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }else if(module==5){
                        Bundle bundle = new Bundle();
                        bundle.putString("ticketid", item.getTgqId());
                        bundle.putString("casinoname", item.getProductname());
                        bundle.putString("type","2");//限时团购
                        bundle.putString("limitSaleID", item.getXstjId());
                        bundle.putString("price", item.getSale());
                        Intent intent = new Intent(mContext, OrderEventTicketActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }else if(module==7){
                        Bundle bundle = new Bundle();
                        bundle.putString("id", item.getTgqId());
                        bundle.putString("price", item.getSale());
                        bundle.putString("name",  item.getProductname());
                        bundle.putString("type","2");//限时团购
                        bundle.putString("limitSaleID", item.getXstjId());
                        Intent intent = new Intent(mContext, OrderGuideActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }else if(module==8){
                        Bundle bundle = new Bundle();
                        bundle.putString("id", item.getTgqId());
                        bundle.putString("price", item.getSale());
                        bundle.putString("name",  item.getProductname());
                        bundle.putString("type","2");//限时团购
                        bundle.putString("limitSaleID", item.getXstjId());
                        Intent intent = new Intent(mContext, OrderRouteActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }else if(module==9){
                        Bundle bundle = new Bundle();
                        bundle.putString("name", item.getTeambuyname());
                        bundle.putString("id", item.getTgqId());
                        bundle.putString("id2", item.getParentid());
                        bundle.putString("type", "1");
                        bundle.putString("price",  item.getSale());
                        bundle.putString("type","2");//限时团购
                        bundle.putString("limitSaleID", item.getXstjId());
                        Intent intent = new Intent(mContext, VisaCountryOrderActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }
            });

        }else{
            // Sold-out pages get the fixed label and the xstj_qw background instead of a price.
            holder.tvprice.setText("已抢完");
            holder.tvprice.setBackgroundResource(R.mipmap.xstj_qw);
            // An empty listener makes taps on the sold-out label do nothing.
            holder.tvprice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        // Loads the base image URL plus the relative path, showing loding_c while loading and zwtp
        // on failure; DiskCacheStrategy.SOURCE caches the downloaded original rather than the
        // resized result.
        Glide.with(mContext).load(LYGApiUri.URL_IMAGE + imgPath).asBitmap().placeholder(R.mipmap.loding_c)
                .error(R.mipmap.zwtp)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.img);
        Log.d("111","轮播图url："+imgPath);
        // Tapping elsewhere on the page opens a detail screen rather than an order screen, and
        // only for modules 0, 1, 2, 4, 5 and 8; these extras carry the limited-sale id under
        // temaiId instead of limitSaleID.
        holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int module=item.getModule();
                    if(module==1){
                        Bundle bundle = new Bundle();
                        bundle.putString("id", item.getTgqId());
                        bundle.putString("price", item.getSale());
                        bundle.putString("temaiId", item.getXstjId());//限时团购id
                        bundle.putString("type","2");//限时团购
                        Intent intent = new Intent(mContext, CarDetailActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }else if(module==8){
                        Bundle bundle = new Bundle();
                        bundle.putString("routeid", item.getTgqId());
                        bundle.putString("price",  item.getSale());
                        bundle.putString("type","2");//限时团购
                        bundle.putString("temaiId", item.getXstjId());//限时团购id
                        Intent intent = new Intent(mContext, RouteDetailActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }else if(module==2){
                        Bundle bundle = new Bundle();
                        bundle.putString("name",item.getProductname());
                        bundle.putString("id", item.getTgqId());
                        bundle.putString("price", item.getSale());
                        bundle.putString("temaiId", item.getXstjId());//限时团购id
                        bundle.putString("type","2");//限时团购
                        Intent intent = new Intent(mContext, RestaurantTicketDetailActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }else if(module==4){
                        Bundle bundle = new Bundle();
                        bundle.putString("name",  item.getTeambuyname());
                        bundle.putString("name2",item.getProductname());
                        bundle.putString("id", item.getTgqId());
                        bundle.putString("id2",  item.getParentid());
                        bundle.putString("price",  item.getSale());
                        bundle.putString("temaiId", item.getXstjId());//限时团购id
                        // Passes the raw getImgPath value, which may be null, not the defaulted
                        // imgPath.
                        bundle.putString("img",  item.getImgPath());
                        Intent intent = new Intent(mContext, HotelTicketDetailActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }else if(module==5){
                        Bundle bundle = new Bundle();
                        bundle.putString("name", item.getTeambuyname());
                        bundle.putString("name2", item.getProductname());
                        bundle.putString("id", item.getTgqId());
                        bundle.putString("id2", item.getParentid());
                        bundle.putString("price",  item.getSale());
                        bundle.putString("temaiId", item.getXstjId());//限时团购id
                        bundle.putString("img",  item.getImgPath());
                        Intent intent = new Intent(mContext, YuleTicketDetailActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }else if(module==0){
                        Bundle bundle = new Bundle();
                        bundle.putString("title",  item.getTeambuyname());
                        bundle.putString("title2", item.getProductname());
                        bundle.putString("id", item.getTgqId());
                        bundle.putString("id2",  item.getParentid());
                        bundle.putString("price",  item.getSale());
                        bundle.putString("temaiId", item.getXstjId());//限时团购id
                        // Scenic detail gets type "3"; the car, route and restaurant branches pass
                        // "2", and the hotel and entertainment branches pass no type.
                        bundle.putString("type","3");

                        Intent intent = new Intent(mContext, ScenicTicketActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }

                }
            });
        ((ViewPager) container).addView(view,0);

        // The returned view is the key object that isViewFromObject compares and destroyItem casts
        // back to View; the container was cast to ViewPager just above, so this adapter must be
        // attached to one.
        return view;
    }

    @Override
    public void setPrimaryItem(View container, int position, Object object) {
        // Only delegates; the adapter does not track which page is primary.
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page reports POSITION_UNCHANGED, so notifyDataSetChanged keeps pages already built
        // instead of rebuilding them, and list edits show up only on pages instantiated later.
        return POSITION_UNCHANGED;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }

/**
 * Groups the four views found in one inflated page so instantiateItem can fill them.
 */
class ViewPagerHolder{
    private ImageView img;
    private TextView tvname;
    private TextView tvprice;
    private LinearLayout container;
}

}
