package com.android.library.ui.ballon;

/** How the tooltip appears. */
public enum BalloonAnimation {
    NONE,
    FADE,
    CIRCULAR
}
