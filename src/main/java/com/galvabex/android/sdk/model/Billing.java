/*
 * Carries one order: the game server and role, the product to buy, free-form extra data and the
 * payment type. Every field is set once by the constructor and only read afterwards.
 */
package com.galvabex.android.sdk.model;

import com.galvabex.android.sdk.internal.BillType;

/**
 * One order: game server, role, product, extra data and the way it is paid.
 */
public class Billing {
	private String serverId;
	private String gameRoleId;
	private String productId;
	private String extraData;
	private BillType billType;

	public Billing(String serverId, String gameRoleId, String productId, String extraData, BillType billType) {
		this.serverId = serverId;
		this.gameRoleId = gameRoleId;
		this.productId = productId;
		this.extraData = extraData;
		this.billType = billType;
	}

	public String getServerId() {
		return serverId;
	}

	public String getGameRoleId() {
		return gameRoleId;
	}

	public String getProductId() {
		return productId;
	}

	public String getExtraData() {
		return extraData;
	}

	public BillType getBillType() {
		return billType;
	}
}
