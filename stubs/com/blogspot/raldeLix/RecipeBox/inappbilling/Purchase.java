/*
 * Billing stand-in: one purchase reported by the stand-in IabHelper.
 */
package com.blogspot.raldeLix.RecipeBox.inappbilling;

public class Purchase {

	private final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
