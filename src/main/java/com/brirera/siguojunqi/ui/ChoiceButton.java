/*
 * A panel option that, when clicked, reports to its panel the index of every panel button whose
 * text equals its own; its x and y arguments are ignored.
 */
package com.brirera.siguojunqi.ui;

final class ChoiceButton extends TextButton {
    private ChoicePanel panel;
    ChoiceButton(ChoicePanel panel, String text, float textSize, float x, float y) {
        super(text, textSize, 0, 0);
        this.panel = panel;
    }
    @Override
    public final void onClick() {
        for (int i = 0; i < panel.buttons.length; i++) {
            if (panel.buttons[i].getText().equals(this.getText())) {
                panel.onSelect(i);
            }
        }
    }
}
