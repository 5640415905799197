/*
 * Lays out a row of SelectButtons over a colored strip, draws them, and turns touches into press
 * highlights and clicks. A click comes back into onButtonSelected with the button's index, and
 * each subclass forwards that index to its GameView.
 */
package com.brirera.siguojunqi.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

public abstract class ButtonGroup {
	ChessButton[] buttons;
	private int backgroundColor;
	private float left;
	private float top;
	private float width;
	private float height;

	public abstract void onButtonSelected(int i);

	public ButtonGroup(float left, float top, float width, float height,
			String[] buttonNames) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
		backgroundColor = 0xFF6666DD;
		buttons = new ChessButton[buttonNames.length];
		// The strip is split into one more block than there are buttons, so the row is centered.
		// With width 600 and two names, blockWidth is 200, each button is 150 wide, and their
		// centers sit at left+200 and left+400.
		float blockWidth = width / (buttonNames.length + 1);
		float blockHeight = height * 0.75f;
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = new SelectButton(this, buttonNames[i]);
			buttons[i].setWidth(blockWidth * 0.75f);
			buttons[i].setHeight(blockHeight);
			buttons[i].setEnabled(true);
			// setCenter must come after the size setters. setWidth and setHeight place edges
			// around the current center, which is still the origin here, and setCenter recomputes
			// all four edges.
			buttons[i].setCenter(left + blockWidth + i * blockWidth, height
					/ 2f + top);
		}
	}

	public final void draw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(backgroundColor);
		canvas.drawRect(left, top, left + width, top + height, paint);
		for (ChessButton button : buttons)
			button.draw(canvas);
	}

	public final void onTouch(MotionEvent e) {
		float x = e.getX();
		float y = e.getY();
		// Down presses any button under the finger, and move re-evaluates the press as the finger
		// slides. Up clears the press and clicks only the button still under the finger.
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			for (ChessButton button : buttons) {
				if (button.contains(x, y))
					button.setPressed(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			for (ChessButton button : buttons) {
				button.setPressed(false);
				if (button.contains(x, y))
					button.setPressed(true);
			}
			break;
		case MotionEvent.ACTION_UP:
			for (ChessButton button : buttons) {
				button.setPressed(false);
				if (button.contains(x, y))
					button.onClick();
			}
			break;
		}
	}

	public final ChessButton[] getButtons() {
		return buttons;
	}
}
