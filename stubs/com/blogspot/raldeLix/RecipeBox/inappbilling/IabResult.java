/*
 * Billing stand-in: the outcome of a call on the stand-in IabHelper.
 */
package com.blogspot.raldeLix.RecipeBox.inappbilling;

public class IabResult {

	private final boolean success;

	public IabResult(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isFailure() {
		return !success;
	}
}
