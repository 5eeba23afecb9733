/*
 * Lets a signed-in user file a complaint against one target whose id and name arrive as intent
 * extras. The complaint holds a description with a live length counter and photos counted out of
 * five, shown in a grid that ends in an add tile. Tapping the add tile opens a popup whose buttons
 * start the camera or the gallery. onActivityResult inserts each returned image just before the
 * tile. Submitting checks the login and the description, then posts the fields and the photo files
 * as one request, and mComplaintHandler closes the progress dialog and finishes the screen on
 * success.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.JsonBean;
import velbelix.jshx.com.velbelix.modle.Pic;
import velbelix.jshx.com.velbelix.modle.UserSession;
import velbelix.jshx.com.velbelix.ui.adapter.ComplaintPhotosAdapter;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;
import velbelix.jshx.com.velbelix.utils.AppUtil;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.FileUtil;
import velbelix.jshx.com.velbelix.utils.ImageUtil;
import velbelix.jshx.com.velbelix.utils.PicPopupWindow;
import velbelix.jshx.com.velbelix.view.NoScrollGridView;

public class ComplaintActivity extends BaseActivity {

	private NoScrollGridView photos_nsgv;
	private ComplaintPhotosAdapter yjAddAdapter;

	/**
	 * Absolute path of the file the camera is told to write to. It is set just before the capture
	 * starts and read back in onActivityResult. Being static, it is one value shared by every
	 * instance of this activity.
	 */
	public static String CAMERA_FILE = "";
    
    /**
     * Id and name of the complaint target, read from the extras in initViews. The name stays ""
     * unless a non-null name is passed, while the id is replaced by whatever getString returns for
     * "id".
     */
    private String mTargetId = "";
    private String mTargetName = "";

    private TextView shopsName_tv;

	private TextView descNum_tv;
	private EditText desc_et;

	private Button btn_submit_apply;
    /**
     * Shows the toasts and the upload progress dialog; mComplaintHandler closes that dialog when
     * the reply comes.
     */
    private CommonUtil commonUtil;

	// PopupWindow对象
	private PicPopupWindow picPopupWindow;
	
	// 相册
	private static final int PHOTO = 202;
	// 拍照
	private static final int CAMERA = 201;
	/**
	 * Photos, followed by the "add" tile (url "add") until five photos are in; see photoCount().
	 */
	private List<Pic> list = new ArrayList<Pic>();
    private TextView photoSize_tv;
    /**
     * Message code handed to HttpUtils.postJson and matched in mComplaintHandler to recognise the
     * submit reply.
     */
    private static final int COMPLAINT = 203;



    @Override
	protected void initUI() {
		setContentView(R.layout.activity_complaint);
	}

	@Override
	protected void initViews() {
        Bundle extras = getIntent().getExtras();
        // When there are no extras, the target id and name keep their empty defaults.
        if (extras != null) {
            mTargetId = extras.getString("id");
            if (extras.getString("name") != null)
                mTargetName = extras.getString("name");
        }
        commonUtil = new CommonUtil(ComplaintActivity.this);

		findViewById(R.id.head_back).setOnClickListener(this);

        shopsName_tv = (TextView) findViewById(R.id.shopsName_tv);

        desc_et = (EditText) findViewById(R.id.desc_et);
        descNum_tv = (TextView) findViewById(R.id.descNum_tv);
        photoSize_tv = (TextView) findViewById(R.id.photoSize_tv);

        dealEditTextChanged();
		dealPhotosView();
        dealComplaint();
	}
	

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        fillBaseData();
    }

    /**
     * Relies on initViews having already found shopsName_tv and read mTargetName.
     */
    private void fillBaseData() {
        shopsName_tv.setText(mTargetName);
    }

    private void dealEditTextChanged() {
        desc_et.addTextChangedListener(new TextWatcher() {//显示已输入字数
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts characters after every edit, so 37 typed characters show as 37/200. The
                // counter only displays the length and does not cut the text.
                int leng = s.length();
                descNum_tv.setText(leng + "/200");//设置提示字符
            }
        });
    }

    private void dealPhotosView() {
        photos_nsgv = (NoScrollGridView) findViewById(R.id.photos_nsgv);
        yjAddAdapter = new ComplaintPhotosAdapter(this,list);
        photos_nsgv.setAdapter(yjAddAdapter);
        photos_nsgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Pic pic = list.get(position);
                // Only the last cell, and only when it is the add tile, opens the source picker;
                // taps on photo cells do nothing here.
                if(list.size()-1 == position && "add".equals(pic.getUrl())){
                    AppUtil.closeSoftInput(ComplaintActivity.this);
                    picPopupWindow = new PicPopupWindow(ComplaintActivity.this, picPopupItemsOnClick);
                    picPopupWindow.showAtLocation((View) findViewById(R.id.layout_main),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });
    }
    // 为弹出窗口实现监听类
    private View.OnClickListener picPopupItemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The popup is dismissed first for every button, including ids that match no case.
            picPopupWindow.dismiss();
            switch (v.getId()) {
                // 拍照
                case R.id.btn_photograph:
                    File dir = FileUtil.getDownloadRootDir(ComplaintActivity.this);

                    // 创建一个用来拍照的intent
                    Intent intent_photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // format格式化时间，定义为文件名
                    String fileName = DateFormat.format("yyyyMMddHHmmss", Calendar.getInstance(Locale.CHINA)).toString()
                            + ".jpg";
                    // Photos go into an images folder under the app's download root, created on
                    // demand, and each is named by the current time to the second plus .jpg.
                    File destDir = new File(dir.getAbsolutePath() + File.separator
                            + "images" + File.separator);
                    if (!destDir.exists()) {
                        destDir.mkdirs();
                    }
                    // 在images目录下创建以时间戳命名的照片文件
                    File cameraFile = new File(destDir, fileName);
                    // Saved here because the camera branch of onActivityResult does not read the
                    // result intent; it takes the path from this field instead.
                    CAMERA_FILE = cameraFile.getAbsolutePath();
                    // 在intent里加入Uri
                    intent_photo.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                    // 开启拍照界面
                    startActivityForResult(intent_photo, CAMERA);
                    break;
                // 选择相册
                case R.id.btn_user_album:
                    // 从sd卡根据类型获取图片
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, PHOTO);
                    break;
                default:
                    break;
            }
        }
    };
    // 获取从相册或者相机返回的结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The add tile is the last entry, so inserting at this index puts a new photo right before
        // it. For example, [photo, add] gives index 1 and becomes [photo, new, add].
        int index = list.size() - 1;//获取加号的位置
        switch (requestCode) {
            // A cancelled pick or shot adds nothing.
            case PHOTO:
                // 从相册返回的数据
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // 得到图片的全路径
                        Uri uri = data.getData();
                        // The picked content Uri is turned into a file path through the MediaStore
                        // DATA column. A null cursor, an empty cursor, a missing column or a null
                        // value each leave the list unchanged.
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                        if (cursor == null) break;
                        String path = null;
                        if (cursor.moveToFirst()) {
                            int column_index = cursor.getColumnIndex(proj[0]);
                            if (column_index >= 0) path = cursor.getString(column_index);
                        }
                        cursor.close();
                        if (path == null) break;
                        // 给相应的ImageView设置图片资源
                        Pic pic =  new Pic();
                        // The Pic url holds the path returned by ImageUtil.changeImageMatrix, and
                        // submit later opens that path as a File.
                        pic.setUrl(ImageUtil.changeImageMatrix(path,this));
                        list.add(index,pic);
                        yjAddAdapter.updateList();
                        yjAddAdapter.notifyDataSetChanged();
                        photoSize_tv.setText(photoCount() + "/5");
                    }
                }
                break;
            case CAMERA:
                // 从相机返回的数据
                if (resultCode == RESULT_OK) {
                    // 给相应的ImageView设置图片资源
                    Pic pic =  new Pic();
                    // Uses the path stored in CAMERA_FILE by the popup listener before the capture
                    // started.
                    pic.setUrl(ImageUtil.changeImageMatrix(CAMERA_FILE,this));
                    list.add(index,pic);
                    yjAddAdapter.updateList();
                    yjAddAdapter.notifyDataSetChanged();
                    photoSize_tv.setText(photoCount() + "/5");
                }
                break;
        }
    }

    // 照片数：满 5 张时列表里没有添加按钮
    private int photoCount() {
        // With the tile last, the count is the size minus one, so [p1, p2, add] gives 2. With five
        // photos and no tile, it gives 5.
        return "add".equals(list.get(list.size() - 1).getUrl()) ? list.size() - 1 : list.size();
    }

    /**
     * Removes the photo at position, then refreshes the grid and the counter. When the list holds
     * five photos and no tile, the tile is appended first, so removing position 2 from five photos
     * leaves four photos plus the tile and the counter reads 4/5. The counter uses size minus one,
     * so it counts the tile as present after every removal.
     */
    public void removePic(int position) {
        if(list.size() == 5){
            if(!"add".equals(list.get(4).getUrl())){
                Pic p = new Pic("add");
                p.setUrl("add");
                list.add(p);
            }
            list.remove(position);
        }else{
            list.remove(position);
        }
        yjAddAdapter.updateList();
        yjAddAdapter.notifyDataSetChanged();
        photoSize_tv.setText((list.size() - 1) + "/5");
    }

    private void dealComplaint() {
        btn_submit_apply = (Button) findViewById(R.id.btn_submit_apply);
        btn_submit_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserSession userSession = new UserSession(ComplaintActivity.this);
                String userId = userSession.getUser().getId();
                // Submitting needs a non-empty user id from the session; without one, a login
                // prompt toast is shown and nothing is sent.
                if(TextUtils.isEmpty(userId)){
                    commonUtil.shortToast("请先登录");
                    return ;
                }
                String userName = userSession.getUser().getAccount();
                String content = desc_et.getText().toString();
                // The description must be non-empty, while photos are optional.
                if(TextUtils.isEmpty(content)){
                    commonUtil.shortToast("请输入违规行为描述!");
                    return ;
                }
                // The progress dialog opened here is closed in mComplaintHandler when the
                // COMPLAINT reply arrives.
                commonUtil.showProgressDialog("正在上传。。。");
                HttpUtils.HelpRequestParams params = HttpUtils.newHelpRequestParams();
                // Every form key carries the tcomplainBusiness. prefix, and the target id and name
                // come from the intent extras.
                params.put("tcomplainBusiness.userId", userId);
                params.put("tcomplainBusiness.username", userName);
                params.put("tcomplainBusiness.businessId", mTargetId);
                params.put("tcomplainBusiness.businessname", mTargetName);
                params.put("tcomplainBusiness.content", content);

                // Every photo is sent as an attachment. When the list holds only the tile, nothing
                // is attached.
                if(list != null && photoCount() > 0){
                    // The first photoCount() entries are all photos, since the tile can only be
                    // last, and each url is opened as a File in list order.
                    File[] file = new File[photoCount()];
                    String[] imgNames = new String[photoCount()];
                    for(int i=0;i<photoCount();i++){
                        File f = new File(list.get(i).getUrl());
                        Log.i("json", list.get(i).getUrl());
                        file[i] = f;
                        imgNames[i] = list.get(i).getImgname();
                    }
                    // If params.put throws FileNotFoundException, the stack trace is printed and
                    // the request below is still posted.
                    try {
                        params.put("attachs", file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // The COMPLAINT code passed here is matched in mComplaintHandler, which casts
                // msg.obj to JsonBean for it.
                HttpUtils.postJson(JsonBean.class, LYGApiUri.URL_COMPLAINT_SHOPS, params, mComplaintHandler, COMPLAINT, commonUtil);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mComplaintHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COMPLAINT:
                    JsonBean jsonbean = (JsonBean) msg.obj;
                    commonUtil.dismiss();
                    // Only a result equal to "true" counts as success and closes this screen. Any
                    // other result, null included, shows the failure toast and keeps what was
                    // entered.
                    if ("true".equals(jsonbean.getResult())) {
                        commonUtil.shortToast("投诉成功");
                        finish();
                    }else{
                        commonUtil.shortToast("投诉失败");
                    }
                    break;
                // Code 304 only shows a request-error toast.
                case 304:
                    commonUtil.shortToast("请求出错");
                    break;
            }
        }
    };


}
