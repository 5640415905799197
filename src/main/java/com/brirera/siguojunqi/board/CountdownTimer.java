/*
 * Runs a background turn clock for four players numbered 0 to 3. Each turn counts down from 30 and
 * calls onTick once a second, then passes to the next player and calls onPlayerChange.
 * setRunning(true) must come before start(): run checks the flag before its first turn, so if it
 * is false the thread returns right after the first two callbacks. Clearing the flag stops the
 * loop at the next one-second wake-up, with no further player change.
 */
package com.brirera.siguojunqi.board;

public abstract class CountdownTimer extends Thread {
    private int seconds, player;
    private volatile boolean running;

    public final int getSeconds() {
        return seconds;
    }

    public abstract void onTick(int seconds);

    public final void setRunning(boolean running) {
        this.running = running;
    }

    public final int getPlayer() {
        return player;
    }

    public abstract void onPlayerChange(int player);

    /**
     * Resets the shared countdown to 30 and moves to the next player, wrapping 3 back to 0; run
     * keeps counting down from the new value.
     */
    public final void advanceTurn() {
        seconds = 30;
        player++;
        if (player > 3) {
            player = 0;
        }
        setSeconds(seconds);
        setPlayer(player);
    }

    public final void setSeconds(int seconds) {
        onTick(seconds);
        this.seconds = seconds;
    }

    public final void setPlayer(int player) {
        onPlayerChange(player);
        this.player = player;
    }

    @Override
    public void run() {
        super.run();
        player = 0;
        seconds = 30;
        onPlayerChange(player);
        onTick(seconds);
        while (running) {
            seconds = 30;
            while ((seconds > 0) ) {
                try {
                    sleep(1000);
                } catch (InterruptedException ignored) {
                }
                if (!running) {
                    break;
                }
                seconds--;
                if (seconds < 0) {
                    seconds = 0;
                }
                onTick(seconds);
            }
            if(!running){
                return;
            }
            player++;
            if (player > 3) {
                player = 0;
            }
            if (!running) {
                player = 0;
            }
            onPlayerChange(player);
        }
    }
}
