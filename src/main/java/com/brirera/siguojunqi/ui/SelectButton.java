/*
 * Button owned by a ButtonGroup. A click finds every button with an equal label and reports each
 * one's index to the group.
 */
package com.brirera.siguojunqi.ui;

final class SelectButton extends ChessButton {
	private ButtonGroup group;

	SelectButton(ButtonGroup group, String text) {
		super(text);
		this.group = group;
	}

	@Override
	public final void onClick() {
		for (int i = 0; i < group.buttons.length; i++) {
			if (group.buttons[i].getLabel().equals(this.getLabel()))
				group.onButtonSelected(i);
		}
	}
}
