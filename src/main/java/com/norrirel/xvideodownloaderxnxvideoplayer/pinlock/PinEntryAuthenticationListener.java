/*
 * Callbacks through which PinEntryView reports a correct or wrong pin.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.pinlock;

public interface PinEntryAuthenticationListener {
    void onPinCorrect();

    void onPinWrong();
}
