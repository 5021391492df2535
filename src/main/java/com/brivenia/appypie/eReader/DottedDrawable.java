/*
 * Draws a horizontal row of dots across its bounds. Dots up to a percentage of the width use one
 * color and a larger radius, and the remaining dots use a second color.
 */
package com.brivenia.appypie.eReader;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

class DottedDrawable extends Drawable {
    private Paint mPaint = new Paint();
    int color, inactiveColor, value;

    public DottedDrawable(int color, int inactiveColor, int value) {
        super();
        mPaint.setStrokeWidth(3);
        this.color = color;
        this.inactiveColor = inactiveColor;
        this.value = value;
    }

    /**
     * Single-color form: value 100 makes every dot active, and because the two colors are equal
     * every dot keeps radius 4.
     */
    public DottedDrawable(int color) {
        super();
        mPaint.setStrokeWidth(3);
        this.color = color;
        this.inactiveColor = color;
        this.value = 100;
    }

    @Override
    protected boolean onLevelChange(int level) {
        // Requests a redraw whenever the level changes.
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void draw(Canvas canvas) {
        final int lvl = getLevel();
        Rect b = getBounds();
        float f = ((float) b.width()) * lvl / 10000.f;
        float y = (b.height() - mPaint.getStrokeWidth()) / 2;
        mPaint.setStyle(Paint.Style.FILL);
        // Dots start at x=10 and repeat every 30 pixels, and cr is the dot's position as a percent
        // of the width minus 10. For a width of 310, the dot at x=160 gives 150/300*100 = 50, so
        // with value 50 it is the last active dot.
        for (int cx = 10; cx < b.width(); cx += 30) {
            float cr = ((float) (cx - 10) / (b.width() - 10)) * 100;
            if (cr <= value) {
                mPaint.setColor(color);
                // Active dots grow to radius 6 only when the two colors differ.
                if (color != inactiveColor) {
                    canvas.drawCircle(cx, y, 6, mPaint);
                } else {
                    canvas.drawCircle(cx, y, 4, mPaint);
                }
            } else {
                mPaint.setColor(inactiveColor);
                canvas.drawCircle(cx, y, 4, mPaint);
            }
        }
    }
}
