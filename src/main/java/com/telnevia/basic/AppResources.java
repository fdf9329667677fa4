package com.telnevia.basic;

/**
 * Other names for the resource ids used by {@code com.telnevia.basic.ui.activity.BaseActivity}
 * ({@code AppResources.Id.x}, {@code AppResources.Layout.x}). Every field equals the
 * aapt-generated {@link R} constant.
 */
public final class AppResources {

    private AppResources() {
    }

    /** View ids ({@code R.id}). */
    public static final class Id {
        public static final int baseContentContainer = R.id.baseContentContainer;
        public static final int baseRootView = R.id.baseRootView;
        public static final int statusBarBg = R.id.statusBarBg;
        public static final int statusBarFg = R.id.statusBarFg;
        public static final int titleBar = R.id.titleBar;

        private Id() {
        }
    }

    /** Layout resource ids ({@code R.layout}). */
    public static final class Layout {
        public static final int activity_base = R.layout.activity_base;

        private Layout() {
        }
    }
}
