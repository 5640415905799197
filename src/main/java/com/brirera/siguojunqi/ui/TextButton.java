/*
 * Draws a clickable text label centred on (x, y) and tests touches against a box sized from its
 * text. The pressed state is set by the owner and only changes colour and size when drawing.
 * Subclasses supply onClick.
 */
package com.brirera.siguojunqi.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public abstract class TextButton {
    private String text;
    private float textSize;
    private float x, y;
    private int normalColor, pressedColor;
    private boolean pressed;

    public abstract void onClick();

    public TextButton(String text, float textSize, float x, float y) {
        this.text = text;
        this.textSize = textSize;
        this.x = x;
        this.y = y;
        normalColor = 0xfffefeae;
        pressedColor = 0xff999999;
        pressed = false;
    }

    public final void setX(float x) {
        this.x = x;
    }

    public final void draw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(normalColor);
        if (pressed) {
            paint.setColor(pressedColor);
            // The pressed text is drawn 25% larger, but contains still uses the unscaled size.
            paint.setTextSize(textSize * 1.25f);
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        //center the text horizontally on x
        paint.setTextAlign(Paint.Align.CENTER);
        // Ascent is negative, so shifting the baseline by -(ascent + descent) / 2 centres the
        // glyphs on y; with ascent -20 and descent 5, the baseline is y + 7.5.
        canvas.drawText(text, x, y - (fm.ascent + fm.descent) / 2, paint);
    }

    /**
     * 获取文本的视觉长度；码点在0~255之间的字符长度为1，其他为2
     *
     * @param text 指定字符串
     * @return 文本的视觉长度
     */
    public final static int visualLength (String text) {
        int result = 0;
        for (int i = 0; i < text.length(); i++) {
            // Counting runs per UTF-16 unit, so a character beyond the Basic Multilingual Plane
            // adds 4, 2 for each surrogate.
            int codepoint = Character.codePointAt(text, i);
            if (codepoint >= 0 && codepoint <= 255) {
                result++;
            } else {
                result += 2;
            }
        }
        return result;
    }

    public final void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public final boolean contains(float x, float y) {
        // The box is textSize × 0.5 × visualLength wide and textSize tall, centred on (x, y); text
        // size 20 with OK gives a 20 by 20 box. Empty text gives a zero-width box that contains no
        // point.
        float halfWidth = textSize * 0.5f * visualLength(text), halfHeight = textSize;
        return new RectF(this.x - halfWidth / 2, this.y - halfHeight / 2, this.x + halfWidth / 2, this.y + halfHeight / 2).contains(x, y);
    }

    public final String getText() {
        return text;
    }

    public final void setY(float y) {
        this.y = y;
    }

    public final void setText(String text) {
        this.text = text;
    }
}
