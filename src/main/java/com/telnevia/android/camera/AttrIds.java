package com.telnevia.android.camera;

/**
 * Other names for the styleable ids that {@link com.telnevia.android.camera.widget.ScrollRulerView}
 * reads. Every field equals the aapt-generated {@link R.styleable} constant of the
 * {@code declare-styleable name="ScrollRulerView"} group.
 */
public final class AttrIds {

    private AttrIds() {
    }

    /** The ScrollRulerView attribute array and the index of each attribute in it. */
    public static final class ScrollRulerStyleable {
        public static final int[] ScrollRulerView = R.styleable.ScrollRulerView;
        public static final int ScrollRulerView_srMiddleTextSize = R.styleable.ScrollRulerView_srMiddleTextSize;
        public static final int ScrollRulerView_srMiddleTextColor = R.styleable.ScrollRulerView_srMiddleTextColor;
        public static final int ScrollRulerView_srTextSize = R.styleable.ScrollRulerView_srTextSize;
        public static final int ScrollRulerView_srTextColor = R.styleable.ScrollRulerView_srTextColor;
        public static final int ScrollRulerView_srDivider = R.styleable.ScrollRulerView_srDivider;
        public static final int ScrollRulerView_srMaxValue = R.styleable.ScrollRulerView_srMaxValue;
        public static final int ScrollRulerView_srValue = R.styleable.ScrollRulerView_srValue;
        public static final int ScrollRulerView_srType = R.styleable.ScrollRulerView_srType;
        public static final int ScrollRulerView_srMinModDivider = R.styleable.ScrollRulerView_srMinModDivider;
        public static final int ScrollRulerView_srMaxHeightLine = R.styleable.ScrollRulerView_srMaxHeightLine;
        public static final int ScrollRulerView_srMinHeightLine = R.styleable.ScrollRulerView_srMinHeightLine;

        private ScrollRulerStyleable() {
        }
    }
}
