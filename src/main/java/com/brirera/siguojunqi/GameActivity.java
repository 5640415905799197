/*
 * Hosts the game full screen with no title bar and swaps its whole content between the main menu
 * view and a new game board view.
 */
package com.brirera.siguojunqi;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import app.start.SdkStarter;

public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkStarter.start(this);
        // A window feature must be requested before any content view is set, which is why this
        // comes before showMenu.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        showMenu();
    }
    public void showMenu(){
        setContentView(new MainMenuView(this));
    }
    public void showGame(){
        setContentView(new GameBoardView(this));
    }
}
