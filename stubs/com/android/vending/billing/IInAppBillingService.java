/*
 * Stand-in for the Play billing AIDL interface (IInAppBillingService), which no registry serves:
 * written for this app, with only the call the app makes. Nothing here implements it; the app
 * never binds the billing service, so its field stays null.
 */
package com.android.vending.billing;

import android.os.Bundle;
import android.os.RemoteException;

public interface IInAppBillingService {
	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
			throws RemoteException;
}
