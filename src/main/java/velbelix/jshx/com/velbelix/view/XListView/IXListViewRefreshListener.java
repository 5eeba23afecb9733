/*
 * Callback that XListView invokes from startRefresh to begin reloading the data.
 */
package velbelix.jshx.com.velbelix.view.XListView;

/**
 * 下拉刷新监听：下拉松手或调用 XListView.startRefresh() 时回调
 */
public interface IXListViewRefreshListener {
    void onRefresh();
}
