package com.dordevo.adx.sdk;

public interface ExitListener {
    /** The player confirmed the exit page. */
    void onExit();

    /** The player cancelled the exit page. */
    void onNo();
}
