/*
 * Stand-in for MagicIndicator's BadgePagerTitleView: wraps a tab title and lays a badge View over
 * it, placed from the edges of the title's text by the x and y rules. With auto-cancel on, the
 * badge goes away when the tab is selected.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {

    private IPagerTitleView innerPagerTitleView;
    private View badgeView;
    private BadgeRule xBadgeRule;
    private BadgeRule yBadgeRule;
    private boolean autoCancelBadge = true;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        if (this.innerPagerTitleView != null) {
            removeView((View) this.innerPagerTitleView);
        }
        this.innerPagerTitleView = innerPagerTitleView;
        addView((View) innerPagerTitleView, 0,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getBadgeView() {
        return badgeView;
    }

    public void setBadgeView(View badgeView) {
        if (this.badgeView != null) {
            removeView(this.badgeView);
        }
        this.badgeView = badgeView;
        if (badgeView != null) {
            addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setXBadgeRule(BadgeRule xBadgeRule) {
        // Any anchor is kept here, where the library throws IllegalArgumentException for an x rule
        // whose anchor is not horizontal.
        this.xBadgeRule = xBadgeRule;
        requestLayout();
    }

    public void setYBadgeRule(BadgeRule yBadgeRule) {
        // Likewise unchecked; the library rejects a y rule with a non-vertical anchor.
        this.yBadgeRule = yBadgeRule;
        requestLayout();
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        this.autoCancelBadge = autoCancelBadge;
    }

    @Override
    public void onSelected() {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onSelected();
        }
        if (autoCancelBadge) {
            setBadgeView(null);
        }
    }

    @Override
    public void onDeselected() {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onDeselected();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A title that is not a TextView leaves the badge where FrameLayout put it; the library
        // instead places it from the title view's own edges.
        if (badgeView == null || !(innerPagerTitleView instanceof TextView)) {
            return;
        }
        TextView title = (TextView) innerPagerTitleView;
        Paint.FontMetrics metrics = title.getPaint().getFontMetrics();
        float textWidth = title.getPaint().measureText(title.getText().toString());
        float textHeight = metrics.descent - metrics.ascent;
        int x = badgeView.getLeft();
        int y = badgeView.getTop();
        if (xBadgeRule != null) {
            x = anchorValue(title, xBadgeRule.anchor, textWidth, textHeight) + xBadgeRule.offset;
        }
        if (yBadgeRule != null) {
            y = anchorValue(title, yBadgeRule.anchor, textWidth, textHeight) + yBadgeRule.offset;
        }
        badgeView.layout(x, y, x + badgeView.getMeasuredWidth(), y + badgeView.getMeasuredHeight());
    }

    private static int anchorValue(TextView title, BadgeAnchor anchor, float textWidth, float textHeight) {
        switch (anchor) {
            case CONTENT_RIGHT:
                return (int) (title.getLeft() + title.getWidth() / 2f + textWidth / 2f);
            default:
                return (int) (title.getTop() + title.getHeight() / 2f - textHeight / 2f);
        }
    }
}
