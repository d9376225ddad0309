/*
 * Stand-in for the in-app billing helper classes (com.inapp.util), which no registry serves:
 * written for this app. A purchase the stand-in IabHelper made for one sku; it only exists
 * when a test has switched billing to paid.
 */
package com.inapp.util;

import org.json.JSONObject;

import java.util.UUID;

public class Purchase {
	private final String sku;
	private final String orderId;

	Purchase(String sku) {
		this.sku = sku;
		this.orderId = "stub-order-" + UUID.randomUUID();
	}

	public String getSku() {
		return sku;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getSignature() {
		return "stub-signature";
	}

	public String getOriginalJson() {
		return "{\"orderId\":" + JSONObject.quote(orderId) + ",\"productId\":" + JSONObject.quote(sku)
				+ ",\"purchaseState\":0}";
	}
}
