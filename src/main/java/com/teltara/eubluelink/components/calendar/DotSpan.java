/*
 * Draws a filled circle centred under a line of text, as a dot beneath a calendar day label. A
 * colour of 0 keeps the paint's current colour, and the paint's original colour is restored after
 * drawing.
 */
package com.teltara.eubluelink.components.calendar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

public class DotSpan implements LineBackgroundSpan {

    private final float radius;
    private final int color;


    public DotSpan() {
        radius = 3;
        color = 0;
    }

    public DotSpan(float radius, int color) {
        this.radius = radius;
        this.color = color;
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom, CharSequence charSequence, int start, int end, int lineNum) {
        final int originColor = paint.getColor();
        if (color != 0) {
            paint.setColor(color);
        }
        // The x centre is the integer midpoint of the line, and the y centre sits radius + 22
        // pixels below the line bottom; radius 7 puts the centre 29 pixels below.
        canvas.drawCircle((left + right) / 2, bottom + radius + 22, radius, paint);
        paint.setColor(originColor);
    }
}
