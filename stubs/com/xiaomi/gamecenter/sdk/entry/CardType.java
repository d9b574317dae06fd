package com.xiaomi.gamecenter.sdk.entry;

/** Stand-in for the Xiaomi game center SDK's phone card type. */
public enum CardType {
	CMCC, UNICOM, TELECOM
}
