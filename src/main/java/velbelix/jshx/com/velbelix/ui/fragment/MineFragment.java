/*
 * Personal-center screen that switches between a logged-out prompt and a member view, based on the
 * user stored in UserSession. updateUI reads that user each time it runs, from initActivity and
 * again on every onResume, caches it in the user field, and toggles row visibility and the avatar
 * image. The click handlers then open the matching activity. Logging out writes a user whose
 * fields are all empty strings back to the session, clears the push alias and calls updateUI, so
 * an empty account is what every check reads as logged out. A version-check routine and a
 * download-confirmation dialog are also kept here.
 */
package velbelix.jshx.com.velbelix.ui.fragment;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import velbelix.jshx.com.velbelix.LYGApplication;
import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.modle.User;
import velbelix.jshx.com.velbelix.modle.UserSession;
import velbelix.jshx.com.velbelix.ui.AboutUsActivity;
import velbelix.jshx.com.velbelix.ui.DianPingActivity;
import velbelix.jshx.com.velbelix.ui.LoginActivity;
import velbelix.jshx.com.velbelix.ui.MyConfigsActivity;
import velbelix.jshx.com.velbelix.ui.MyXingChengActivity;
import velbelix.jshx.com.velbelix.ui.OrderListActivity;
import velbelix.jshx.com.velbelix.ui.RegisterActivity;
import velbelix.jshx.com.velbelix.ui.ShareActivity;
import velbelix.jshx.com.velbelix.ui.YouHuiListActivity;
import velbelix.jshx.com.velbelix.ui.base.BaseFragment;
import velbelix.jshx.com.velbelix.utils.LogUtil;
import velbelix.jshx.com.velbelix.utils.UpdateManger;

