/*
 * Red rounded TextView badge laid over a target view. The constructor replaces the target in its
 * parent with a new FrameLayout at the same index, keeping the target's layout params. It then
 * puts the target and the badge into that frame. The badge starts GONE. setBadgePosition and
 * setBadgeMargin only take effect on the next show, which builds gravity and margins and makes the
 * badge visible.
 */
package velbelix.jshx.com.velbelix.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：显示在目标View角上的数字/文字
 * 构造时把目标View放进一个FrameLayout(占目标原来的位置)，角标叠在它上面；show()后显示
 */
public class BadgeView extends TextView {

    private int badgePosition = 2; // 1：左上，2：右上，3：左下，4：右下，5：居中
    private int badgeMargin;
    /**
     * One drawable owned by this badge; setBadgeBackgroundColor recolors it in place.
     */
    private GradientDrawable background = new GradientDrawable();

    public BadgeView(Context context, View target) {
        super(context);
        // 5dp in pixels, used for the side padding and, doubled, for the corner radius.
        int pad = (int) (5 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        setGravity(Gravity.CENTER);
        background.setCornerRadius(pad * 2);
        background.setColor(0xFFFF0000);
        setBackground(background);
        // Hidden until show() so adding it to the frame does not display an empty badge.
        setVisibility(View.GONE);
        attachTo(context, target);
    }

    private void attachTo(Context context, View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout container = new FrameLayout(context);
        // With no parent, the frame is built but not inserted anywhere, so it stays detached until
        // someone adds it.
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            // The target is removed before the frame goes in at its old index, so sibling order
            // and the original layout params carry over to the frame.
            parent.removeView(target);
            parent.addView(container, index, lp);
        }
        // The target fills the frame; the badge added after it draws on top.
        container.addView(target, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(this);
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
    }

    public void setBadgePosition(int position) {
        this.badgePosition = position;
    }

    public void setBadgeMargin(int margin) {
        this.badgeMargin = margin;
    }

    public void show(Animation animation) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Any value other than 1, 3, 4 or 5, including 2, falls to the default top-right.
        switch (badgePosition) {
            case 1:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case 3:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case 4:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case 5:
                lp.gravity = Gravity.CENTER;
                break;
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }
        // The same margin is set on all four sides; only the sides touching the chosen corner
        // shift the badge.
        lp.setMargins(badgeMargin, badgeMargin, badgeMargin, badgeMargin);
        setLayoutParams(lp);
        setVisibility(View.VISIBLE);
        startAnimation(animation);
    }
}
