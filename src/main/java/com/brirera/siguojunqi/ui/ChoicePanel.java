/*
 * Draws a modal list of text choices over a dimmed screen and turns touch gestures into
 * selections. The constructor stacks one ChoiceButton per text in evenly spaced slots below a
 * header strip and puts a close button at the header's right end. onTouchEvent tracks which
 * buttons are pressed while the finger moves and, on release, clicks the button under it.
 * Subclasses supply onSelect for a chosen index and dismiss for closing.
 */
package com.brirera.siguojunqi.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

public abstract class ChoicePanel {
    private float centerX, centerY, width, height;
    /**
     * Package-visible so that ChoiceButton can map its text back to an index.
     */
    TextButton[] buttons;
    private TextButton closeButton;
    private int highlightColor, backgroundColor;

    public abstract void onSelect(int index);

    public ChoicePanel(float centerX, float centerY, float width, float height, String[] texts) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.width = width;
        this.height = height;
        System.out.println("高：" + height);
        highlightColor = 0xff669966;
        backgroundColor = 0xff6666dd;
        buttons = new TextButton[texts.length];
        // Buttons share the 85% of the height below a 15% header, spaced in n + 1 equal steps,
        // with text size half a step. With height 200 and three texts, the step is 42.5, the text
        // size is 21.25, and the buttons sit at centerY - 27.5, + 15 and + 57.5.
        float buttonHeight = height * 0.85f;
        for (int i = 0; i < texts.length; i++) {
            buttons[i] = new ChoiceButton(this, texts[i], buttonHeight / 2 / (texts.length + 1), 0, 0);
            float firstButtonY = centerY - (buttonHeight / 2 - buttonHeight / 2 / (texts.length + 1)) + height * 0.075f + buttonHeight / 2 / (texts.length + 1);
            buttons[i].setX(centerX);
            buttons[i].setY(firstButtonY + i * buttonHeight / (texts.length + 1));
        }
        // Its text size is half the header height, and it is centred half a header height in from
        // the right and top edges.
        closeButton = new CloseButton(this, " X ", height * 0.075f, centerX + width / 2 - height * 0.15f / 2, centerY - height / 2 + height * 0.15f / 2);
    }

    public final void draw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(backgroundColor);
        // Later draws cover earlier ones: the dimmed screen, then the whole panel, then the lower
        // body in the highlight colour, then the buttons and close button on top.
        canvas.drawColor(Color.argb(150, 0, 0, 0));
        canvas.drawRect(centerX - width / 2, centerY - height / 2, centerX + width / 2, centerY + height / 2, paint);
        paint.setColor(highlightColor);
        canvas.drawRect(centerX - width / 2, centerY - height / 2 + height * 0.15f, centerX + width / 2, centerY + height / 2, paint);
        for (TextButton button : buttons) {
            button.draw(canvas);
        }
        closeButton.draw(canvas);
    }

    public final void onTouchEvent(MotionEvent event) {
        float eventX = event.getX(), eventY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (closeButton.contains(eventX, eventY)) {
                    closeButton.setPressed(true);
                }
                for (TextButton button : buttons) {
                    if (button.contains(eventX, eventY)) {
                        button.setPressed(true);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move re-tests every button, so sliding off one releases its pressed look.
                closeButton.setPressed(false);
                if (closeButton.contains(eventX, eventY)) {
                    closeButton.setPressed(true);
                }
                for (TextButton button : buttons) {
                    button.setPressed(false);
                    if (button.contains(eventX, eventY)) {
                        button.setPressed(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                closeButton.setPressed(false);
                if (closeButton.contains(eventX, eventY)) {
                    closeButton.onClick();
                }
                for (TextButton button : buttons) {
                    button.setPressed(false);
                    if (button.contains(eventX, eventY)) {
                        button.onClick();
                    }
                }
                // A release outside the panel dismisses it, after any click handling above.
                RectF rectF = new RectF(centerX - width / 2, centerY - height / 2, centerX + width / 2, centerY + height / 2);
                if (!rectF.contains(eventX, eventY)) {
                    dismiss();
                }
                break;
        }
    }

    public abstract void dismiss();

    public final TextButton[] getButtons() {
        return buttons;
    }
}
