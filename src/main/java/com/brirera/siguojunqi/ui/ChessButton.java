/*
 * Draws a rounded-rectangle button with its label centered, and tracks its pressed and enabled
 * flags; subclasses supply onClick. Geometry is a center plus a width and height, and each setter
 * recomputes the four edges so that contains and draw can read them directly.
 */
package com.brirera.siguojunqi.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

public abstract class ChessButton {
	private float width;
	private float height;
	private float left;
	private float top;
	private float right;
	private float bottom;
	private String label;
	private PointF center;
	private boolean enabled;
	private boolean pressed;

	public abstract void onClick();

	/**
	 * Each instance starts 160 by 80, with edges from (0,0) to (160,80) and a zero center; callers
	 * position it with the setters.
	 */
	private ChessButton(float left, float top, float width, float height,
			String text) {
		this.left = 0;
		this.top = 0;
		this.right = 160;
		this.bottom = 80;
		this.label = text;
		this.width = 160;
		this.height = 80;
		this.center = new PointF();
	}

	public ChessButton(String text) {
		this(0, 0, 160, 80, text);
	}

	public final String getLabel() {
		return this.label;
	}

	public final void draw(Canvas canvas) {
		Paint p = new Paint();
		p.setColor(Color.rgb(50, 155, 100));
		// Pressed and disabled both set the same alpha of 80, so a button that is both looks the
		// same as either alone.
		if (pressed)
			p.setAlpha(80);
		if (enabled == false)
			p.setAlpha(80);

		RectF r = new RectF(this.left, this.top, this.right, this.bottom);

		// The corner radius is a quarter of the shorter side, so 160 by 80 gives 20.
		float borderRadius = ((this.width < this.height) ? this.width
				: this.height) * 0.25f;
		canvas.drawRoundRect(r, borderRadius, borderRadius, p);

		p.setColor(Color.rgb(255, 255, 255));

		// Text size is three eighths of the height, so an 80-high button uses 30. The baseline is
		// shifted by half of ascent plus descent to center the glyphs vertically.
		float textSize = ((this.bottom - this.top) * 0.5f);
		p.setTextSize(textSize * 0.75f);
		Paint.FontMetrics fontMetrics = p.getFontMetrics();
		p.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(this.label, (this.left + this.right) / 2f,
				(this.top + this.bottom) / 2f
						- (fontMetrics.ascent + fontMetrics.descent) / 2f, p);
	}

	public final void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final void setHeight(float height) {
		this.height = height;
		this.top = center.y - this.height / 2f;
		this.bottom = center.y + this.height / 2f;
	}

	public final void setWidth(float width) {
		this.width = width;
		this.left = center.x - this.width / 2f;
		this.right = center.x + this.width / 2f;
	}

	public final void setCenter(float x, float y) {
		this.center = new PointF(x, y);
		this.left = x - width / 2f;
		this.top = y - height / 2f;
		this.right = x + width / 2f;
		this.bottom = y + height / 2f;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * The bounds are strict, so a point exactly on an edge is outside.
	 */
	public final boolean contains(float x, float y) {
		if (x > left && x < right && y > top && y < bottom)
			return true;
		else
			return false;
	}
}
