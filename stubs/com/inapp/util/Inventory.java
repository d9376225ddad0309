/*
 * Stand-in for the in-app billing helper classes (com.inapp.util), which no registry serves:
 * written for this app. The items owned when the inventory was queried, keyed by sku.
 */
package com.inapp.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	private final Map<String, Purchase> purchases;

	Inventory(Map<String, Purchase> purchases) {
		this.purchases = new HashMap<String, Purchase>(purchases);
	}

	public boolean hasPurchase(String sku) {
		return purchases.containsKey(sku);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
