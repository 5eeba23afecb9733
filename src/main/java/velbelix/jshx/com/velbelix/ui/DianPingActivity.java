/*
 * Hub screen titled 我的社区 with three entries: comments, added routes and footprints. initViews sets
 * the title and gives each entry its own listener, which opens its page through
 * pageJumpResultActivity with no extras. The back button is routed to the overridden onClick,
 * which finishes the screen.
 */
package velbelix.jshx.com.velbelix.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;

/**
 * 我的社区
 */

public class DianPingActivity extends BaseActivity {
    private ImageView headBack;
    private TextView titleTv;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_wdsq);
    }

    @Override
    protected void initViews() {
        titleTv = (TextView) findViewById(R.id.head_title);
        titleTv.setText("我的社区");
        headBack = (ImageView) findViewById(R.id.head_back);
        headBack.setOnClickListener(this);

        findViewById(R.id.tv_dianping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageJumpResultActivity(DianPingActivity.this,MyCommentActivity.class,null);
            }
        });
        findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageJumpResultActivity(DianPingActivity.this,MyAddRouteListActivity.class,null);
            }
        });
        findViewById(R.id.tv_my_foot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageJumpResultActivity(DianPingActivity.this,MyFootActivity.class,null);
            }
        });

    }

    /**
     * Left empty because all setup is done in initViews.
     */
    @Override
    protected void initActivity(Bundle savedInstanceState) {

    }

    /**
     * Only head_back reaches this handler; the three entries have their own listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_back:
                finish();
                break;
        }
    }
}
