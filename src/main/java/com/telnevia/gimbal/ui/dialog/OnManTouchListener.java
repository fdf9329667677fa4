/*
 * Touch listener that shrinks the touched view while it is pressed and springs it back, reporting
 * a click only after the release animation ends. onTouch routes each event to OnDown, OnMove, OnUp
 * or OnCancel. Down starts the shrink; up inside the view's bounds runs the click animator and
 * then calls onActionClick; up outside or a cancel runs the restore animator instead. The shared
 * ss_uiEnabled flag is cleared while the click or restore animation runs, so new touches are
 * rejected until it finishes. ss_view tracks the one view being pressed, and subclasses must
 * implement onActionClick.
 */
package com.telnevia.gimbal.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public abstract class OnManTouchListener implements View.OnTouchListener
{

	protected View ss_view;
	protected float ss_scaleSmall = 0.75f;
	protected int ss_clickDuration = 80;
	protected int ss_touchDuration = 80;
	protected boolean ss_uiEnabled = true;
	protected int ss_width, ss_height;
	protected Rect ss_clickRect;
	protected boolean ss_isDown = false;
	protected ValueAnimator ss_touchAnimator;
	protected ValueAnimator ss_clickAnimator;
	protected ValueAnimator ss_restoreAnimator;
	/**
	 * Shared by all three animators, so whichever one runs drives the scale of the current ss_view
	 * on both axes.
	 */
	protected ValueAnimator.AnimatorUpdateListener ss_updateListener = new ValueAnimator.AnimatorUpdateListener()
	{
		@Override
		public void onAnimationUpdate(ValueAnimator animation)
		{
			float scale = (float) animation.getAnimatedValue();
			ss_view.setScaleX(scale);
			ss_view.setScaleY(scale);
		}
	};
	/**
	 * Copy of the release event, kept until the click callback runs after the animation.
	 */
	private MotionEvent mMotionEvent;

	public OnManTouchListener()
	{
		/**
		 * create touch animator
		 */
		ss_touchAnimator = ValueAnimator.ofFloat(1.0f, ss_scaleSmall);
		ss_touchAnimator.setDuration(ss_touchDuration);
		ss_touchAnimator.addUpdateListener(ss_updateListener);
		/**
		 * create click animator
		 */
		ss_clickAnimator = ValueAnimator.ofFloat(ss_scaleSmall, 1.0f);
		ss_clickAnimator.setDuration(ss_touchDuration);
		ss_clickAnimator.addUpdateListener(ss_updateListener);
		ss_clickAnimator.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				// The click is posted to the view's queue once the animation ends; after that, the
				// saved event is cleared and touches are re-enabled.
				ss_view.post(new Runnable()
				{
					@Override
					public void run()
					{
						onActionClick(ss_view, mMotionEvent);
						mMotionEvent = null;
						ss_uiEnabled = true;
					}
				});
			}

			@Override
			public void onAnimationStart(Animator animation)
			{
				// Blocks onTouch for the whole click animation, so a second tap cannot restart it
				// part-way through.
				ss_uiEnabled = false;
			}
		});
		ss_clickAnimator.setInterpolator(new DecelerateInterpolator());
		/**
		 * create restore animator
		 */
		ss_restoreAnimator = ValueAnimator.ofFloat(ss_scaleSmall, 1.0f);
		ss_restoreAnimator.setDuration(ss_touchDuration);
		ss_restoreAnimator.addUpdateListener(ss_updateListener);
		ss_restoreAnimator.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
				ss_uiEnabled = false;
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				mMotionEvent = null;
				ss_uiEnabled = true;
			}
		});
	}

	@Override
	public boolean onTouch(View mView, MotionEvent mEvent)
	{
		// Returning false while an animation runs leaves the event unconsumed.
		if (!ss_uiEnabled) return false;
		// While one view is pressed, events from any other view sharing this listener are ignored.
		if (ss_view != mView && ss_isDown) return false;

		ss_view = mView;

		switch (mEvent.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				OnDown(mEvent);
				break;
			case MotionEvent.ACTION_MOVE:
				OnMove(mEvent);
				break;
			case MotionEvent.ACTION_UP:
				OnUp(mEvent);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				OnCancel(mEvent);
				break;
		}
		// Every event that gets this far is consumed, including actions the switch does not
		// handle.
		return true;
	}

	protected void OnDown(final MotionEvent mEvent)
	{
		ss_view.setPressed(true);
		ss_isDown = true;
		ss_width = ss_view.getWidth();
		ss_height = ss_view.getHeight();
		// Bounds are in view-local coordinates, matching MotionEvent.getX and getY, which are
		// relative to the view.
		ss_clickRect = new Rect(0, 0, ss_width, ss_height);

		onActionDown(ss_view, mEvent);
		ss_touchAnimator.start();
	}

	protected void OnMove(final MotionEvent mEvent)
	{
		onActionMove(ss_view, mEvent);
	}

	protected void OnUp(final MotionEvent mEvent)
	{
		ss_view.setPressed(false);
		ss_isDown = false;
		// A release inside the bounds counts as a click; a release outside is treated like a
		// cancel.
		if (isInClickArea((int) mEvent.getX(), (int) mEvent.getY()))
		{
			// Stopping the shrink part-way keeps the current scale, and the click animation
			// continues from there.
			if (ss_touchAnimator.isRunning())
				ss_touchAnimator.cancel();
			// The framework may reuse the passed event after onTouch returns, so a copy is kept
			// for the delayed onActionClick.
			mMotionEvent = MotionEvent.obtain(mEvent);
			startClickAnimation(ss_view);
			onActionUp(ss_view, mEvent);
		}
		else
		{
			onActionOnCancel(ss_view, mEvent);
			if (ss_touchAnimator.isRunning())
				ss_touchAnimator.cancel();
			// Duration scales with how far the view is from full size, so it grows back at a
			// constant rate. With a touch duration of 80 and a small scale of 0.75, a view at 0.85
			// restores in 80 × 0.15 / 0.25 = 48 ms, and a fully shrunk view takes 80 ms.
			ss_restoreAnimator.setDuration((int) (ss_touchDuration * (1.0f - ss_view.getScaleX()) / (1.0f - ss_scaleSmall)));
			ss_restoreAnimator.setFloatValues(ss_view.getScaleX(), 1.0f);
			ss_restoreAnimator.start();
		}
	}

	protected void OnCancel(final MotionEvent mEvent)
	{
		onActionOnCancel(ss_view, mEvent);
		ss_view.setPressed(false);
		ss_isDown = false;
		if (ss_touchAnimator.isRunning())
			ss_touchAnimator.cancel();
		ss_restoreAnimator.setDuration((int) (ss_touchDuration * (1.0f - ss_view.getScaleX()) / (1.0f - ss_scaleSmall)));
		ss_restoreAnimator.setFloatValues(ss_view.getScaleX(), 1.0f);
		ss_restoreAnimator.start();
	}

	protected void startClickAnimation(final View mView)
	{
		ss_clickAnimator.setFloatValues(mView.getScaleX(), 1.0f);
		// Uses the same proportional rule with ss_clickDuration: a view at 0.75 takes the full 80
		// ms and one at 0.9 takes 32 ms. The duration is recomputed here on every click.
		ss_clickAnimator.setDuration((int) (ss_clickDuration * (1.0f - mView.getScaleX()) / (1.0f - ss_scaleSmall)));
		ss_clickAnimator.start();
	}

	public void onActionDown(final View view, MotionEvent mEvent)
	{
	}

	public void onActionMove(final View view, MotionEvent mEvent)
	{
	}

	public void onActionUp(final View view, MotionEvent mEvent)
	{
	}

	public abstract void onActionClick(final View view, MotionEvent mEvent);

	public void onActionOnCancel(View mView, MotionEvent mEvent)
	{
	}

	protected Boolean isInClickArea(final int x, final int y)
	{
		// Rect.contains includes the left and top edges but excludes the right and bottom edges.
		return ss_clickRect.contains(x, y);
	}

	/**
	 * OnUp and OnCancel recompute the restore duration from this value before each run.
	 */
	public void setSs_touchDuration(final int duration)
	{
		ss_touchDuration = duration;
		ss_touchAnimator.setDuration(ss_touchDuration);
		ss_restoreAnimator.setDuration(ss_touchDuration);
	}

	public void setSs_clickDuration(final int duration)
	{
		ss_clickDuration = duration;
		ss_clickAnimator.setDuration(ss_clickDuration);
	}

	/**
	 * The click animator needs no change here because startClickAnimation takes its start value
	 * from the view's current scale. The scale must differ from 1.0, since the duration formulas
	 * divide by 1.0 minus it.
	 */
	public void setTouchScale(final float scale)
	{
		ss_scaleSmall = scale;
		ss_touchAnimator.setFloatValues(1.0f, ss_scaleSmall);
		ss_restoreAnimator.setFloatValues(ss_scaleSmall, 1.0f);
	}
}
