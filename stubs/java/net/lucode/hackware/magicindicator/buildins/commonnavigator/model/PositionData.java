// Stand-in for MagicIndicator (not served here): where one title sits in the navigator's row, written
// from the app's calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/**
 * Bounds of one title in the coordinates of the row that holds all titles: the whole title view
 * (left, top, right, bottom) and the part that shows its content, such as the text (content*).
 */
public class PositionData {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int contentLeft;
    public int contentTop;
    public int contentRight;
    public int contentBottom;

    public int width() {
        return right - left;
    }

    public int horizontalCenter() {
        return left + width() / 2;
    }
}
