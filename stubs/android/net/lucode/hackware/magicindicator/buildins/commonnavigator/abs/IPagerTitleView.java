/*
 * Stand-in for MagicIndicator's IPagerTitleView (see net.lucode.hackware.magicindicator.MagicIndicator):
 * a title of CommonNavigator; implemented by Views.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
