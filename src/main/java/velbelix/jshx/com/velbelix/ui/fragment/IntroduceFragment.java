/*
 * Fetches one introduction record through HttpUtils.postBean and renders its HTML content in a
 * WebView. The request is sent only when NetUtil reports a connection; otherwise
 * NetUtil.setNetwork is called. The reply reaches the Handler, which stores the record and calls
 * fillDate.
 */
package velbelix.jshx.com.velbelix.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.LYGIntroduce;
import velbelix.jshx.com.velbelix.ui.base.BaseFragment;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.NetUtil;

/**
 * 景区介绍
 * 
 */
public class IntroduceFragment extends BaseFragment {
	private WebView webView;

	private CommonUtil commonUtil;
	private LYGIntroduce lygIntroduce;

	@Override
	protected void initViews() {
		commonUtil = new CommonUtil(context);
		webView = (WebView) rootView.findViewById(R.id.web_view);
	}

	@Override
	protected void initActivity() {
		if (NetUtil.checkNetWorkStatus(context))// 网络检查
			HttpUtils.postBean(LYGIntroduce.class, LYGApiUri.URL_LYG_INTRODUCE, "", handler, commonUtil);
		else
			NetUtil.setNetwork(context);
	}

	// 网络请求回来数据显示
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only code 201 is handled; any other reply leaves the WebView unchanged.
			switch (msg.what) {
			case 201:
				lygIntroduce = (LYGIntroduce) msg.obj;
				fillDate();
				break;
			}
		}
	};

	private void fillDate() {
		// The content string is loaded as UTF-8 HTML, with no base URL and no history URL.
		webView.loadDataWithBaseURL(null, lygIntroduce.getContent(), "text/html", "utf-8", null);
	}

	@Override
	protected int initUI() {
		return R.layout.fragment_introduce;
	}

}
