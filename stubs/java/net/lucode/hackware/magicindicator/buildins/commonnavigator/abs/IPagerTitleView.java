// Stand-in for MagicIndicator (not served here): one title (tab) of a CommonNavigator, written from the
// app's calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * A title must be a View. The navigator tells it how far it is selected, and asks where its content
 * (for example the text) lies inside it so that an indicator can match the content's width.
 */
public interface IPagerTitleView {
    /**
     * @param fraction 1 when this title's page is fully selected, 0 when not at all, and values in
     *                 between while the pager scrolls to or away from its page.
     */
    void onSelectionFraction(float fraction);

    /** Left edge of the content, in this view's own coordinates. */
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
