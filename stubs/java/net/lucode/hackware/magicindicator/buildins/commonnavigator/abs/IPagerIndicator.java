// Stand-in for MagicIndicator (not served here): the selection mark drawn by a CommonNavigator, written
// from the app's calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

/**
 * An indicator must be a View; the navigator lays it over the whole row of titles and feeds it the
 * titles' positions and the pager's events.
 */
public interface IPagerIndicator {
    /** Positions of all titles, index i for title i, in the row's coordinates. */
    void onPositionDataProvide(List<PositionData> dataList);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
