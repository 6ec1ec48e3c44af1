/*
 * Parses the store's purchase JSON once, keeping the product id and the token that consume needs.
 */
package com.renvavio.goldminerhero.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An item bought through Google Play, read from the purchase data the store returned, with the
 * store's signature of that data.
 */
public class Purchase {
	private final String sku;
	private final String token;
	private final String signature;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		JSONObject json = new JSONObject(jsonPurchaseInfo);
		// getString throws JSONException when a key is absent, so the constructor fails rather
		// than building a Purchase without its sku or token.
		this.sku = json.getString("productId");
		this.token = json.getString("purchaseToken");
		this.signature = signature;
	}

	public String getSku() {
		return sku;
	}

	public String getToken() {
		return token;
	}
}
