// Stand-in for the cn.wandersnail widget library (not served): HorizontalLabelPicker, written from the app's use
// of it (a view type in controlerview_layout and the ILabel interface TabEntity implements).
package cn.wandersnail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The picker view itself; the app sets no labels on it.
 */
public class HorizontalLabelPicker extends View {
    /** A label shown by the picker. */
    public interface ILabel {
        String getText();
    }

    public HorizontalLabelPicker(Context context) {
        super(context);
    }

    public HorizontalLabelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
