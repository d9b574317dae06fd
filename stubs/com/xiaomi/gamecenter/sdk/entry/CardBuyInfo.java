package com.xiaomi.gamecenter.sdk.entry;

/** Stand-in for the Xiaomi game center SDK's phone card order. */
public class CardBuyInfo {
	public final String cardNumber;
	public final String cardPassword;
	public final String cpOrderId;
	public final String cpUserInfo;
	public final CardType cardType;
	public final int money;

	public CardBuyInfo(String cardNumber, String cardPassword, String cpOrderId,
			String cpUserInfo, CardType cardType, int money) {
		this.cardNumber = cardNumber;
		this.cardPassword = cardPassword;
		this.cpOrderId = cpOrderId;
		this.cpUserInfo = cpUserInfo;
		this.cardType = cardType;
		this.money = money;
	}
}
