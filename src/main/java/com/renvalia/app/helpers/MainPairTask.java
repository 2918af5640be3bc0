package com.renvalia.app.helpers;

import com.renvalia.app.activity.Main;

/**
 * Passes both strings to Main.pair in constructor order; swapping first and second changes the
 * call.
 */
public final class MainPairTask implements Runnable {

    private final Main main;

    private final String first;

    private final String second;

    public MainPairTask(Main main, String first, String second) {
        this.main = main;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        this.main.pair(this.first, this.second);
    }
}
