/* Stand-in for AndEngine (not served by any registry): a plain, non-drawing engine written from this app's calls. */
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

/** A typeface at a size and colour; its line height comes from the Paint metrics. */
public class Font implements IFont {
    private final Paint mPaint = new Paint();
    private final float mLineHeight;

    public Font(Typeface pTypeface, float pSize, boolean pAntiAlias, int pColor) {
        mPaint.setTypeface(pTypeface);
        mPaint.setTextSize(pSize);
        mPaint.setAntiAlias(pAntiAlias);
        mPaint.setColor(pColor);
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        mLineHeight = (float) Math.ceil(Math.abs(metrics.ascent) + Math.abs(metrics.descent));
    }

    /** Nothing to upload: this engine draws nothing. */
    @Override
    public void load() {
    }

    @Override
    public float getLineHeight() {
        return mLineHeight;
    }
}
