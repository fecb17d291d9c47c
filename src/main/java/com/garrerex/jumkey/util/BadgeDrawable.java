/*
 * Draws a count badge near the top-right corner of its bounds: an accent-coloured filled circle, a
 * red disc inside it and centred white text. setCount stores the text, decides whether anything is
 * drawn and calls invalidateSelf so the host redraws. draw then sizes everything from getBounds.
 */
package com.garrerex.jumkey.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.garrerex.jumkey.R;

public class BadgeDrawable extends Drawable {

    /**
     * Stays false until setCount is called, so a fresh badge draws nothing.
     */
    private boolean mWillDraw;
    private Paint mBadgePaint;
    private Paint mBorderPaint;
    private Paint mTextPaint;
    private Rect mTxtRect = new Rect();

    private String mCount = "";

    public BadgeDrawable(Context context) {

        float textSize = context.getResources().getDimension(R.dimen.badge_text_size);

        mBadgePaint = new Paint();
        mBadgePaint.setColor(Color.RED);
        mBadgePaint.setAntiAlias(true);
        mBadgePaint.setStyle(Paint.Style.FILL);

        mBorderPaint = new Paint();
        mBorderPaint.setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.colorAccent));
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTypeface(Typeface.DEFAULT);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (!mWillDraw) {
            return;
        }

        Rect bounds = getBounds();
        float width = bounds.right - bounds.left;
        float height = bounds.bottom - bounds.top;

        // The radius is a quarter of the larger side. For 48 x 48 bounds, radius is 12, centerX is
        // 48 - 12 - 1 + 5 = 40 and centerY is 12 - 5 = 7, which shifts the circle up and to the
        // right.
        float radius = ((Math.max(width, height) / 2) / 2);
        float centerX = (width - radius - 1) + 5;
        float centerY = radius - 5;

        // Counts of two or fewer characters get radii truncated from radius + 7.5 and radius + 5.5
        // (19 and 17 when radius is 12). Longer text gets one pixel more on each (20 and 18). The
        // border circle is drawn first, so the red disc covers all of it but a two-pixel ring.
        if (mCount.length() <= 2) {
            canvas.drawCircle(centerX, centerY, (int) (radius + 7.5), mBorderPaint); //for border
            canvas.drawCircle(centerX, centerY, (int) (radius + 5.5), mBadgePaint); //for background
        } else {
            canvas.drawCircle(centerX, centerY, (int) (radius + 8.5), mBorderPaint);
            canvas.drawCircle(centerX, centerY, (int) (radius + 6.5), mBadgePaint);
        }

        mTextPaint.getTextBounds(mCount, 0, mCount.length(), mTxtRect);
        // Adding half the measured text height to centerY places the baseline so the glyphs sit
        // roughly centred on the circle.
        float textHeight = (mTxtRect.bottom - mTxtRect.top) / 2.0f;
        float textY = centerY + textHeight;
        // Any count longer than two characters is shown as "99+" instead of its own text.
        if (mCount.length() > 2) {
            canvas.drawText("99+", centerX, textY, mTextPaint);
        } else {
            canvas.drawText(mCount, centerX, textY, mTextPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    public void setCount(String count) {
        mCount = count;
        // Only the text "0" hides the badge; values such as "00" or " 0" still draw.
        mWillDraw = !mCount.equalsIgnoreCase("0");
        invalidateSelf();
    }
}
