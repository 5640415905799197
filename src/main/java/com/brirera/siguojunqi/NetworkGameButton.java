package com.brirera.siguojunqi;

import android.widget.Toast;

import com.brirera.siguojunqi.ui.TextButton;

/**
 * Only shows a toast; no network game starts from this button.
 */
final class NetworkGameButton extends TextButton {
	private MainMenuView mainMenuView;
	NetworkGameButton(MainMenuView mainmenuview, String s, float f, float f1, float f2) {
		super(s, f, f1, f2);
		mainMenuView = mainmenuview;
	}
	public void onClick() {
		Toast.makeText(mainMenuView.getContext(), "预计8月25号发放！", 1000).show();
	}
}
