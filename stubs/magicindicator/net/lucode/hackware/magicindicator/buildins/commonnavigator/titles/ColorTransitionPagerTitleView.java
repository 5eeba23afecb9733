/*
 * Stand-in for MagicIndicator's ColorTransitionPagerTitleView: here the colour changes on
 * selection like SimplePagerTitleView's; the library's colour blending during a swipe is not made.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }
}
