/*
 * A text button fixed at its constructor position whose click calls dismiss on the owning panel.
 */
package com.brirera.siguojunqi.ui;

final class CloseButton extends TextButton {
    private ChoicePanel panel;
    CloseButton(ChoicePanel panel, String text, float textSize, float x, float y) {
        super(text, textSize, x, y);
        this.panel = panel;
    }
    @Override
    public final void onClick() {
        panel.dismiss();
    }
}
