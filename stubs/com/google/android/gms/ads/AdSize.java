/*
 * Stand-in for Google Mobile Ads' banner sizes, which no registry here serves.
 */
package com.google.android.gms.ads;

public class AdSize {

	/**
	 * This size has no dimensions, unlike the real full-width, auto-height banner.
	 */
	public static final AdSize SMART_BANNER = new AdSize();
}
