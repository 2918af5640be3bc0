package com.renvalia.app.helpers;

import com.renvalia.app.activity.Main;

/**
 * Passes the device number and hash to Main.pair in constructor order; swapping them changes the
 * call.
 */
public final class MainPairTask implements Runnable {

    private final Main main;

    private final String deviceNo;

    private final String deviceHash;

    public MainPairTask(Main main, String deviceNo, String deviceHash) {
        this.main = main;
        this.deviceNo = deviceNo;
        this.deviceHash = deviceHash;
    }

    @Override
    public final void run() {
        this.main.pair(this.deviceNo, this.deviceHash);
    }
}
