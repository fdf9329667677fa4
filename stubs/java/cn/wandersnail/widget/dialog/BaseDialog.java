// Stand-in for the cn.wandersnail widget library (not served): BaseDialog, a dialog around a content view
// with chainable window settings and overridable lifecycle hooks, written from the app's calls.
package cn.wandersnail.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an {@link android.app.Dialog} that shows {@link #getView()}. The wrapped dialog forwards its
 * show, dismiss and cancel events to {@link #onShow()}, {@link #onDismiss()} and {@link #onCancel()},
 * and its window/key callbacks to the overridable methods of the same names.
 *
 * @param <T> the concrete dialog type returned by the chainable setters
 */
public class BaseDialog<T extends BaseDialog<?>> {
    /** The activity the dialog was created for. */
    protected final Activity activity;
    private final View view;
    private final InnerDialog dialog;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int gravity = Gravity.CENTER;
    private int[] padding;
    private int offsetX;
    private int offsetY;
    private int animationStyle;
    private float dimAmount = -1;
    private DialogInterface.OnDismissListener dismissListener;
    private final List<DialogEventObserver> observers = new ArrayList<>();
    private boolean autoUnregisterObserver = true;

    public BaseDialog(Activity activity, int layoutResId) {
        this(activity, View.inflate(activity, layoutResId, null), 0);
    }

    public BaseDialog(Activity activity, int layoutResId, int themeResId) {
        this(activity, View.inflate(activity, layoutResId, null), themeResId);
    }

    public BaseDialog(Activity activity, View view) {
        this(activity, view, 0);
    }

    public BaseDialog(Activity activity, View view, int themeResId) {
        this.activity = activity;
        this.view = view;
        dialog = new InnerDialog(activity, themeResId);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // The content view draws its own background (the app sets rounded drawables on it).
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setOnShowListener(d -> {
            onShow();
            for (DialogEventObserver o : new ArrayList<>(observers)) {
                o.onShow();
            }
        });
        dialog.setOnDismissListener(d -> {
            onDismiss();
            if (dismissListener != null) {
                dismissListener.onDismiss(d);
            }
            for (DialogEventObserver o : new ArrayList<>(observers)) {
                o.onDismiss();
            }
            // Observers are dropped after a dismiss unless disableAutoUnregisterObserver() was called.
            if (autoUnregisterObserver) {
                observers.clear();
            }
        });
        dialog.setOnCancelListener(d -> {
            onCancel();
            for (DialogEventObserver o : new ArrayList<>(observers)) {
                o.onCancel();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    /** The dialog's context (themed on the activity). */
    public Context getContext() {
        return dialog.getContext();
    }

    /** The activity the dialog was created for. */
    public Activity getActivity() {
        return activity;
    }

    /** The content view given to (or inflated by) the constructor. */
    public View getView() {
        return view;
    }

    /** Window size in pixels; ViewGroup.LayoutParams.MATCH_PARENT / WRAP_CONTENT are accepted. */
    public T setSize(int width, int height) {
        this.width = width;
        this.height = height;
        applyWindowAttributes();
        return self();
    }

    /** Window gravity, e.g. Gravity.BOTTOM for a bottom sheet. */
    public T setGravity(int gravity) {
        this.gravity = gravity;
        applyWindowAttributes();
        return self();
    }

    /** Window offset in pixels from the position its gravity gives (e.g. up from the bottom edge with Gravity.BOTTOM). */
    public T setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
        applyWindowAttributes();
        return self();
    }

    /** Padding of the window's decor view around the content, in pixels. */
    public T setPadding(int left, int top, int right, int bottom) {
        padding = new int[]{left, top, right, bottom};
        applyWindowAttributes();
        return self();
    }

    /** Window animation style resource. */
    public T setAnimation(int styleResId) {
        animationStyle = styleResId;
        applyWindowAttributes();
        return self();
    }

    /** When false, neither the back key nor a touch outside closes the dialog. */
    public T setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return self();
    }

    /** Dim of the content behind the window, 0 (none) .. 1 (black). */
    public T setDimAmount(float amount) {
        dimAmount = amount;
        applyWindowAttributes();
        return self();
    }

    public T setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return self();
    }

    /** Runs after {@link #onDismiss()}. */
    public T setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
        return self();
    }

    /** The observer gets show, dismiss, cancel and back-key events; dropped after the next dismiss by default. */
    public void registerEventObserver(DialogEventObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterEventObserver(DialogEventObserver observer) {
        observers.remove(observer);
    }

    public void unregisterAllEventObserver() {
        observers.clear();
    }

    /** Keeps registered observers across dismissals (until unregistered). */
    public void disableAutoUnregisterObserver() {
        autoUnregisterObserver = false;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        // A finishing or destroyed activity has no valid window token to show on.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        applyWindowAttributes();
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Cancels the dialog: {@link #onCancel()} runs, then {@link #onDismiss()}. */
    public void cancel() {
        dialog.cancel();
    }

    private void applyWindowAttributes() {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setLayout(width, height);
        window.setGravity(gravity);
        android.view.WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.x = offsetX;
        attrs.y = offsetY;
        window.setAttributes(attrs);
        if (padding != null) {
            window.getDecorView().setPadding(padding[0], padding[1], padding[2], padding[3]);
        }
        if (animationStyle != 0) {
            window.setWindowAnimations(animationStyle);
        }
        if (dimAmount >= 0) {
            window.setDimAmount(dimAmount);
        }
    }

    /** Called once, when the dialog is first shown (the platform dialog's onCreate). */
    protected void onCreate(Bundle savedInstanceState) {
    }

    /** Called after the dialog has been shown. */
    protected void onShow() {
    }

    /** Called after the dialog has been dismissed (by dismiss() or cancel()). */
    protected void onDismiss() {
    }

    /** Called when the dialog is cancelled (back key, touch outside or cancel()). */
    protected void onCancel() {
    }

    /** Called when the dialog's window is attached. */
    protected void onAttachedToWindow() {
        dialog.superOnAttachedToWindow();
    }

    /** Called when the dialog's window is detached. */
    protected void onDetachedFromWindow() {
        dialog.superOnDetachedFromWindow();
    }

    /** Back key handling; the default cancels the dialog when it is cancelable. */
    protected void onBackPressed() {
        dialog.superOnBackPressed();
    }

    /** Key-down handling; the default is the platform dialog's. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return dialog.superOnKeyDown(keyCode, event);
    }

    /** Key-up handling; the default is the platform dialog's (which calls onBackPressed for back). */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return dialog.superOnKeyUp(keyCode, event);
    }

    /** The platform dialog; routes its callbacks to the outer object's overridable methods. */
    private class InnerDialog extends Dialog {
        InnerDialog(Activity activity, int themeResId) {
            super(activity, themeResId);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            BaseDialog.this.onCreate(savedInstanceState);
        }

        @Override
        public void onAttachedToWindow() {
            BaseDialog.this.onAttachedToWindow();
        }

        @Override
        public void onDetachedFromWindow() {
            BaseDialog.this.onDetachedFromWindow();
        }

        @Override
        public void onBackPressed() {
            for (DialogEventObserver o : new ArrayList<>(observers)) {
                o.onBackPressed();
            }
            BaseDialog.this.onBackPressed();
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return BaseDialog.this.onKeyDown(keyCode, event);
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            return BaseDialog.this.onKeyUp(keyCode, event);
        }

        void superOnAttachedToWindow() {
            super.onAttachedToWindow();
        }

        void superOnDetachedFromWindow() {
            super.onDetachedFromWindow();
        }

        void superOnBackPressed() {
            super.onBackPressed();
        }

        boolean superOnKeyDown(int keyCode, KeyEvent event) {
            return super.onKeyDown(keyCode, event);
        }

        boolean superOnKeyUp(int keyCode, KeyEvent event) {
            return super.onKeyUp(keyCode, event);
        }
    }
}