/**
 * 个人中心
 */

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private TextView jcgxTv,loginTV;
    private TextView tv_login,tv_xiegang,tv_regist;
    private LinearLayout ll_about,ll_logout,ll_userinfo,ll_order_manage,ll_wdxc,ll_wdsq,ll_share,ll_yhq;
    /**
     * Snapshot of the session user taken by the last updateUI call; the order-list click reads it
     * instead of querying the session again.
     */
    private User user;
    private String account, password;
    /**
     * Set by checkUpdate from the installed package's versionName. It keeps its previous value if
     * the package lookup throws.
     */
    private String apkversionName;
    private String updateUrl;
    private String apkUrl;
    private ImageView userImg;
    /**
     * Image-loading options built in initActivity. updateUI passes them to every displayImage
     * call, so they must exist before updateUI first runs.
     */
    private DisplayImageOptions	options;
    public static MineFragment newInstance() {
        return new MineFragment();
    }

    /**
     * Looks up every view that updateUI later toggles, so it must run before updateUI. Three rows
     * get their own inline listeners; the rest share this fragment's onClick.
     */
    @Override
    protected void initViews() {
        tv_login = (TextView) rootView.findViewById(R.id.my_login);
        tv_xiegang = (TextView) rootView.findViewById(R.id.my_xiegang);
        tv_regist = (TextView) rootView.findViewById(R.id.my_regist);
        ll_logout = (LinearLayout) rootView.findViewById(R.id.ll_logout);
        ll_about= (LinearLayout) rootView.findViewById(R.id.ll_about_us);
        ll_userinfo= (LinearLayout) rootView.findViewById(R.id.ll_userinfo);
        ll_order_manage= (LinearLayout) rootView.findViewById(R.id.ll_order_manage);
        //行程
        ll_wdxc = (LinearLayout) rootView.findViewById(R.id.ll_myxingcheng);
        ll_wdxc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageJumpResultActivity(context, MyXingChengActivity.class,null);
            }
        });
        ll_wdsq = (LinearLayout) rootView.findViewById(R.id.ll_wdsq);
        ll_wdsq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageJumpResultActivity(context, DianPingActivity.class,null);
            }
        });
        ll_share = (LinearLayout) rootView.findViewById(R.id.ll_share);
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageJumpResultActivity(context, ShareActivity.class,null);
            }
        });
        //优惠券
        ll_yhq= (LinearLayout) rootView.findViewById(R.id.ll_yhq);

        // These views all route to onClick below, which tells them apart by view id.
        tv_login.setOnClickListener(this);
        tv_regist.setOnClickListener(this);
        ll_about.setOnClickListener(this);
        ll_logout.setOnClickListener(this);
        ll_userinfo.setOnClickListener(this);
        ll_order_manage.setOnClickListener(this);
        ll_yhq.setOnClickListener(this);
        // The avatar's click listener is attached in initActivity rather than here.
        userImg= (ImageView) rootView.findViewById(R.id.myinfo_user_img);

    }

    /**
     * Builds the image options before the first updateUI call, because updateUI hands them to the
     * image loader. Then it wires the avatar tap.
     */
    @Override
    protected void initActivity() {
        // RGB_565 stores 2 bytes per pixel with no alpha, half of ARGB_8888. Decoded avatars are
        // cached both in memory and on disk.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        updateUI();
        userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads a fresh UserSession rather than the cached user, so a logout done since
                // the last updateUI is respected. With an empty account the tap does nothing.
                if (! TextUtils.isEmpty(new UserSession(context).getUser().getAccount())) {

                    pageJumpResultActivity(context, MyConfigsActivity.class, null);
                }
            }
        });
    }

    /**
     * Runs updateUI again whenever the fragment returns to the foreground, so login, registration
     * or profile changes made in other activities show up here.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateUI();
    }

    /**
     * A non-empty account means logged in. The head-image URL is used if present; otherwise the
     * bundled mine_logo is shown. All six member rows are shown or hidden together.
     */
    public void updateUI(){
        user = new UserSession(getActivity()).getUser();
        account = user.getAccount();
        password = user.getPassword();
        if (!TextUtils.isEmpty(user.getAccount())){
            if (!TextUtils.isEmpty(user.getHeadImg())){
                LYGApplication.getInstance().getImageLoader().displayImage(user.getHeadImg(),userImg,options);
            }else{
                LYGApplication.getInstance().getImageLoader().displayImage(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.mipmap.mine_logo)),userImg,options);
            }
            // The register label doubles as the nickname display and is made unclickable, so
            // tapping the name does not open registration.
            tv_regist.setText(user.getNickname());
            tv_regist.setClickable(false);
            tv_xiegang.setVisibility(View.GONE);
            tv_login.setVisibility(View.GONE);
            ll_logout.setVisibility(View.VISIBLE);
            ll_userinfo.setVisibility(View.VISIBLE);
            ll_order_manage.setVisibility(View.VISIBLE);
            ll_yhq.setVisibility(View.VISIBLE);
            ll_wdxc.setVisibility(View.VISIBLE);
            ll_wdsq.setVisibility(View.VISIBLE);
        }else{
            tv_regist.setText("注册");
            tv_xiegang.setText("/");
            tv_regist.setClickable(true);
            tv_login.setText("登录");
            tv_xiegang.setVisibility(View.VISIBLE);
            tv_login.setVisibility(View.VISIBLE);
            ll_logout.setVisibility(View.GONE);
            ll_userinfo.setVisibility(View.GONE);
            ll_order_manage.setVisibility(View.GONE);
            ll_yhq.setVisibility(View.GONE);
            ll_wdsq.setVisibility(View.GONE);
            ll_wdxc.setVisibility(View.GONE);
            LYGApplication.getInstance().getImageLoader().displayImage(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.mipmap.mine_logo)),userImg,options);
        }
    }
    /**
     * Reads the installed app's versionName through PackageManager. If the lookup fails or yields
     * an empty name, it shows a toast and returns before passing anything on.
     */
    private void checkUpdate() {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        try {
            // Flag 0 requests no extra package details; only versionName is needed.
            packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
            apkversionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(apkversionName)){
            Toast.makeText(context,"获取当前版本信息失败",Toast.LENGTH_LONG).show();
            jcgxTv.setClickable(true);
            return;
        }
        LogUtil.d("ddd",apkversionName);

        PostUpdateResult(updateUrl,apkversionName);

    }
    /**
     * 更新版本dialog
     * */
    protected void updateAPK() {
        // Builds a two-button confirmation dialog from the my_dialog layout and fills in its title
        // and message.
        final Dialog builder = new Dialog(context, R.style.dialog);
        builder.setContentView(R.layout.my_dialog);
        TextView tv_title = (TextView) builder.findViewById(R.id.dialog_title);
        TextView tv_content = (TextView) builder.findViewById(R.id.dialog_content);
        tv_title.setText("软件版本更新");
        tv_content.setText("确认下载最新版本？");
        Button sure = (Button) builder.findViewById(R.id.dialog_sure);
        Button cancle = (Button) builder.findViewById(R.id.dialog_cancle);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming hands the stored apkUrl to UpdateManger, starts its UpdateInfo, and
                // then closes the dialog.
                UpdateManger manger = new UpdateManger(context, apkUrl);
                manger.UpdateInfo();
                builder.dismiss();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        // Taps outside the dialog do not close it. The dialog stays cancelable, so the back key
        // still can.
        builder.setCanceledOnTouchOutside(false);

        builder.show();
    }
    /**
     * Dispatches the shared click listener by view id. Ids not listed in the switch fall through
     * with no action.
     */
    @Override
    public void onClick(View view) {
        String userid= new UserSession(context).getUser().getId();
        Bundle bundle;
        switch (view.getId()){
            case R.id.my_login:
                //登录
                pageJumpResultActivity(context, LoginActivity.class,null);
                break;
            case R.id.my_regist:
                //注册
                bundle = new Bundle();
                // Passes type "0" to the registration screen under the "type" key.
                bundle.putString("type","0");
                pageJumpResultActivity(context,RegisterActivity.class,bundle);

                break;
            case R.id.ll_logout:
                //注销登录
                User user = new User();
                user.setAccount("");
                user.setHeadImg("");
                user.setId("");
                user.setNickname("");
                user.setPassword("");
                user.setRealname("");
                new UserSession(context).setUser(user);
                // The push alias is first set to empty and then deleted, both with sequence 0, so
                // this device no longer gets pushes aimed at the old account.
                JPushInterface.setAlias(context, 0, "");  // 设置空别名
                JPushInterface.deleteAlias(context,0);
                updateUI();
                break;
            case R.id.ll_userinfo:
                pageJumpResultActivity(context, MyConfigsActivity.class,null);
                break;
            case R.id.ll_order_manage:
                //订单
                if (!TextUtils.isEmpty(this.user.getId())){
                    pageJumpResultActivity(context, OrderListActivity.class,null);
                }else{
                    pageJumpResultActivity(context, LoginActivity.class,null);
                }

                break;
            case R.id.ll_yhq:
                //优惠券
                Bundle bundle1 = new Bundle();
                // Opens the coupon list with an empty totalprice.
                bundle1.putString("totalprice","");
                pageJumpResultActivity(context, YouHuiListActivity.class,bundle1);
                break;

            case R.id.ll_about_us:
                pageJumpResultActivity(context, AboutUsActivity.class,null);
                break;
        }
    }
    @Override
    protected int initUI() {
        return R.layout.fragment_mine;
    }
    private void PostUpdateResult(String url,String version){
    }
}
