/*
 * Lets a signed-in user fill in a custom tour request and post it as an order. initActivity
 * fetches the hotel and scenic options, and the handler turns a message with what 201 into four
 * hotel grids and one scenic grid, each starting with an added "不限" entry. A hotel pick is
 * exclusive across all four grids and is stored in hotels; scenic picks are multi-select and are
 * joined into the comma list in scenics. onClick keeps traveller counts and dates in fields,
 * checks the form when order is tapped, and postOrderHttp sends every field as one form POST.
 */
package velbelix.jshx.com.velbelix.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.HttpUtils;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.modle.PersonalTourDetail;
import velbelix.jshx.com.velbelix.modle.User;
import velbelix.jshx.com.velbelix.modle.UserSession;
import velbelix.jshx.com.velbelix.ui.adapter.PersonalTourHotelSelectAdapter;
import velbelix.jshx.com.velbelix.ui.adapter.PersonalTourScenicSelectAdapter;
import velbelix.jshx.com.velbelix.ui.base.BaseFragment;
import velbelix.jshx.com.velbelix.utils.CommonUtil;
import velbelix.jshx.com.velbelix.utils.DateUtil;
import velbelix.jshx.com.velbelix.utils.LogUtil;
import velbelix.jshx.com.velbelix.utils.NetUtil;
import velbelix.jshx.com.velbelix.utils.ValidatorUtil;
import velbelix.jshx.com.velbelix.view.MyGridView;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalTourDetailActivity extends BaseFragment implements View.OnClickListener {
    private CommonUtil commonUtil;

    /**
     * Server hotel lists, one per grid; the handler replaces each with the list from the response
     * and puts a placeholder at index 0. uncheckAll walks all four, so together they hold at most
     * one checked hotel.
     */
    private List<PersonalTourDetail.HotelsBean> fivehotelsBeanList = new ArrayList<>();
    private List<PersonalTourDetail.HotelsBean> fourhotelsBeanList = new ArrayList<>();
    private List<PersonalTourDetail.HotelsBean> threehotelsBeanList = new ArrayList<>();
    private List<PersonalTourDetail.HotelsBean> specialhotelsBeanList = new ArrayList<>();
    private List<PersonalTourDetail.ScenicsBean> scenicsBeanList = new ArrayList<>();

    private PersonalTourHotelSelectAdapter fiveStarHotelAdapter;
    private PersonalTourHotelSelectAdapter fourStarHotelAdapter;
    private PersonalTourHotelSelectAdapter threeStarHotelAdapter;
    private PersonalTourHotelSelectAdapter specialHotelAdapter;
    private PersonalTourScenicSelectAdapter scenicsAdapter;
    private TextView headTv;
    private PersonalTourDetail personalTourDetail;

    /**
     * Grids for the five-star, four-star, three-star, special hotel and scenic lists, bound to
     * their adapters only once the option data arrives.
     */
    private MyGridView gridViewFiveStarHotel, gridViewFourStarHotel, gridViewThreeStarHotel, gridViewSpecialHotel, gridViewScenic;

    private Calendar currentCalendar;

    private EditText etStartCity, etAdultNum, etChildNum, etName, etPhone, etEmail;
    private TextView tvStartDate, tvEndDate;
    private Button btnAddAdult, btnSubAdult, btnAddChild, btnSubChild;
    private RadioGroup rbBudget, rbDinner, rbTrip, rbGuide;
    private User user;
    /**
     * Form values kept between clicks; the order case reads the text boxes into the first fields,
     * and the date pickers and initViews set startdate and enddate.
     */
    String userid = "", username = "", userphone = "", startcity = "", startdate = "", enddate = "";
    /**
     * Start at the floors the minus buttons enforce: one adult and no children.
     */
    int adultnum = 1, childnum = 0;
    String avebudget = "0";//预算
    String foodstandard = "0";//就餐标准
    String traveltype = "0";//旅游方式
    String guidetype = "0";//导游
    /**
     * Stays "0" until a hotel item is clicked; then it holds that item's id, which for a "不限" item
     * is the tier id given in the handler.
     */
    String hotels = "0";//酒店
    /**
     * Starts as "0", the same id as the scenic placeholder, which the handler marks checked, so
     * the default sent matches what the grid shows.
     */
    String scenics = "0";//景点 多个景点用逗号拼接
    String email = "";//邮箱
    String systemid = "0";
    /**
     * Today as year-month-day with no zero padding; initViews uses it as the default start date.
     */
    private String today;

    /**
     * Only a message whose what is 201 is handled, and its obj must be a PersonalTourDetail; any
     * other message is ignored.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 201) {
                personalTourDetail = (PersonalTourDetail) msg.obj;

                fivehotelsBeanList = personalTourDetail.getFivehotels();
                // The "不限" entry for this tier carries id "5", so choosing it sends the tier id
                // rather than one hotel's id.
                PersonalTourDetail.HotelsBean thotelsBean = new PersonalTourDetail.HotelsBean();
                thotelsBean.setHotelname("不限");
                thotelsBean.setId("5");
                // Going in at index 0 shifts every server hotel down by one, so adapter positions
                // line up with this list including the placeholder.
                fivehotelsBeanList.add(0, thotelsBean);
                fiveStarHotelAdapter = new PersonalTourHotelSelectAdapter(context, fivehotelsBeanList);
                gridViewFiveStarHotel.setAdapter(fiveStarHotelAdapter);
                fiveStarHotelAdapter.notifyDataSetChanged();
                fiveStarHotelAdapter.setOnItemClickListener(new PersonalTourHotelSelectAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Clears every hotel in all four lists first, so one click leaves exactly
                        // one hotel checked in total.
                        uncheckAll();
                        PersonalTourDetail.HotelsBean tbean = fivehotelsBeanList.get(position);
                        tbean.setChecked(true);
                        fivehotelsBeanList.set(position, tbean);
                        fiveStarHotelAdapter.notifyDataSetChanged();
                        // Each hotel listener refreshes all four adapters, because the uncheckAll
                        // call may have cleared an item shown in another grid. All four adapters
                        // are built in this same handleMessage call, before any click can arrive.
                        fourStarHotelAdapter.notifyDataSetChanged();
                        threeStarHotelAdapter.notifyDataSetChanged();
                        specialHotelAdapter.notifyDataSetChanged();
                        hotels = tbean.getId();
                    }
                });

                fourhotelsBeanList = personalTourDetail.getFourhotels();
                PersonalTourDetail.HotelsBean fhotelsBean = new PersonalTourDetail.HotelsBean();
                fhotelsBean.setHotelname("不限");
                // Same setup as the five-star tier; this placeholder's id is "4".
                fhotelsBean.setId("4");
                fourhotelsBeanList.add(0, fhotelsBean);
                fourStarHotelAdapter = new PersonalTourHotelSelectAdapter(context, fourhotelsBeanList);
                gridViewFourStarHotel.setAdapter(fourStarHotelAdapter);
                fourStarHotelAdapter.notifyDataSetChanged();
                fourStarHotelAdapter.setOnItemClickListener(new PersonalTourHotelSelectAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        uncheckAll();
                        PersonalTourDetail.HotelsBean tbean = fourhotelsBeanList.get(position);
                        tbean.setChecked(true);
                        fourhotelsBeanList.set(position, tbean);
                        fiveStarHotelAdapter.notifyDataSetChanged();
                        fourStarHotelAdapter.notifyDataSetChanged();
                        threeStarHotelAdapter.notifyDataSetChanged();
                        specialHotelAdapter.notifyDataSetChanged();
                        hotels = tbean.getId();
                    }
                });

                threehotelsBeanList = personalTourDetail.getThreehotels();
                PersonalTourDetail.HotelsBean tthotelsBean = new PersonalTourDetail.HotelsBean();
                tthotelsBean.setHotelname("不限");
                // Placeholder id "3" for the three-star tier.
                tthotelsBean.setId("3");
                threehotelsBeanList.add(0, tthotelsBean);
                threeStarHotelAdapter = new PersonalTourHotelSelectAdapter(context, threehotelsBeanList);
                gridViewThreeStarHotel.setAdapter(threeStarHotelAdapter);
                threeStarHotelAdapter.notifyDataSetChanged();
                threeStarHotelAdapter.setOnItemClickListener(new PersonalTourHotelSelectAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        uncheckAll();
                        PersonalTourDetail.HotelsBean tbean = threehotelsBeanList.get(position);
                        tbean.setChecked(true);
                        threehotelsBeanList.set(position, tbean);
                        fiveStarHotelAdapter.notifyDataSetChanged();
                        fourStarHotelAdapter.notifyDataSetChanged();
                        threeStarHotelAdapter.notifyDataSetChanged();
                        specialHotelAdapter.notifyDataSetChanged();
                        hotels = tbean.getId();
                    }
                });

                specialhotelsBeanList = personalTourDetail.getSpecialhotels();
                PersonalTourDetail.HotelsBean sthotelsBean = new PersonalTourDetail.HotelsBean();
                sthotelsBean.setHotelname("不限");
                // Placeholder id "2" for the special hotel tier.
                sthotelsBean.setId("2");
                specialhotelsBeanList.add(0, sthotelsBean);
                specialHotelAdapter = new PersonalTourHotelSelectAdapter(context, specialhotelsBeanList);
                gridViewSpecialHotel.setAdapter(specialHotelAdapter);
                specialHotelAdapter.notifyDataSetChanged();
                specialHotelAdapter.setOnItemClickListener(new PersonalTourHotelSelectAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        uncheckAll();
                        PersonalTourDetail.HotelsBean tbean = specialhotelsBeanList.get(position);
                        tbean.setChecked(true);
                        specialhotelsBeanList.set(position, tbean);
                        fiveStarHotelAdapter.notifyDataSetChanged();
                        fourStarHotelAdapter.notifyDataSetChanged();
                        threeStarHotelAdapter.notifyDataSetChanged();
                        specialHotelAdapter.notifyDataSetChanged();
                        hotels = tbean.getId();
                    }
                });

                // Unlike the hotel lists, this one is multi-select; its placeholder id "0" starts
                // checked, to match the field's default.
                scenicsBeanList = personalTourDetail.getScenics();
                PersonalTourDetail.ScenicsBean scenicsBean = new PersonalTourDetail.ScenicsBean();
                scenicsBean.setScenicname("不限");
                scenicsBean.setChecked(true);
                scenicsBean.setId("0");
                scenicsBeanList.add(0, scenicsBean);
                scenicsAdapter = new PersonalTourScenicSelectAdapter(context, scenicsBeanList);
                gridViewScenic.setAdapter(scenicsAdapter);
                scenicsAdapter.notifyDataSetChanged();
                scenicsAdapter.setOnItemClickListener(new PersonalTourScenicSelectAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        //判断点击的位置，如果为0 则其它的位置全不选
                        if (position == 0) {
                            // Selecting the placeholder leaves it as the only checked scenic item.
                            for (int i = 0; i < scenicsBeanList.size(); i++) {
                                if (i == 0) {
                                    scenicsBeanList.get(i).setChecked(true);
                                } else {
                                    scenicsBeanList.get(i).setChecked(false);
                                }
                            }
                        } else {
                            //取消0号的位置
                            scenicsBeanList.get(0).setChecked(false);
                            // A tap on any other item flips its checked state, so a second tap
                            // deselects it.
                            PersonalTourDetail.ScenicsBean tbean = scenicsBeanList.get(position);
                            tbean.setChecked(!tbean.isChecked());
                            scenicsBeanList.set(position, tbean);
                        }
                        scenicsAdapter.notifyDataSetChanged();

                        // Rebuilds the list from scratch after each click: checked items in list
                        // order, ids joined by commas. For example, if items with ids "12" and
                        // "15" are checked, cnt is 1 at "12" and 2 at "15", giving "12,15". If
                        // every item ends up unchecked, scenics stays an empty string.
                        scenics = "";
                        int cnt = 0;
                        for (int i = 0; i < scenicsBeanList.size(); i++) {
                            if (scenicsBeanList.get(i).isChecked()) {
                                cnt++;
                                if (cnt == 1) {
                                    scenics = scenics + scenicsBeanList.get(i).getId();
                                } else {
                                    scenics = scenics + "," + scenicsBeanList.get(i).getId();
                                }
                            }
                        }
                    }
                });
            }
        }
    };


    /**
     * Sets checked to false on every item of the four hotel lists; the scenic list is left alone.
     * Callers must refresh the adapters themselves.
     */
    private void uncheckAll() {
        for (int i = 0; i < fivehotelsBeanList.size(); i++) {
            PersonalTourDetail.HotelsBean tbean = fivehotelsBeanList.get(i);
            tbean.setChecked(false);
            fivehotelsBeanList.set(i, tbean);
        }
        for (int i = 0; i < fourhotelsBeanList.size(); i++) {
            PersonalTourDetail.HotelsBean tbean = fourhotelsBeanList.get(i);
            tbean.setChecked(false);
            fourhotelsBeanList.set(i, tbean);
        }
        for (int i = 0; i < threehotelsBeanList.size(); i++) {
            PersonalTourDetail.HotelsBean tbean = threehotelsBeanList.get(i);
            tbean.setChecked(false);
            threehotelsBeanList.set(i, tbean);
        }
        for (int i = 0; i < specialhotelsBeanList.size(); i++) {
            PersonalTourDetail.HotelsBean tbean = specialhotelsBeanList.get(i);
            tbean.setChecked(false);
            specialhotelsBeanList.set(i, tbean);
        }
    }

    @Override
    protected void initViews() {
        commonUtil = new CommonUtil(context);
        rootView.findViewById(R.id.tv_begintime).setOnClickListener(this);
        rootView.findViewById(R.id.tv_endtime).setOnClickListener(this);
        rootView.findViewById(R.id.order).setOnClickListener(this);

        gridViewFiveStarHotel = (MyGridView) rootView.findViewById(R.id.grid_hotel_five_star);
        gridViewFourStarHotel = (MyGridView) rootView.findViewById(R.id.grid_hotel_four_star);
        gridViewThreeStarHotel = (MyGridView) rootView.findViewById(R.id.grid_hotel_three_star);
        gridViewSpecialHotel = (MyGridView) rootView.findViewById(R.id.grid_hotel_special);
        gridViewScenic = (MyGridView) rootView.findViewById(R.id.grid_scenic);

        etStartCity = (EditText) rootView.findViewById(R.id.et_from);

        tvStartDate = (TextView) rootView.findViewById(R.id.tv_begintime);
        tvEndDate = (TextView) rootView.findViewById(R.id.tv_endtime);

        btnAddAdult = (Button) rootView.findViewById(R.id.btn_add_adult);
        btnSubAdult = (Button) rootView.findViewById(R.id.btn_sub_adult);
        btnAddChild = (Button) rootView.findViewById(R.id.btn_add_child);
        btnSubChild = (Button) rootView.findViewById(R.id.btn_sub_child);

        etAdultNum = (EditText) rootView.findViewById(R.id.et_num_adult);
        etChildNum = (EditText) rootView.findViewById(R.id.et_num_child);
        etName = (EditText) rootView.findViewById(R.id.et_name);
        etPhone = (EditText) rootView.findViewById(R.id.et_phone);
        etEmail = (EditText) rootView.findViewById(R.id.et_mail);

        tvStartDate.setOnClickListener(this);
        tvEndDate.setOnClickListener(this);
        btnAddAdult.setOnClickListener(this);
        btnSubAdult.setOnClickListener(this);
        btnAddChild.setOnClickListener(this);
        btnSubChild.setOnClickListener(this);

        user = new UserSession(context).getUser();
        // With an empty account the host activity is finished and the method returns before the
        // date defaults and contact fields are set.
        if (TextUtils.isEmpty(user.getAccount())) {
            commonUtil.shortToast("登录后才可以预订");
            pageJumpResultActivity(context, LoginActivity.class, null);
            getActivity().finish();
            return;
        }
        // Kept in a field so the date pickers can open on the current year and month.
        currentCalendar = Calendar.getInstance(Locale.CHINA);

        // Calendar.MONTH is zero-based, hence the +1. Nothing is zero-padded, so for the third
        // month, fifth day this gives the year followed by "-3-5".
        today = currentCalendar.get(Calendar.YEAR) + "-" + (currentCalendar.get(Calendar.MONTH) + 1) + "-" + currentCalendar.get(Calendar.DAY_OF_MONTH);
        tvStartDate.setText(today);
        startdate = today;
        // Tomorrow is formatted as yyyy-MM-dd and then passed through formatDate, so "-03-06"
        // becomes "-3-6" and matches the unpadded style of today.
        String enddateStr = DateUtil.getStringByFormat(DateUtil.getDateByOffset(currentCalendar.getTime(), Calendar.DATE, 1), "yyyy-MM-dd");
        tvEndDate.setText(formatDate(enddateStr));
        enddate = formatDate(enddateStr);
        // Prefills name and phone from the session; the phone box gets the account value.
        etName.setText(user.getRealname());
        etPhone.setText(user.getAccount());
    }

    @Override
    protected void initActivity() {
        // Requests the option data only when the network check passes, passing handler so the
        // result can reach handleMessage.
        if (NetUtil.checkNetWorkStatus(context)) {
            HttpUtils.postBean(PersonalTourDetail.class, LYGApiUri.URL_PERSONAL_TOUR_DETAIL, "", handler, commonUtil);
        } else {
            NetUtil.setNetwork(context);
        }
    }

    /**
     * Strips leading zeros by parsing each dash-separated part as an integer, e.g. "2030-01-09"
     * gives "2030-1-9". The input must have at least three numeric parts, or split and
     * Integer.valueOf throw; parts after the third are dropped.
     */
    public String formatDate(String date) {
        String[] strings = date.split("-");

        return Integer.valueOf(strings[0]) + "-" + Integer.valueOf(strings[1]) + "-" + Integer.valueOf(strings[2]);
    }

    /**
     * Sends every order field as a string form parameter to url, using the names the server reads.
     */
    private void postOrderHttp(String url, String _userid, String _username, String _userphone, String _startcity, String _startdate, String _enddate, String _adultnum, String _childnum, String _avebudget, String _foodstandard, String _traveltype, String _guidetype, String _hotels, String _scenics, String _email, String _systemid) {
        //创建异步请求的客户端对象
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("userid", _userid);
        params.put("username", _username);
        params.put("userphone", _userphone);
        params.put("startcity", _startcity);
        params.put("startdate", _startdate);
        params.put("enddate", _enddate);
        params.put("adultnum", _adultnum);
        params.put("childnum", _childnum);
        params.put("avebudget", _avebudget);
        params.put("foodstandard", _foodstandard);
        params.put("traveltype", _traveltype);
        params.put("guidetype", _guidetype);
        params.put("hotels", _hotels);
        params.put("scenics", _scenics);
        params.put("email", _email);
        params.put("systemid", _systemid);
        Log.i("json", url + params.toString());
        // The response comes back on the handler callbacks. Both outcomes call commonUtil.dismiss,
        // including when the body is not valid JSON.
        client.post(url, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                LogUtil.d("mmm", "未请求到");
                commonUtil.shortToast("请求失败！");
                commonUtil.dismiss();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.i("json", s);
                try {
                    JSONObject json = new JSONObject(s);
                    // The order counts as created only when the msg field equals "S000"; any other
                    // value shows the booking-failed toast, and the screen stays open.
                    if ("S000".equals(json.getString("msg"))) {
                        commonUtil.shortToast("创建订单成功");
                        context.finish();
                    } else {
                        commonUtil.shortToast("预订失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                commonUtil.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The counters live in adultnum and childnum, and the request sends these fields, not the
        // text typed into the count boxes.
        switch (v.getId()) {
            case R.id.btn_add_adult:
                btnSubAdult.setEnabled(true);
                // Increments first and undoes it past 99, so the count tops out at 99. Clicking
                // plus also re-enables the minus button.
                adultnum++;
                if (adultnum > 99) {
                    adultnum--;
                    commonUtil.shortToast("最大数量不能大于99");
                    break;
                }
                etAdultNum.setText(String.valueOf(adultnum));
                break;
            case R.id.btn_add_child:
                btnSubChild.setEnabled(true);
                childnum++;
                if (childnum > 99) {
                    childnum--;
                    commonUtil.shortToast("最大数量不能大于99");
                    break;
                }
                etChildNum.setText(String.valueOf(childnum));
                break;
            case R.id.btn_sub_adult:
                // The minus button is disabled on reaching 1 adult (0 for children below), which
                // stops the count going lower by button.
                adultnum--;
                if (adultnum == 1) {
                    btnSubAdult.setEnabled(false);
                }
                etAdultNum.setText(String.valueOf(adultnum));
                break;
            case R.id.btn_sub_child:
                childnum--;
                if (childnum == 0) {
                    btnSubChild.setEnabled(false);
                }
                etChildNum.setText(String.valueOf(childnum));
                break;
            case R.id.order:
                // Reads the text fields trimmed at submit time. Checks run in screen order, and
                // the first one that fails shows its toast and returns without sending.
                userid = user.getId();
                startcity = etStartCity.getText().toString().trim();
                username = etName.getText().toString().trim();
                userphone = etPhone.getText().toString().trim();
                email = etEmail.getText().toString().trim();

                if (TextUtils.isEmpty(startcity)) {
                    commonUtil.shortToast("请输入出发城市");
                    return;
                }
                // Goes on only when DateUtil.compareDate(enddate, startdate) returns true; both
                // strings come from initViews or the pickers.
                if (!DateUtil.compareDate(enddate, startdate)) {
                    commonUtil.shortToast("请选择归来日期大于出游日期");
                    return;
                }
                if (TextUtils.isEmpty(username)) {
                    commonUtil.shortToast("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(userphone)) {
                    commonUtil.shortToast("请输入手机号码");
                    return;
                }
                if (!ValidatorUtil.validMobileNumber(userphone)) {
                    commonUtil.shortToast("手机号码格式不正确");
                    return;
                }
                if (TextUtils.isEmpty(email)) {
                    commonUtil.shortToast("请输入电子邮箱");
                    return;
                }
                if (!ValidatorUtil.validEmail(email)) {
                    commonUtil.shortToast("电子邮箱格式不正确");
                    return;
                }
                // The counts are turned into strings here; the budget, dining, travel and guide
                // fields go as they stand.
                postOrderHttp(LYGApiUri.URL_PERSONAL_TOUR_ORDER, userid, username, userphone, startcity, startdate, enddate, String.valueOf(adultnum), String.valueOf(childnum), avebudget, foodstandard, traveltype, guidetype, hotels, scenics, email, systemid);

                break;
            case R.id.tv_begintime:
                // The dialog is shown before setContentView, so the picker replaces the content of
                // a window already created. Picking a date writes startdate and closes the dialog.
                final AlertDialog dialog = new AlertDialog.Builder(context).create();
                dialog.show();
                DatePicker picker = new DatePicker(context);
                // DatePicker takes the calendar month number, hence the +1 on the zero-based
                // Calendar.MONTH.
                picker.setDate(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH) + 1);
                picker.setMode(DPMode.SINGLE);
                picker.setHistoryEnabled(false);
                picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
                    @Override
                    public void onDatePicked(String date) {
                        tvStartDate.setText(date);
                        startdate = date;
                        dialog.dismiss();
                    }
                });
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setContentView(picker, params);
                dialog.getWindow().setGravity(Gravity.CENTER);
                break;
            case R.id.tv_endtime:
                // Works like the start-date picker, but the picked date goes to tvEndDate and
                // enddate.
                final AlertDialog dialogEnd = new AlertDialog.Builder(context).create();
                dialogEnd.show();
                DatePicker pickerEnd = new DatePicker(context);
                pickerEnd.setDate(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH) + 1);
                pickerEnd.setMode(DPMode.SINGLE);
                pickerEnd.setHistoryEnabled(false);
                pickerEnd.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
                    @Override
                    public void onDatePicked(String date) {
                        tvEndDate.setText(date);
                        enddate = date;
                        dialogEnd.dismiss();
                    }
                });
                ViewGroup.LayoutParams paramsEnd = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialogEnd.getWindow().setContentView(pickerEnd, paramsEnd);
                dialogEnd.getWindow().setGravity(Gravity.CENTER);
                break;
        }
    }

    @Override
    protected int initUI() {
        return R.layout.activity_personal_tour_detail;
    }
}
