/*
 * Lists the signed-in user's saved delivery addresses and hands the tapped one back to the screen
 * that opened it. onResume calls refreshData, which empties the adapter and posts the user id to
 * the address-list endpoint. The handler receives the reply and, on code 201 with a non-null list,
 * loads it into the adapter. A row tap returns region plus address under "address" and the id
 * under "addressid" with result code 1, then finishes. The head-right button opens
 * MyAddressActivity, and on return onResume fetches the list again.
 */
package velbelix.jshx.com.velbelix.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.MyAddress;
import velbelix.jshx.com.velbelix.modle.User;
import velbelix.jshx.com.velbelix.modle.UserSession;
import velbelix.jshx.com.velbelix.tool.CommonAdapter;
import velbelix.jshx.com.velbelix.tool.Page;
import velbelix.jshx.com.velbelix.tool.ViewHolder;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.AppUtil;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.view.MyListView;

public class ShoppingChooseAddressActivity extends BaseActivity implements
		View.OnClickListener {

	public MyListView xlistView;
	private ShoppingAddressAdapter adapter;
	private CommonUtil commonUtil;
	private Page page;
	private List<MyAddress> results;
	private UserSession userSession;
	private User user;
	private String userId;

	@Override
	protected void initUI() {
		setContentView(R.layout.choose_address);
	}

	@Override
	protected void initViews() {
		userSession = new UserSession(this);
		user = new UserSession(this).getUser();
		commonUtil = new CommonUtil(this);
		// An empty account shows a toast, opens the login screen and calls finish(). finish() only
		// marks the activity to close, so the setup below still runs with this user object.
		if(TextUtils.isEmpty(user.getAccount()))
		{
			commonUtil.shortToast("请先登录");
			pageJumpResultActivity(ShoppingChooseAddressActivity.this, LoginActivity.class, null);
			finish();
		}
		userId = user.getId();
		page = new Page();
		
		((TextView)findViewById(R.id.head_title)).setText("选择收货地址");
		findViewById(R.id.head_right).setOnClickListener(this);
		findViewById(R.id.head_back).setOnClickListener(this);
		
		xlistView = (MyListView) findViewById(R.id.cd_xlistview);
		adapter = new ShoppingAddressAdapter(this, R.layout.item_address);
		xlistView.setAdapter(adapter);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// This list has no header row, so position is used directly as the adapter index.
				MyAddress address = adapter.getItem(position);
				// Region and address are joined with no separator, so region "A" and address "B"
				// give "AB". The adapter builds the row text the same way.
				String add=address.getRegion()+address.getAddress();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("address",add);
				bundle.putString("addressid",address.getId());
				intent.putExtras(bundle);
				setResult(1,intent);
				finish();
			}
		});
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
	}
	@Override
	protected void onResume() {
		super.onResume();
		refreshData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.head_right:
				pageJumpResultActivity(ShoppingChooseAddressActivity.this,MyAddressActivity.class,null);
				break;
		}
	}

	//刷新数据
	public void refreshData(){
		// Emptying the list before the request means a failed or non-201 reply leaves an empty
		// list rather than the rows from the last visit.
		if (adapter.getmDatas().size() != 0) {//放到下拉刷新中清空list
			adapter.clear();
		}
		AppUtil.closeSoftInput(this);
		//用户地址请求
		HttpUtils.HelpRequestParams helpRequestParams = HttpUtils.newHelpRequestParams();
		helpRequestParams.put("userid", user.getId());
		HttpUtils.postListNormal(MyAddress.class, LYGApiUri.URL_ADDRESS_LIST, helpRequestParams, handler, commonUtil);
	}
	
	//创建Handler对象，处理接受到的消息
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			// 201 is the only code handled; any other reply leaves the adapter as refreshData left
			// it.
			if (msg.what==201) {//请求到数据之后重新刷新页面
				results=null;
				results=(List<MyAddress>) msg.obj;
				if(results!=null){
					adapter.setmDatas(results);
					adapter.notifyDataSetChanged();
				}
			}
		};
	};

	// 地址列表的适配器
	class ShoppingAddressAdapter extends CommonAdapter<MyAddress> {

		public ShoppingAddressAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		public void convert(ViewHolder holder, final MyAddress address) {
			holder.setText(R.id.item_address_myname, address.getContact());
			holder.setText(R.id.item_address_myphone, address.getPhone());

			//控件的显示与隐藏
			holder.getView(R.id.item_address_isdefault_tv).setVisibility(View.GONE);
			holder.getView(R.id.item_address_isdefault_cb).setVisibility(View.GONE);
			holder.getView(R.id.item_address_delete).setVisibility(View.GONE);
			if (address.getIsdefault().equals("1")) {
				String add=address.getRegion()+address.getAddress();
				String text ="【默认地址】"+add;
				SpannableStringBuilder ssb = new SpannableStringBuilder(text);
				ForegroundColorSpan redSpan1 = new ForegroundColorSpan(Color.RED);
				// The red span covers exactly the six characters of the label, index 0 to 6, so
				// the address keeps the normal color. The exclusive flags keep text inserted at
				// either edge out of the span.
				ssb.setSpan(redSpan1,0,"【默认地址】".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				TextView tv=((TextView)holder.getView(R.id.item_address_detail));
				tv.setText(ssb);
			} else {
				holder.setText(R.id.item_address_detail, address.getRegion() + address.getAddress());
			}
		}
	}

}
