// Stand-in for the cn.wandersnail widget library (not served): DefaultAlertDialog, an alert dialog built in
// code (title, message, sub-message or custom content, negative/positive buttons), written from the app's calls.
package cn.wandersnail.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Alert dialog: an optional title, a content area (message and optional sub-message, or a custom
 * view) and up to two buttons. Clicking a button dismisses the dialog, then runs its listener.
 * Parts that were never set stay hidden.
 */
public class DefaultAlertDialog extends BaseDialog<DefaultAlertDialog> {
    private static final int COLOR_TITLE = 0xFF222222;
    private static final int COLOR_MESSAGE = 0xFF444444;
    private static final int COLOR_SUB_MESSAGE = 0xFF888888;
    private static final int COLOR_DIVIDER = 0xFFE5E5E5;
    private static final int COLOR_NEGATIVE = 0xFF666666;
    private static final int COLOR_POSITIVE = 0xFF2A7BF4;
    private static final int COLOR_PRESSED = 0x11000000;

    private final Views v;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public DefaultAlertDialog(Activity activity) {
        this(activity, new Views(activity));
    }

    private DefaultAlertDialog(Activity activity, Views views) {
        super(activity, views.root);
        v = views;
        v.tvPositive.setOnClickListener(view -> {
            dismiss();
            if (positiveListener != null) {
                positiveListener.onClick(view);
            }
        });
        v.tvNegative.setOnClickListener(view -> {
            dismiss();
            if (negativeListener != null) {
                negativeListener.onClick(view);
            }
        });
        // 80% of the shorter screen side, height as needed.
        android.util.DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        setSize((int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public DefaultAlertDialog setTitle(int resId) {
        return setTitle(v.context.getText(resId));
    }

    public DefaultAlertDialog setTitle(CharSequence title) {
        v.tvTitle.setText(title);
        v.tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public DefaultAlertDialog setMessage(int resId) {
        return setMessage(v.context.getText(resId));
    }

    public DefaultAlertDialog setMessage(CharSequence message) {
        v.tvMessage.setText(message);
        v.tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    /** Smaller, grey text shown under the message. */
    public DefaultAlertDialog setSubMessage(CharSequence subMessage) {
        v.tvSubMessage.setText(subMessage);
        v.tvSubMessage.setVisibility(TextUtils.isEmpty(subMessage) ? View.GONE : View.VISIBLE);
        return this;
    }

    /** Gravity of the message and sub-message text. */
    public DefaultAlertDialog setTextGravity(int gravity) {
        v.tvMessage.setGravity(gravity);
        v.tvSubMessage.setGravity(gravity);
        return this;
    }

    public DefaultAlertDialog setMessageTypeface(Typeface typeface) {
        v.tvMessage.setTypeface(typeface);
        return this;
    }

    public DefaultAlertDialog setPositiveButton(int resId, View.OnClickListener listener) {
        return setPositiveButton(v.context.getText(resId), listener);
    }

    public DefaultAlertDialog setPositiveButton(CharSequence text, View.OnClickListener listener) {
        positiveListener = listener;
        v.tvPositive.setText(text);
        v.tvPositive.setVisibility(View.VISIBLE);
        v.updateButtonBar();
        return this;
    }

    public DefaultAlertDialog setNegativeButton(int resId, View.OnClickListener listener) {
        return setNegativeButton(v.context.getText(resId), listener);
    }

    public DefaultAlertDialog setNegativeButton(CharSequence text, View.OnClickListener listener) {
        negativeListener = listener;
        v.tvNegative.setText(text);
        v.tvNegative.setVisibility(View.VISIBLE);
        v.updateButtonBar();
        return this;
    }

    /** Replaces the message area with a custom view, keeping the view's own layout params if any. */
    public DefaultAlertDialog setContentView(View view) {
        v.contentContainer.removeAllViews();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        detach(view);
        v.contentContainer.addView(view, lp);
        return this;
    }

    /** Replaces the message area with a custom view laid out with the given params. */
    public DefaultAlertDialog setContentView(View view, ViewGroup.LayoutParams params) {
        v.contentContainer.removeAllViews();
        detach(view);
        v.contentContainer.addView(view, params);
        return this;
    }

    /** Padding around the content area (message or custom view), in pixels. */
    public DefaultAlertDialog setContentViewPadding(int left, int top, int right, int bottom) {
        v.contentContainer.setPadding(left, top, right, bottom);
        return this;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** The dialog's views, built in code before the base class receives the root. */
    private static final class Views {
        final Context context;
        final LinearLayout root;
        final TextView tvTitle;
        final FrameLayout contentContainer;
        final TextView tvMessage;
        final TextView tvSubMessage;
        final View horizontalDivider;
        final LinearLayout buttonBar;
        final TextView tvNegative;
        final View verticalDivider;
        final TextView tvPositive;

        Views(Context context) {
            this.context = context;
            float density = context.getResources().getDisplayMetrics().density;
            int radius = Math.round(10 * density);

            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(radius);
            root.setBackground(bg);

            tvTitle = new TextView(context);
            tvTitle.setTextColor(COLOR_TITLE);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setPadding(px(density, 16), px(density, 18), px(density, 16), 0);
            tvTitle.setVisibility(View.GONE);
            root.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            contentContainer = new FrameLayout(context);
            contentContainer.setPadding(px(density, 20), px(density, 20), px(density, 20), px(density, 20));
            LinearLayout messageLayout = new LinearLayout(context);
            messageLayout.setOrientation(LinearLayout.VERTICAL);
            tvMessage = new TextView(context);
            tvMessage.setTextColor(COLOR_MESSAGE);
            tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tvMessage.setGravity(Gravity.CENTER);
            tvMessage.setVisibility(View.GONE);
            messageLayout.addView(tvMessage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            tvSubMessage = new TextView(context);
            tvSubMessage.setTextColor(COLOR_SUB_MESSAGE);
            tvSubMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tvSubMessage.setGravity(Gravity.CENTER);
            tvSubMessage.setVisibility(View.GONE);
            LinearLayout.LayoutParams subLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            subLp.topMargin = px(density, 8);
            messageLayout.addView(tvSubMessage, subLp);
            contentContainer.addView(messageLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            root.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            horizontalDivider = new View(context);
            horizontalDivider.setBackgroundColor(COLOR_DIVIDER);
            horizontalDivider.setVisibility(View.GONE);
            root.addView(horizontalDivider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    Math.max(1, px(density, 0.5f))));

            buttonBar = new LinearLayout(context);
            buttonBar.setOrientation(LinearLayout.HORIZONTAL);
            buttonBar.setVisibility(View.GONE);
            tvNegative = newButton(context, COLOR_NEGATIVE, new float[]{0, 0, 0, 0, 0, 0, radius, radius});
            verticalDivider = new View(context);
            verticalDivider.setBackgroundColor(COLOR_DIVIDER);
            verticalDivider.setVisibility(View.GONE);
            tvPositive = newButton(context, COLOR_POSITIVE, new float[]{0, 0, 0, 0, radius, radius, 0, 0});
            buttonBar.addView(tvNegative, new LinearLayout.LayoutParams(0, px(density, 48), 1));
            buttonBar.addView(verticalDivider, new LinearLayout.LayoutParams(Math.max(1, px(density, 0.5f)),
                    ViewGroup.LayoutParams.MATCH_PARENT));
            buttonBar.addView(tvPositive, new LinearLayout.LayoutParams(0, px(density, 48), 1));
            root.addView(buttonBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /** Shows the bar when a button is set, and the middle divider only when both are. */
        void updateButtonBar() {
            boolean negative = tvNegative.getVisibility() == View.VISIBLE;
            boolean positive = tvPositive.getVisibility() == View.VISIBLE;
            int bar = negative || positive ? View.VISIBLE : View.GONE;
            buttonBar.setVisibility(bar);
            horizontalDivider.setVisibility(bar);
            verticalDivider.setVisibility(negative && positive ? View.VISIBLE : View.GONE);
            // A single button takes the whole bottom edge, so it gets both bottom corners.
            float r = 10 * context.getResources().getDisplayMetrics().density;
            if (negative && !positive) {
                tvNegative.setBackground(pressable(new float[]{0, 0, 0, 0, r, r, r, r}));
            } else if (positive && !negative) {
                tvPositive.setBackground(pressable(new float[]{0, 0, 0, 0, r, r, r, r}));
            } else {
                tvNegative.setBackground(pressable(new float[]{0, 0, 0, 0, 0, 0, r, r}));
                tvPositive.setBackground(pressable(new float[]{0, 0, 0, 0, r, r, 0, 0}));
            }
        }

        private static TextView newButton(Context context, int color, float[] radii) {
            TextView tv = new TextView(context);
            tv.setTextColor(color);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setGravity(Gravity.CENTER);
            tv.setClickable(true);
            tv.setBackground(pressable(radii));
            tv.setVisibility(View.GONE);
            return tv;
        }

        private static StateListDrawable pressable(float[] radii) {
            GradientDrawable pressed = new GradientDrawable();
            pressed.setColor(COLOR_PRESSED);
            pressed.setCornerRadii(radii);
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
            drawable.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
            return drawable;
        }

        private static int px(float density, float dp) {
            return Math.round(dp * density);
        }
    }
}
