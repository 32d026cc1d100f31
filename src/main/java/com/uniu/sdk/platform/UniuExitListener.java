/*
 * UniuPlatform.exitSDK calls this when the user plug-in does not support exit.
 */
package com.uniu.sdk.platform;

public interface UniuExitListener {
    /**
     * Called when the channel has no exit of its own: the game ends itself.
     */
    void onGameExit();
}
