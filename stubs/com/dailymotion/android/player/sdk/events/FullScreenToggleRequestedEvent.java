// Stand-in for the Dailymotion player SDK (com.dailymotion.android.player.sdk.events): the user asked the player
// to go full screen.
package com.dailymotion.android.player.sdk.events;

public class FullScreenToggleRequestedEvent extends PlayerEvent {
    public static final String NAME = "fullscreen_toggle_requested";

    public FullScreenToggleRequestedEvent() {
        super(NAME);
    }
}
