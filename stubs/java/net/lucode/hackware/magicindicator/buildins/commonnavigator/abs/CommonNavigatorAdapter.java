// Stand-in for MagicIndicator (not served here): supplies the titles and the indicator of a
// CommonNavigator, written from the app's calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {
    /** Number of titles, normally the pager's page count. */
    public abstract int getCount();

    /** The title view for index; it must be a View. */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** The indicator view (a View), or null for none. */
    public abstract IPagerIndicator getIndicator(Context context);
}
