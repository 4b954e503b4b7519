/*
 * Stand-in for MagicIndicator's IPagerIndicator (see net.lucode.hackware.magicindicator.MagicIndicator):
 * the mark CommonNavigator draws over its titles; implemented by Views laid over the title row.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    /** The title views, in page order; their bounds are in this indicator's coordinates. */
    void onTitleViewsProvide(List<View> titleViews);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
