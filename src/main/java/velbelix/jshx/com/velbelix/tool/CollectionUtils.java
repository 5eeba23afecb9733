/*
 * Tracks and toggles whether the signed-in user has collected one goods item, keeping an icon and
 * a local flag in step with the server. The constructor reads the user id once. queryIsCollection
 * fetches the current state, and doCollectionAction then sends either a collect or a cancel
 * request depending on the local flag. Each request reports back through mHandler under its own
 * message code. The handler changes the flag and icon only when the reply signals success.
 */
package velbelix.jshx.com.velbelix.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.Serializable;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.modle.User;
import velbelix.jshx.com.velbelix.modle.UserSession;
import velbelix.jshx.com.velbelix.utils.CommonUtil;

/**
 * 用户收藏
 */
public class CollectionUtils {
    /**
     * These values arrive as msg.what in mHandler. They must stay distinct from each other and
     * from 304, which the handler treats as a failed request.
     */
    private static final int QUERY_COLLECT_STATUS = 101;
    private static final int GOODS_COLLECT = 102;
    private static final int CANCEL_GOODS_COLLECT = 103;
    private Context mContext;
    private ImageView mCollectIv; //收藏的图片

    /**
     * The flag is false until a query reply says otherwise. A toggle before that reply therefore
     * sends a collect request even if the item is already collected.
     */
    private boolean mIsCollect = false;

    /**
     * Captured once in the constructor, so signing in or out afterwards is not seen by an existing
     * instance.
     */
    private String userId;
    private String goodsId; //商品ID

    private CommonUtil commonUtil;


    public CollectionUtils(Context context, String goodsId, ImageView collectIv) {
        this.mContext = context;
        this.goodsId = goodsId;
        this.mCollectIv = collectIv;
        UserSession us = new UserSession(context);
        User user = us.getUser();
        // The id is an empty string when nobody is signed in, because getUser defaults missing
        // keys to "". Both public actions test for that.
        userId = user.getId();
        commonUtil = new CommonUtil(mContext);
    }

    /**
     * Returns silently when there is no user. Otherwise the result comes back later on mHandler
     * under QUERY_COLLECT_STATUS, not from this call.
     */
    public void queryIsCollection() {
        Log.i("collectionGoods", "queryIsCollection userId " + userId);
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("goodsID", goodsId);
        params.put("userID", userId);
        HttpUtils.postUserCollection(QueryCollectResult.class, "http://www.travel.example/lygds/web/userCollection/queryIsCollect.action", params, mHandler, QUERY_COLLECT_STATUS, commonUtil);
    }

    /**
     * modelType and collectType are sent only with a collect request. A cancel request carries
     * just the goods and user ids.
     */
    public void doCollectionAction(int modelType, int collectType) {
        if (TextUtils.isEmpty(userId)) {
            commonUtil.shortToast("请先登录");
            return;
        }
        // The choice rests on the local flag, not on a fresh server check, so it is only as
        // current as the last query or toggle reply.
        if (ismIsCollect()) {
            //取消收藏
            cancelCollectionAction();
        } else {
            //收藏
            collectionAction(modelType, collectType);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case QUERY_COLLECT_STATUS://查看商品收藏状态的回调
                    QueryCollectResult jsonBean3 = (QueryCollectResult) msg.obj;
                    // When the server reports result false, neither the icon nor the flag changes.
                    if (jsonBean3.isResult()) {
                        if (mCollectIv != null) {
                            if (jsonBean3.isCollect()) {
                                mCollectIv.setImageResource(R.mipmap.icon_route_add);
                            } else {
                                mCollectIv.setImageResource(R.mipmap.icon_route_unadd);
                            }
                        }
                        setmIsCollect(jsonBean3.isCollect());
                        Log.i("collectionGoods", "jsonBean3.mIsCollect is " + mIsCollect);
                    }
                    break;

                case GOODS_COLLECT://收藏商品的回调
                    CollectResult jsonBean = (CollectResult) msg.obj;
                    Log.i("collectionGoods", "jsonBean.isResult() " + jsonBean.toString());
                    // Success needs both msg "S000" and result true. For example, msg "S000" with
                    // result false shows the failure toast and leaves the flag unchanged.
                    if ("S000".equals(jsonBean.getMsg())) {
                        if (jsonBean.isResult()) {
                            commonUtil.shortToast("收藏成功");
                            //对收藏的结果
                            if (mCollectIv != null) {
                                mCollectIv.setImageResource(R.mipmap.icon_route_add);
                            }
                            setmIsCollect(true);
                        } else {
                            commonUtil.shortToast("收藏失败");
                        }
                    } else {
                        commonUtil.shortToast("收藏失败");
                    }
                    break;

                case CANCEL_GOODS_COLLECT://取消收藏商品的回调
                    CollectResult jsonBean2 = (CollectResult) msg.obj;
                    if ("S000".equals(jsonBean2.getMsg())) {
                        if (jsonBean2.isResult()) {
                            commonUtil.shortToast("取消收藏");
                            //对收藏的结果
                            if (mCollectIv != null) {
                                mCollectIv.setImageResource(R.mipmap.icon_route_unadd);
                            }
                            setmIsCollect(false);
                        } else {
                            commonUtil.shortToast("取消收藏失败");
                        }
                    } else {
                        commonUtil.shortToast("取消收藏失败");
                    }

                    break;
                // Code 304 is handled the same way for all three requests: a toast only, with the
                // flag and icon left as they were.
                case 304://请求失败
                    commonUtil.shortToast("请求出错");
                    break;
            }
        }
    };

    private void collectionAction(int modelType, int collectType) {
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("goodsID", goodsId);
        params.put("userID", userId);
        params.put("collectType", collectType);
        params.put("modelType", modelType);
        HttpUtils.postUserCollection(CollectResult.class, "http://www.travel.example/lygds/web/userCollection/collectGoods.action", params, mHandler, GOODS_COLLECT, commonUtil);
    }

    private void cancelCollectionAction() {
        HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
        params.put("goodsID", goodsId);
        params.put("userID", userId);
        HttpUtils.postJson(CollectResult.class, "http://www.travel.example/lygds/web/userCollection/cancelCollect.action", params, mHandler, CANCEL_GOODS_COLLECT, commonUtil);
    }

    /**
     * Both result classes are non-static inner classes, so each instance is tied to an enclosing
     * CollectionUtils.
     */
    public class QueryCollectResult implements Serializable {
        private boolean isCollect;
        private boolean result;

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public boolean isCollect() {
            return isCollect;
        }

        public void setCollect(boolean collect) {
            isCollect = collect;
        }
    }

    public class CollectResult implements Serializable {
        private boolean result;
        private String msg;

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    public boolean ismIsCollect() {
        return mIsCollect;
    }

    public void setmIsCollect(boolean mIsCollect) {
        this.mIsCollect = mIsCollect;
    }

    /**
     * Passing null drops every pending message and callback on this handler, so no already-queued
     * reply will update the icon or flag afterwards.
     */
    public void removeAllMessage() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
