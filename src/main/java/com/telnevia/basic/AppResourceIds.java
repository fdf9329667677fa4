package com.telnevia.basic;

/**
 * Other names for the resource ids that the data/view binding classes of this module use.
 * Every field equals the aapt-generated {@link R} constant, so it is a compile-time constant too.
 */
public final class AppResourceIds {

    private AppResourceIds() {
    }

    /** Layout resource ids ({@code R.layout}). */
    public static final class LayoutIds {
        public static final int activity_base = R.layout.activity_base;
        public static final int dialog_cancelabl_load = R.layout.dialog_cancelabl_load;
        public static final int dialog_item_choice = R.layout.dialog_item_choice;
        public static final int dialog_load = R.layout.dialog_load;
        public static final int dialog_progress = R.layout.dialog_progress;
        public static final int dialog_single_choice = R.layout.dialog_single_choice;

        private LayoutIds() {
        }
    }

    /** View ids ({@code R.id}). */
    public static final class ViewIds {
        public static final int baseContentContainer = R.id.baseContentContainer;
        public static final int divider = R.id.divider;
        public static final int indicator = R.id.indicator;
        public static final int ivSelect = R.id.ivSelect;
        public static final int lv = R.id.lv;
        public static final int progressBar = R.id.progressBar;
        public static final int statusBarBg = R.id.statusBarBg;
        public static final int statusBarFg = R.id.statusBarFg;
        public static final int tvCancel = R.id.tvCancel;
        public static final int tvMsg = R.id.tvMsg;
        public static final int tvNegative = R.id.tvNegative;
        public static final int tvTitle = R.id.tvTitle;
        public static final int tvValue = R.id.tvValue;

        private ViewIds() {
        }
    }
}
