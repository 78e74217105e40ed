/*
 * Draws a grey full ring, with an orange arc over it that starts at the top and runs clockwise
 * through the percentage given to setProgress, and centres the text lines inside. setProgress
 * clamps and stores both values and asks for a redraw; onDraw fits the ring into the largest
 * square that the view holds.
 */
package com.dravitro.commonhequn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills to a percentage, with text (one or more lines) in its centre.
 */
public class CircleProgressView extends View {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float stroke;
    private int progress;
    private String text = "";

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        // The stroke is 8dp in pixels; onDraw insets the oval by half of it so the thick line
        // stays inside the view.
        stroke = 8 * density;
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(stroke);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * density);
        textPaint.setColor(Color.rgb(0xf0, 0x60, 0x30));
    }

    /** progress runs from 0 to 100. */
    public void setProgress(int progress, String text) {
        // Values outside the range are clamped, for example 130 becomes 100 and -5 becomes 0, so
        // the arc never exceeds a full turn.
        this.progress = Math.max(0, Math.min(100, progress));
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + stroke / 2;
        float top = (getHeight() - size) / 2 + stroke / 2;
        // In a 200 by 100 view with a 16px stroke, size is 100, left is 50+8=58 and top is 0+8=8,
        // so the oval spans 58 to 142 across and 8 to 92 down.
        oval.set(left, top, left + size - stroke, top + size - stroke);
        ring.setColor(Color.rgb(0xe6, 0xe6, 0xe6));
        canvas.drawArc(oval, 0, 360, false, ring);
        ring.setColor(Color.rgb(0xf0, 0x60, 0x30));
        // An angle of -90 starts at twelve o'clock; at 45 percent the arc sweeps 162 degrees.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, ring);

        // The limit of -1 keeps trailing empty lines, so "a\n" takes two rows.
        String[] lines = text.split("\n", -1);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        // y starts half the block's height above the centre, and subtracting the negative ascent
        // moves it down to the first baseline.
        float y = getHeight() / 2f - lineHeight * lines.length / 2 - fm.ascent;
        for (String line : lines) {
            canvas.drawText(line, getWidth() / 2f, y, textPaint);
            y += lineHeight;
        }
    }
}
