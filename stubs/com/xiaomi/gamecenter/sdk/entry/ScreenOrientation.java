package com.xiaomi.gamecenter.sdk.entry;

/** Stand-in for the Xiaomi game center SDK's screen orientation. */
public enum ScreenOrientation {
	vertical, horizontal
}
