/*
 * Exercises InAppPurchaseExtension through AirHost, whose billing service only exists after the
 * "@playstore" command and whose store contents come from host.playStore. Each test makes a fresh
 * RSA key pair, passes its Base64 public key to init, and signs purchase data with SHA1withRSA so
 * the extension's signature check can accept or reject it. The tests cover setup success and
 * failure, debug events, disposal of the old helper on re-init, product and inventory queries,
 * consumption, and the purchase flow.
 */
package com.gi.inappbilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;

import com.adobe.fre.AirHost;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseExtensionTest {

	private static final String OWNED = "{\"productId\":\"gem\",\"purchaseToken\":\"t1\"}";

	private AirHost host;
	private KeyPair appKey;

	@Before
	public void setUp() throws Exception {
		host = new AirHost(InAppPurchaseExtension.class.getName());
		appKey = KeyPairGenerator.getInstance("RSA").generateKeyPair();
	}

	/**
	 * NO_WRAP keeps the signature on one line, so it fits unbroken inside a JSON string.
	 */
	private static String sign(KeyPair key, String data) throws Exception {
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(key.getPrivate());
		signer.update(data.getBytes("UTF-8"));
		return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
	}

	private String init() throws Exception {
		return host.run("init [\"" + Base64.encodeToString(appKey.getPublic().getEncoded(), Base64.NO_WRAP) + "\"]").toString();
	}

	@Test
	public void initNeedsTheBillingServiceAndIsAvailableFollowsTheHelper() throws Exception {
		assertEquals("[isAvailable -> false]", host.run("isAvailable").toString());
		// Without the service, the SETUP_ERROR event is printed before init's return line; with
		// it, the SETUP_SUCCESS event comes after.
		assertEquals("[event SETUP_ERROR Billing service unavailable on device. (response: 3), init -> null]", init());
		host.run("@playstore");
		assertEquals("[init -> null, event SETUP_SUCCESS Setup successful. (response: 0)]", init());
		assertEquals("[isAvailable -> true]", host.run("isAvailable").toString());
	}

	@Test
	public void enableDebugSendsDebugEvents() throws Exception {
		assertEquals("[event SETUP_ERROR Billing service unavailable on device. (response: 3), init -> null]", init());
		host.run("enableDebug");
		assertTrue(init().contains("event DEBUG Init"));
		// DEBUG is static, so it is reset here to keep other tests' output unchanged.
		InAppPurchaseExtension.DEBUG = false;
	}

	@Test
	public void repeatedInitDisposesTheOldHelper() throws Exception {
		host.run("@playstore");
		init();
		init();
		// After two inits only one connection has been unbound, showing that the second init
		// disposes the first helper.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
	}

	@Test
	public void productsAndVerifiedPurchasesReachTheEvents() throws Exception {
		host.run("@playstore");
		host.playStore.addProduct("{\"productId\":\"gem\",\"price\":\"1 EUR\"}");
		host.playStore.addProduct("{\"productId\":\"other\"}");
		host.playStore.addOwnedPurchase(OWNED, sign(appKey, OWNED));
		// This purchase is signed with an unrelated key, so verification fails and it is left out
		// of both results.
		host.playStore.addOwnedPurchase("{\"productId\":\"forged\"}", sign(KeyPairGenerator.getInstance("RSA").generateKeyPair(), "{\"productId\":\"forged\"}"));
		init();
		// Each purchase carries its original JSON as an escaped string, together with its
		// signature.
		String purchases = "\"purchases\":[{\"purchaseData\":\"{\\\"productId\\\":\\\"gem\\\",\\\"purchaseToken\\\":\\\"t1\\\"}\",\"signature\":" + JSONObject.quote(sign(appKey, OWNED)) + "}]}";
		// Only the requested "gem" appears among the products, and the verified owned purchases
		// come alongside.
		assertEquals(Arrays.asList("getProdutsInfo -> null", "event PRODUCT_INFO_RECEIVED {\"products\":[{\"productId\":\"gem\",\"price\":\"1 EUR\"}]," + purchases),
				host.run("getProdutsInfo [[\"gem\"]]"));
		// getInventory requests no SKUs, so products is empty while purchases is unchanged.
		assertEquals(Arrays.asList("getInventory -> null", "event RESTORE_PRODUCT_INFO_RECEIVED {\"products\":[]," + purchases), host.run("getInventory"));
	}

	@Test
	public void consumeSucceedsOnlyForAnOwnedPurchase() throws Exception {
		host.run("@playstore");
		host.playStore.addOwnedPurchase(OWNED, sign(appKey, OWNED));
		init();
		// The signature argument here is an arbitrary "sig"; whether consumption succeeds depends
		// on the purchase being owned.
		String consume = "consumePurchase [" + JSONObject.quote(OWNED) + ", \"sig\"]";
		assertEquals(Arrays.asList("consumePurchase -> null", "event CONSUME_SUCCESS " + OWNED), host.run(consume));
		// The first consume removed ownership, so repeating it gives CONSUME_ERROR.
		assertEquals(Arrays.asList("consumePurchase -> null", "event CONSUME_ERROR Error consuming sku gem (response: 8)"), host.run(consume));
	}

	@Test
	public void makePurchaseEndsUnpaidAndNeedsInit() throws Exception {
		// Before init, makePurchase only reports an error and opens no screen.
		assertEquals(Arrays.asList("event PURCHASE_ERROR {\"msg\":\"helper no iniciado\"}", "makePurchase -> null"), host.run("makePurchase [\"gem\"]"));
		host.run("@playstore");
		init();
		List<String> printed = host.run("makePurchase [\"gem\"]");
		// The flow opens BillingActivity and then the store's purchase screen; nothing completes
		// the purchase, so the last line is the user-canceled error.
		assertEquals("shown com.gi.inappbilling.BillingActivity", printed.get(1));
		assertEquals("shown com.android.vending.billing.PlayStoreBillingService$PurchaseScreen", printed.get(3));
		assertEquals("event PURCHASE_ERROR {\"msg\":\"User canceled. (response: -1005)\"}", printed.get(printed.size() - 1));
	}
}
