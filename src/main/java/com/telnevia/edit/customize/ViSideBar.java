/*
 * Draws the 27 index letters in equal vertical bands, highlighting the chosen one, and maps the
 * height of a touch to a letter. dispatchTouchEvent picks the band under the finger and, only when
 * the band changes, notifies the listener and shows the letter in the overlay. On release or
 * cancel it clears the choice and hides the overlay.
 */
package com.telnevia.edit.customize;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A-Z index beside the music list. Touching a letter tells the listener (with the letter) and
 * shows it in the overlay text view.
 */
public class ViSideBar extends View {

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView textDialog;
    /**
     * Index of the highlighted letter, -1 while no finger is down.
     */
    private int choose = -1;

    public ViSideBar(Context context) {
        this(context, null);
    }

    public ViSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float singleHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#FFFFC600") : Color.WHITE);
            // Each letter's baseline is the bottom of its band; e.g. a 540 px height gives 20 px
            // bands, with A at 20 and # at 540.
            canvas.drawText(LETTERS[i], getWidth() / 2f, singleHeight * (i + 1), paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The touch's y as a fraction of the height, times 27. Truncation maps a y slightly above
        // the top to 0 as well; indexes outside 0..26 are ignored below.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Release or cancel resets the choice even when the finger ends outside the bar.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textDialog != null) textDialog.setVisibility(INVISIBLE);
        } else if (index != choose && index >= 0 && index < LETTERS.length) {
            choose = index;
            if (listener != null) listener.onTouchingLetterChanged(LETTERS[index]);
            if (textDialog != null) {
                textDialog.setText(LETTERS[index]);
                textDialog.setVisibility(VISIBLE);
            }
        }
        invalidate();
        // Every event is consumed, so the bar receives the whole gesture even after the finger
        // leaves it.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }
}
