/*
 * startSetup binds to the Play Store billing service and reports whether in-app billing version 3
 * is supported; the other calls need that binding, and dispose releases it. Only one asynchronous
 * operation may run at a time: flagStartAsync marks it, its end clears the mark, and starting
 * another meanwhile throws IllegalStateException. A purchase starts from an activity and ends when
 * that activity passes its result to handleActivityResult, while inventory queries and consumes
 * each run on a new thread.
 */
package com.gi.inappbilling;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Talks to the Play Store's in-app billing service (version 3): setup, inventory, purchase and
 * consume. Purchases are kept only when their signature verifies against the app's public key.
 * Results of the asynchronous calls reach their listeners on the main thread.
 */
public class IabHelper {
	/**
	 * Service response codes the helper compares against: 0 is success and 3 means billing is
	 * unavailable.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	/**
	 * The negative codes are this helper's own, for failures on the device side: a remote call
	 * throwing, an unreadable reply, a failed signature check or a cancel.
	 */
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_USER_CANCELLED = -1005;

	/**
	 * Sent with every service call, together with the one item type the helper handles.
	 */
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	private Context context;
	private String signatureBase64;
	/**
	 * Null until the service connects, and again after a disconnect or dispose; launchPurchaseFlow
	 * checks it, but the inventory and consume paths use it unchecked, so setup must have
	 * succeeded first.
	 */
	private IInAppBillingService service;
	private ServiceConnection serviceConnection;
	/**
	 * Name of the operation in progress, null when none.
	 */
	private String asyncOperation;
	/**
	 * Kept from launchPurchaseFlow so handleActivityResult can tell its own result from others and
	 * reach the caller's listener.
	 */
	private int purchaseRequestCode;
	private OnIabPurchaseFinishedListener purchaseListener;
	/**
	 * Bound to the main looper, so posted listener calls run on the UI thread whichever thread
	 * posts them.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public IabHelper(Context context, String base64PublicKey) {
		// The application context is kept, so the helper holds no activity; it serves the bind and
		// the package name of every call.
		this.context = context.getApplicationContext();
		this.signatureBase64 = base64PublicKey;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// Setting the package makes the intent explicit; Android 5.0 and later refuse to bind with
		// an implicit service intent.
		serviceIntent.setPackage("com.android.vending");
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				service = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				// Runs on the main thread once the bind completes, so a successful setup reports
				// later, not during startSetup.
				service = IInAppBillingService.Stub.asInterface(binder);
				try {
					int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
					if (response == BILLING_RESPONSE_RESULT_OK) {
						listener.onIabSetupFinished(new IabResult(response, "Setup successful."));
					} else {
						listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
					}
				} catch (Exception e) {
					// Any exception from the remote call, not only RemoteException, is reported as
					// IABHELPER_REMOTE_EXCEPTION.
					listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
				}
			}
		};

		// When no app answers the intent or the bind is refused, the connection is cleared so
		// dispose does not unbind, and the listener is called at once on the caller's thread.
		if (context.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()
				|| !context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)) {
			serviceConnection = null;
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
		}
	}

	public void dispose() {
		// A second dispose finds the connection null and only clears the fields again.
		if (serviceConnection != null) {
			context.unbindService(serviceConnection);
		}
		serviceConnection = null;
		service = null;
		purchaseListener = null;
	}

	private void flagStartAsync(String operation) {
		// For example, consumeAsync while a purchase screen is still open throws here.
		if (asyncOperation != null) {
			throw new IllegalStateException("Can't start " + operation + " because " + asyncOperation + " is in progress.");
		}
		asyncOperation = operation;
	}

	/**
	 * Every path below that reports a result clears the flag before calling its listener, so a
	 * listener may start the next operation.
	 */
	public void flagEndAsync() {
		asyncOperation = null;
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		// Marked before the service check, so a call while another runs throws even when billing
		// is unavailable.
		flagStartAsync("launchPurchaseFlow");
		if (service == null) {
			flagEndAsync();
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service not set up."), null);
			return;
		}
		try {
			Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, "");
			// Anything but 0 ends the operation and reports that code with no purchase.
			int response = buyIntentBundle.getInt("RESPONSE_CODE");
			if (response != BILLING_RESPONSE_RESULT_OK) {
				flagEndAsync();
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item " + sku + "."), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// Saved only once the purchase screen is about to start.
			purchaseRequestCode = requestCode;
			purchaseListener = listener;
			// The store's screen returns to the activity's onActivityResult with requestCode; the
			// operation stays marked until handleActivityResult runs.
			activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (Exception e) {
			// An exception from the remote call or from starting the intent ends the operation and
			// reports IABHELPER_REMOTE_EXCEPTION.
			flagEndAsync();
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Failed to launch purchase flow: " + e), null);
		}
	}

	/**
	 * Ends the purchase flow with the store's answer; false when the result is not the flow's.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Another request code, or no purchase pending, leaves the flag and listener untouched.
		if (requestCode != purchaseRequestCode || purchaseListener == null) {
			return false;
		}
		// The listener is taken and cleared before any callback, so a repeated result with the
		// same code returns false instead of reporting twice.
		OnIabPurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;
		flagEndAsync();

		// A missing RESPONSE_CODE extra counts as 0; a null intent counts as
		// IABHELPER_BAD_RESPONSE.
		int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		// Success needs both RESULT_OK and code 0: RESULT_OK with a null intent falls to the last
		// branch and reports IABHELPER_BAD_RESPONSE.
		if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
			try {
				// Parsed before verifying, so unparsable data reports IABHELPER_BAD_RESPONSE with
				// no purchase, while a parsed purchase that fails the check still reaches the
				// listener with IABHELPER_VERIFICATION_FAILED.
				Purchase purchase = new Purchase(purchaseData, signature);
				if (verify(purchaseData, signature)) {
					listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success."), purchase);
				} else {
					listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.getSku() + "."), purchase);
				}
			} catch (Exception e) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			// A cancel reports IABHELPER_USER_CANCELLED whatever response code the intent carried.
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
		} else {
			listener.onIabPurchaseFinished(new IabResult(response, "Problem purchasing item."), null);
		}
		// True for every result matched above, whatever its outcome.
		return true;
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		// Owned purchases only, with no product details.
		queryInventoryAsync(false, null, listener);
	}

	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus, final QueryInventoryFinishedListener listener) {
		// Marked on the caller's thread, so a clash throws there rather than on the worker.
		flagStartAsync("refresh inventory");
		new Thread(new Runnable() {
			public void run() {
				Inventory inventory = new Inventory();
				IabResult result;
				try {
					int response = queryPurchases(inventory);
					// Product details are queried only when the purchases query returned 0 and
					// querySkuDetails is set; a failing code from either query becomes the
					// result's code.
					if (response == BILLING_RESPONSE_RESULT_OK && querySkuDetails) {
						// moreSkus must not be null here: the ArrayList copy in queryProducts
						// throws, which reports IABHELPER_REMOTE_EXCEPTION.
						response = queryProducts(inventory, moreSkus);
					}
					result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Inventory refresh successful." : "Error refreshing inventory.");
				} catch (Exception e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Error refreshing inventory: " + e);
				}
				// Cleared on the worker before the listener is posted, so the listener may start
				// another operation.
				flagEndAsync();
				final IabResult finalResult = result;
				// A failed query hands the listener a null inventory.
				final Inventory finalInventory = result.isSuccess() ? inventory : null;
				handler.post(new Runnable() {
					public void run() {
						listener.onQueryInventoryFinished(finalResult, finalInventory);
					}
				});
			}
		}).start();
	}

	private int queryPurchases(Inventory inventory) throws Exception {
		Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, null);
		int response = owned.getInt("RESPONSE_CODE");
		if (response == BILLING_RESPONSE_RESULT_OK) {
			// The two lists run in parallel: signature i signs purchase data i.
			ArrayList<String> purchaseData = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			for (int i = 0; i < purchaseData.size(); i++) {
				// Unverified purchases are left out and only logged, so the query can still
				// succeed with fewer purchases.
				if (verify(purchaseData.get(i), signatures.get(i))) {
					inventory.addPurchase(new Purchase(purchaseData.get(i), signatures.get(i)));
				} else {
					InAppPurchaseExtension.debug("Purchase signature verification FAILED: " + purchaseData.get(i));
				}
			}
		}
		return response;
	}

	private int queryProducts(Inventory inventory, List<String> skus) throws Exception {
		Bundle query = new Bundle();
		query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus));
		Bundle details = service.getSkuDetails(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, query);
		int response = details.getInt("RESPONSE_CODE");
		if (response == BILLING_RESPONSE_RESULT_OK) {
			for (String product : details.getStringArrayList("DETAILS_LIST")) {
				// Malformed details JSON throws to the worker's catch and reports
				// IABHELPER_REMOTE_EXCEPTION.
				inventory.addProduct(new JSONObject(product));
			}
		}
		return response;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		flagStartAsync("consume");
		new Thread(new Runnable() {
			public void run() {
				IabResult result;
				try {
					// The purchase token names what to consume; the service's code becomes the
					// result as is.
					int response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
					result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK ? "Successful consume of sku " : "Error consuming sku ") + purchase.getSku());
				} catch (Exception e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Error consuming sku " + purchase.getSku() + ": " + e);
				}
				flagEndAsync();
				final IabResult finalResult = result;
				handler.post(new Runnable() {
					public void run() {
						listener.onConsumeFinished(purchase, finalResult);
					}
				});
			}
		}).start();
	}

	/**
	 * True when the signature is the app's key's SHA1withRSA signature of the data.
	 */
	private boolean verify(String signedData, String signature) {
		try {
			// The key is decoded and built again on each call; bad base64, a bad key or null input
			// lands in the catch and counts as not verified.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(signatureBase64, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			// The check runs over the exact UTF-8 bytes received, so the original JSON string must
			// be passed, not a reparsed one.
			verifier.update(signedData.getBytes("UTF-8"));
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			InAppPurchaseExtension.debug("Signature not verified", e);
			return false;
		}
	}
}
