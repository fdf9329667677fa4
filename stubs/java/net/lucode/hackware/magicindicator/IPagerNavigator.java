// Stand-in for MagicIndicator (not served here): what MagicIndicator hosts and forwards pager events to,
// written from the app's calls.
package net.lucode.hackware.magicindicator;

/**
 * A navigator is a View shown inside a {@link MagicIndicator}. The indicator forwards the pager's
 * page-change events to it (see {@link ViewPagerHelper}).
 */
public interface IPagerNavigator {
    /** Called once the navigator has been added to a MagicIndicator. */
    void onAttachToMagicIndicator();

    /** Called before the navigator is removed from its MagicIndicator. */
    void onDetachFromMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    /** One of ViewPager.SCROLL_STATE_IDLE, _DRAGGING, _SETTLING. */
    void onPageScrollStateChanged(int state);
}
