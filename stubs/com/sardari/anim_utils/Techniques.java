// Small replacement for the anim_utils library (com.sardari.anim_utils, not served): the animations the app names.
package com.sardari.anim_utils;

public enum Techniques {
    /** Moves the view up by its height while fading it out. */
    SlideOutUp,
    /** Scales the view in from small with an overshoot while fading it in. */
    BounceIn,
    /** Grows the view a little and back. */
    Pulse
}
