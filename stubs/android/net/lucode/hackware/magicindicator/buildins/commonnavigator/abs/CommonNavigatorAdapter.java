/*
 * Stand-in for MagicIndicator's CommonNavigatorAdapter (see net.lucode.hackware.magicindicator.MagicIndicator):
 * hands CommonNavigator its title views and its indicator.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** May answer null: then no indicator is drawn. */
    public abstract IPagerIndicator getIndicator(Context context);
}
