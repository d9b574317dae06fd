package com.xiaomi.gamecenter.sdk.entry;

/** Stand-in for the Xiaomi game center SDK's pay mode. */
public enum PayMode {
	simple, custom
}
