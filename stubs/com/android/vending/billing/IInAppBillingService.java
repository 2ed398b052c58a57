/*
 * Stand-in for the Play Store's in-app billing service interface, which only the
 * Play Store provides. Nothing here binds to it.
 */
package com.android.vending.billing;

public interface IInAppBillingService {
}
