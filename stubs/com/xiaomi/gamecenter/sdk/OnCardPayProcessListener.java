package com.xiaomi.gamecenter.sdk;

/** Stand-in for the Xiaomi game center SDK's card payment answer. */
public interface OnCardPayProcessListener {
	void finishCardPayProcess(int code);
}
