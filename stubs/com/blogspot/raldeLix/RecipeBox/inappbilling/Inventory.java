/*
 * Billing stand-in: the purchases that the stand-in IabHelper reports.
 */
package com.blogspot.raldeLix.RecipeBox.inappbilling;

import java.util.HashSet;
import java.util.Set;

public class Inventory {

	private final Set<String> skus;

	public Inventory(Set<String> skus) {
		this.skus = new HashSet<String>(skus);
	}

	public Purchase getPurchase(String sku) {
		return skus.contains(sku) ? new Purchase(sku) : null;
	}
}
