/*
 * Callback contract that reports which PinButtons key was pressed.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.pinlock;

public interface PinKeyboardListener {
    void onButtonClick(PinButtons buttonType);
}
