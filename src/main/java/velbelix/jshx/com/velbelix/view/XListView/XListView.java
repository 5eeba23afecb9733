/*
 * ListView with a pull-to-refresh header and a load-more footer. onTouchEvent resizes the header
 * content as the user drags down at the top and calls startRefresh on a release past the header
 * height. The footer starts a load on tap or when scrolling stops with the last row visible.
 * mPullRefreshing and mPullLoading block repeat triggers until the owner calls stopRefresh or
 * stopLoadMore. Dragging stays off until setPullRefreshEnable supplies a listener.
 */
package velbelix.jshx.com.velbelix.view.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import velbelix.jshx.com.velbelix.R;

/**
 * 下拉刷新、上拉加载更多的ListView
 * 头部(列表第0行)在刷新时显示；底部"加载更多"点击或滑到底部时加载下一页。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Drag distance is divided by this, so 90px of finger movement opens the header by 50px.
     */
    private static final float OFFSET_RADIO = 1.8f; // 下拉阻尼
    /**
     * Release past this height starts a refresh; it is also the header height shown while
     * refreshing.
     */
    private static final int HEADER_HEIGHT_DP = 60;

    private View mHeaderContent;
    private TextView mHeaderHintTv;
    private TextView mHeaderTimeTv;
    private int mHeaderHeight;
    private TextView mFooterTv;

    private IXListViewRefreshListener mRefreshListener;
    private IXListViewLoadMore mLoadMoreListener;
    private boolean mEnablePullLoad;
    private boolean mPullRefreshing;
    private boolean mPullLoading;
    /**
     * -1 marks that no gesture is in progress; the next event's raw Y replaces it.
     */
    private float mLastY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View header = inflater.inflate(R.layout.xlistview_header, this, false);
        mHeaderContent = header.findViewById(R.id.xlistview_header_content);
        mHeaderHintTv = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTimeTv = (TextView) header.findViewById(R.id.xlistview_header_time);
        mHeaderHeight = (int) (HEADER_HEIGHT_DP * getResources().getDisplayMetrics().density);
        // Added as not selectable and with no data, as is the footer below.
        addHeaderView(header, null, false);

        View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
        mFooterTv = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);
        // Registers this view as its own scroll listener. A later setOnScrollListener call from
        // outside replaces it and stops load-on-scroll.
        super.setOnScrollListener(this);
    }

    /**
     * 开启下拉刷新
     */
    public void setPullRefreshEnable(IXListViewRefreshListener listener) {
        mRefreshListener = listener;
    }

    /**
     * 开启加载更多，显示底部"加载更多"
     */
    public void setPullLoadEnable(IXListViewLoadMore listener) {
        mLoadMoreListener = listener;
        // Also shows the footer again after a disablePullLoad.
        showPullLoad();
    }

    public void showPullLoad() {
        mEnablePullLoad = true;
        mFooterTv.setVisibility(View.VISIBLE);
    }

    /**
     * 没有更多数据：隐藏底部
     */
    public void disablePullLoad() {
        mEnablePullLoad = false;
        mFooterTv.setVisibility(View.GONE);
    }

    /**
     * 显示头部并回调onRefresh
     */
    public void startRefresh() {
        mPullRefreshing = true;
        // Opens the header to full height before the callback, so the refreshing hint shows even
        // when triggered from code.
        setHeaderVisibleHeight(mHeaderHeight);
        mHeaderHintTv.setText("正在刷新...");
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    public void stopRefresh() {
        mPullRefreshing = false;
        // Collapses the header at once, without animation.
        setHeaderVisibleHeight(0);
        mHeaderHintTv.setText("下拉刷新");
    }

    public void stopRefresh(String time) {
        setRefreshTime(time);
        stopRefresh();
    }

    public void setRefreshTime(String time) {
        mHeaderTimeTv.setText(time);
    }

    public void stopLoadMore() {
        // Clears the loading flag so the next tap or scroll to the bottom can load again.
        mPullLoading = false;
        mFooterTv.setText("加载更多");
    }

    private void startLoadMore() {
        // A disabled footer, a load or refresh already running, or a missing listener makes the
        // call a no-op, so loads never overlap.
        if (!mEnablePullLoad || mPullLoading || mPullRefreshing || mLoadMoreListener == null) {
            return;
        }
        mPullLoading = true;
        mFooterTv.setText("正在加载...");
        mLoadMoreListener.onLoadMore();
    }

    private int getHeaderVisibleHeight() {
        // The header content's layout height is treated as the visible header height.
        return mHeaderContent.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
        // Negative heights clamp to 0 so an upward drag cannot push the header past closed.
        lp.height = Math.max(height, 0);
        mHeaderContent.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no listener or a refresh running, the list scrolls normally with no header drag.
        if (mRefreshListener == null || mPullRefreshing) {
            return super.onTouchEvent(ev);
        }
        // Covers gestures whose DOWN did not reach here, so the first delta is 0 instead of being
        // measured from -1.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // 列表在顶部时下拉，拉出头部
                if (getFirstVisiblePosition() == 0 && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // For example, with the header at 40px and the finger 36px lower, the new
                    // height is 40 + 36 / 1.8 = 60.
                    setHeaderVisibleHeight((int) (getHeaderVisibleHeight() + deltaY / OFFSET_RADIO));
                    mHeaderHintTv.setText(getHeaderVisibleHeight() > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
                    // Keeps the list pinned at the top while the header grows.
                    setSelection(0);
                    // Consumes the move so ListView does not also scroll the rows.
                    return true;
                }
                break;
            default:
                // UP, CANCEL and any other action end the gesture.
                mLastY = -1;
                // 松手：拉过头部高度则刷新，否则收回
                if (getHeaderVisibleHeight() > mHeaderHeight) {
                    startRefresh();
                } else if (getHeaderVisibleHeight() > 0) {
                    setHeaderVisibleHeight(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滑动停在底部时加载更多
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    /**
     * Left empty; loading is decided only when scrolling settles.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 只在滑动停止时判断，见onScrollStateChanged
    }
}
