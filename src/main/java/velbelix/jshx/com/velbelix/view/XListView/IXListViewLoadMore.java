/*
 * Callback that XListView invokes from startLoadMore when the next page should be fetched.
 */
package velbelix.jshx.com.velbelix.view.XListView;

/**
 * 加载更多监听：点击底部"加载更多"或滑到列表底部时回调
 */
public interface IXListViewLoadMore {
    void onLoadMore();
}
