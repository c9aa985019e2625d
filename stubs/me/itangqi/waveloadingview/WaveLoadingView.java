/*
 * Stand-in for WaveLoadingView: keeps the progress value (a percentage) and draws that level as a
 * plain solid fill rising from the bottom; no waves and no animation.
 */
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class WaveLoadingView extends View {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progressValue;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.rgb(79, 195, 247));
    }

    /** Keeps the value as given; only the drawing clamps it to 0..100. */
    public void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
        invalidate();
    }

    public int getProgressValue() {
        return progressValue;
    }

    /** Nothing moves here: this only redraws the current level. */
    public void startAnimation() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int level = Math.max(0, Math.min(100, progressValue));
        int width = getWidth();
        int height = getHeight();
        float top = height - height * level / 100f;
        canvas.drawRect(0, top, width, height, fillPaint);
    }
}
