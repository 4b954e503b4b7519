/*
 * Stand-in for MagicIndicator's ColorTransitionPagerTitleView (see net.lucode.hackware.magicindicator.MagicIndicator).
 * The library fades between the two colours during a swipe; here the colour switches when the page is
 * selected, as in SimplePagerTitleView.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }
}
