/*
 * Builds the consultation tab: a header titled 咨询 with its back icon hidden, and three tappable
 * rows. initViews looks up the views and registers the fragment as the click listener for all
 * three rows. onClick maps the clicked view's id to ConsultActivity, PhoneActivity or
 * NewTousuActivity and passes no bundle. initActivity does nothing.
 */
package velbelix.jshx.com.velbelix.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.ui.ConsultActivity;
import velbelix.jshx.com.velbelix.ui.NewTousuActivity;
import velbelix.jshx.com.velbelix.ui.PhoneActivity;
import velbelix.jshx.com.velbelix.ui.base.BaseFragment;

/**
 * Description: 咨询
 */
public class ZixunFragment extends BaseFragment implements View.OnClickListener{

    private TextView tvTitle;
    private ImageView ivBackIcon;

    private LinearLayout llConsult;
    private LinearLayout llPhone;
    private LinearLayout llTouSu;

    @Override
    protected int initUI() {
        return R.layout.fragment_zixun;
    }

    @Override
    protected void initViews() {
        tvTitle = (TextView) rootView.findViewById(R.id.head_title);
        ivBackIcon = (ImageView) rootView.findViewById(R.id.head_back);

        // INVISIBLE, unlike GONE, keeps the icon's space in the header layout.
        ivBackIcon.setVisibility(View.INVISIBLE);
        tvTitle.setText("咨询");

        llConsult = (LinearLayout) rootView.findViewById(R.id.consult_container);
        llPhone = (LinearLayout) rootView.findViewById(R.id.phone_container);
        llTouSu = (LinearLayout) rootView.findViewById(R.id.tousu_container);

        llConsult.setOnClickListener(this);
        llPhone.setOnClickListener(this);
        llTouSu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only these three ids are registered in initViews, and any other id matches no case.
        switch (v.getId()) {
            case R.id.consult_container:
                pageJumpResultActivity(context, ConsultActivity.class, null);
                break;

            case R.id.phone_container:
                pageJumpResultActivity(context, PhoneActivity.class, null);
                break;

            case R.id.tousu_container:
                pageJumpResultActivity(context, NewTousuActivity.class, null);
                break;
        }
    }

    @Override
    protected void initActivity() {

    }
}
