/*
 * Builds and shows a full-screen confirmation popup with a message, an optional warning icon and
 * OK and cancel buttons, over either a live blur or a plain background. Builder collects the
 * settings. build passes the Builder to the ViBlurPopWin constructor, which inflates and wires the
 * views at once, and the Builder keeps that instance for show and dismiss. Both buttons report to
 * the same PopupCallback. Nothing in the click handlers dismisses the popup, so the callback has
 * to call dismiss itself.
 */
package com.telnevia.edit.customize.dialog;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.telnevia.edit.R;
import com.github.mmin18.widget.RealtimeBlurView;

/**
 * 模糊背景dialog
 */
public class ViBlurPopWin {

    public static final String GRAVITY_CENTER = "CENTER";
    public static final String GRAVITY_BOTTOM = "BOTTOM";

    private CardView pop_layout;// 弹出框布局
    private RelativeLayout pop_root_layout;
    private RealtimeBlurView blurView;
    private TextView tv_ok, tv_cancle;
    private TextView content;
    private ImageView iv_prompt;
    private View viewBg;
    private PopupWindow popupWindow;
    private Builder builder;

    public ViBlurPopWin(Builder builder) {
        this.builder = builder;
        // All view setup happens here, so changes made to the Builder after build do not affect
        // this popup. The exception is popupCallback, which is read at click time.
        builder.viBlurPopWin = initBlurPopWin(builder);
    }

    /**
     * 显示PopWindow对话框
     */
    public void show(View view) {
        // The anchor view only supplies the window to attach to. Because the popup fills the
        // screen, Gravity.CENTER with zero offsets places it over everything.
        builder.viBlurPopWin.popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * 隐藏dialog
     */
    public void dismiss() {

        // Does nothing when no builder or popup instance exists.
        if (builder != null && builder.viBlurPopWin != null) {
            builder.viBlurPopWin.popupWindow.dismiss();
        }
    }

    /**
     * 自定义PopWindow
     */
    private ViBlurPopWin initBlurPopWin(Builder builder) {
        if (builder != null) {

            View view = builder.activity.getLayoutInflater().inflate(R.layout.dialog_layout, null, false);

            // Full width and height let the dimmed or blurred background cover the screen. The
            // last argument makes the popup focusable, so it takes key and touch input.
            popupWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);

            pop_layout = view.findViewById(R.id.pop_layout);
            pop_root_layout = view.findViewById(R.id.pop_root_layout);
            content = view.findViewById(R.id.content);
            tv_ok = view.findViewById(R.id.tv_ok);
            tv_cancle = view.findViewById(R.id.tv_cancle);
            iv_prompt = view.findViewById(R.id.iv_prompt);

            viewBg = view.findViewById(R.id.root_bg);
            blurView = view.findViewById(R.id.blur_view);

            /**
             * 感叹号
             */
            if(!builder.isPrompt){
                iv_prompt.setVisibility(View.GONE);
            }

            /**
             * 设置标题
             */
            if (builder.content != null) {
                content.setText(builder.content);
            }

            /**
             * 设置确认按钮的文字
             */
            if (builder.strOk != null) {
                tv_ok.setText(builder.strOk);
            }

            /**
             * 设置取消按钮的文字
             */
            if (builder.strCancle != null) {
                tv_cancle.setText(builder.strCancle);
            }

            // Only one of the two backgrounds is visible: the RealtimeBlurView when the Builder
            // was created with type true, otherwise the plain root_bg view.
            if (builder.isBlur) {
                viewBg.setVisibility(View.GONE);
                blurView.setVisibility(View.VISIBLE);
            } else {
                viewBg.setVisibility(View.VISIBLE);
                blurView.setVisibility(View.GONE);
            }

            // The card spans the full width and wraps its content. Only its vertical placement
            // depends on showAtLocationType.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (builder.showAtLocationType.equals(GRAVITY_CENTER)) {
                lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            } else {
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            }
            pop_layout.setLayoutParams(lp);
        }


        /**
         * 确认按钮点击
         */
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both buttons pass themselves as v, so the callback tells OK from cancel by that
                // view, for example by its id.
                if (builder.popupCallback != null) {
                    builder.popupCallback.onClick(ViBlurPopWin.this, v);
                }
            }
        });
        /**
         * 取消按钮点击
         */
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (builder.popupCallback != null) {

                    builder.popupCallback.onClick(ViBlurPopWin.this, v);
                }
            }
        });

        return this;
    }


    public static class Builder {

        /**
         * Defaults to centred, and setshowAtLocationType can change it.
         */
        protected String showAtLocationType = GRAVITY_CENTER;
        /**
         * 上下文
         */
        protected Activity activity;
        protected Context context;
        protected int radius;

        /**
         * 标题（内容）
         */
        protected String content;

        protected boolean isPrompt;// 感叹号

        /**
         * 确认按钮上的文字
         */
        protected String strOk;

        /**
         * dialog 实体类
         */
        protected ViBlurPopWin viBlurPopWin;

        /**
         * 取消按钮上的文字
         */
        protected String strCancle;

        private boolean isBlur = false;

        /**
         * 自定义Popwindow 回调对象
         */
        protected ViBlurPopWin.PopupCallback popupCallback;


        /**
         * 构造函数
         */
        public Builder(Context context, boolean type) {
            // The cast throws ClassCastException unless context is an Activity, which
            // initBlurPopWin needs for getLayoutInflater.
            this.activity = (Activity) context;
            this.context = context;
            // The warning icon shows unless setIsPrompt(false) is called.
            this.isPrompt = true;
            this.isBlur = type;
        }

        public Builder onClick(ViBlurPopWin.PopupCallback popupCallback) {
            this.popupCallback = popupCallback;
            return this;
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder setIsPrompt(boolean isPrompt) {
            this.isPrompt = isPrompt;
            return this;
        }

        public Builder setCannleText(int strCancleResId) {
            // The resource-id overloads resolve the string at once through context and then
            // delegate to the String setter.
            setCannleText(context.getString(strCancleResId));
            return this;
        }

        public Builder setCannleText(String strCancle) {
            this.strCancle = strCancle;
            return this;
        }

        public Builder setOkText(int strOkResId) {
            setOkText(context.getString(strOkResId));
            return this;
        }

        public Builder setOkText(String strOk) {
            this.strOk = strOk;
            return this;
        }

        public Builder setContent(int contentResId) {
            setContent(context.getString(contentResId));
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setshowAtLocationType(int showAtLocationType) {
            // 0 selects centre and 1 selects bottom. Any other value keeps the previous setting.
            if (showAtLocationType == 0)
                this.showAtLocationType = ViBlurPopWin.GRAVITY_CENTER;
            else if (showAtLocationType == 1)
                this.showAtLocationType = ViBlurPopWin.GRAVITY_BOTTOM;
            return this;
        }

        public ViBlurPopWin build() {
            return new ViBlurPopWin(this);
        }

        public ViBlurPopWin show(View view) {
            // Builds and shows in one step. Keep the returned instance so dismiss can be called
            // later.
            ViBlurPopWin viBlurPopWin = build();
            viBlurPopWin.show(view);
            return viBlurPopWin;
        }

    }

    public interface PopupCallback {
        /**
         * 自定义PopWindow中动作点击回调
         *
         * @param viBlurPopWin 弹框本身
         * @param v            触发动作的控件
         */
        void onClick(ViBlurPopWin viBlurPopWin, View v);


    }
}
