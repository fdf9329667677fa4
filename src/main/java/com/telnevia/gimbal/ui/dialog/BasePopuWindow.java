/*
 * Popup window that dims the activity behind it while it is shown. setContentView(int) inflates a
 * layout, wraps it in a ViewFlipper and sizes the popup to full width and content height.
 * showAtLocation then lowers the activity window's alpha and sets the dim flag. The dismiss
 * listener registered in setContentView(int) undoes both, so that method must run before the popup
 * is shown or the dimming stays after dismissal. The stored context is cast to Activity in both
 * places, which holds because the constructor accepts only an Activity.
 */
package com.telnevia.gimbal.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

public class BasePopuWindow extends PopupWindow{
	private Context mContext;
	 
	/**
	 * 构造方法
	 */
	public BasePopuWindow(Activity context) {
		super(context);
		this.mContext = context;
	}
 
	/**
	 * 根据布局文件ID设置内容视图
	 */
	public void setContentView(int layout){
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent drops the layout root's own layout params; the flipper's
		// params set below size the content instead.
		View mContentView = inflater.inflate(layout, null);
		ViewFlipper flipper = new ViewFlipper(mContext);
		flipper.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
		flipper.addView(mContentView);
		// 60*100000 is 6,000,000 ms, or 100 minutes, between flips.
		flipper.setFlipInterval (60*100000);
		this.setContentView(flipper);
		this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
		this.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.update();
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Restores full opacity and clears the dim flag that showAtLocation set, so the
				// activity looks normal once the popup closes.
				WindowManager.LayoutParams attributes = ((Activity) mContext).getWindow().getAttributes();
				attributes.alpha = 1f;
				((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				((Activity) mContext).getWindow().setAttributes(attributes);
			}
		});
	}
 
 
	/**
	 * 显示并调暗背景
	 */
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// The popup is shown first, and only then is the activity window dimmed to alpha 0.6.
		super.showAtLocation(parent, gravity, x, y);
		WindowManager.LayoutParams attributes = ((Activity) mContext).getWindow().getAttributes();
		attributes.alpha = 0.6f;
		((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		((Activity)mContext).getWindow().setAttributes(attributes);
	}

}
