/*
 * Clicks MerchantActivity's checkout button under Robolectric and checks what the SDK does.
 * Wallets are faked by installing package entries. The cases are: one wallet starts for a result
 * with a QR string and an HMAC, several wallets raise a chooser, none opens the store page, a
 * second click is locked out for five seconds, and each failed check returns an error code.
 */
package mobi.ixtevan.benefitinapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.util.Base64;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import launcher.MerchantActivity;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /**
     * isClickDelayed is static, so a lockout left by an earlier test in the same JVM would swallow
     * this test's click.
     */
    @Before
    public void clearLockout() {
        BenefitInAppButton.isClickDelayed = false;
    }

    /**
     * Wallets are installed before the activity is built. The extras go in under the names
     * MerchantActivity forwards by position.
     */
    private MerchantActivity merchant(String amount, String currencyCode, String secretKey, String... wallets) {
        for (String wallet : wallets) {
            PackageInfo info = new PackageInfo();
            info.packageName = wallet;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantActivity.class)
                .putExtra("appId", "4530082749").putExtra("callbackUrl", "https://shop.test/cb")
                .putExtra("merchantId", "00000101").putExtra("secretKey", secretKey).putExtra("amount", amount)
                .putExtra("referenceNumber", "BH").putExtra("qrString", currencyCode)
                .putExtra("transactionCurrency", "5999").putExtra("merchantName", "Corner Cafe")
                .putExtra("cardNumber", "Manama");
        return Robolectric.buildActivity(MerchantActivity.class, intent).setup().get();
    }

    @Test
    public void oneWalletStartsForResultWithQrStringAndHash() throws Exception {
        MerchantActivity activity = merchant("5.000", "048", "key", "mobi.ixtevan.benefit");
        activity.button.performClick();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(238, started.requestCode);
        assertEquals("mobi.ixtevan.benefit", started.intent.getComponent().getPackageName());
        String qr = started.intent.getStringExtra("qrString");
        // Every field is an ID, a two-digit length and the value, up to the CRC at the end.
        Map<String, String> fields = new HashMap<>();
        // Each step reads the two-digit length at i+2..i+4 and moves on by 4 plus that length. For
        // "0508000001015405..." the first step stores "05" -> "00000101" and moves i to 12. The
        // CRC field is parsed too.
        for (int i = 0; i < qr.length(); i += 4 + Integer.parseInt(qr.substring(i + 2, i + 4))) {
            fields.put(qr.substring(i, i + 2), qr.substring(i + 4, i + 4 + Integer.parseInt(qr.substring(i + 2, i + 4))));
        }
        assertEquals("00000101", fields.get("05"));
        assertEquals("5.000", fields.get("54"));
        assertEquals("Manama", fields.get("60"));
        // Field 49 holds a nested field in the same layout: ID 01, length 08, value 00000101.
        assertEquals("010800000101", fields.get("49"));
        // The string must end in the CRC field: ID 63, length 04 and four upper-case hex digits.
        assertTrue(qr, qr.matches(".*6304[0-9A-F]{4}"));
        // Recomputes HMAC-SHA256 with the secret "key" over the fixed string. It is Base64-encoded
        // without line breaks, so it can be compared with the hashedString extra character for
        // character. The currency appears there as BHD although the extra was "048".
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("key".getBytes(StandardCharsets.US_ASCII), "HmacSHA256"));
        String signed = "appId=\"4530082749\",merchantId=\"00000101\",referenceNumber=\"https://shop.test/cb\","
                + "transactionAmount=\"5.000\",transactionCurrency=\"BHD\"";
        assertEquals(Base64.encodeToString(mac.doFinal(signed.getBytes(StandardCharsets.US_ASCII)), Base64.NO_WRAP),
                started.intent.getStringExtra("hashedString"));
        assertNull(activity.failedCode);
    }

    @Test
    public void severalWalletsShowAChooserAndTheTappedOneStarts() {
        MerchantActivity activity = merchant("5.000", "048", "key", "mobi.ixtevan.benefitdev", "mobi.ixtevan.benefittest");
        activity.button.performClick();
        // With two wallets, nothing starts until one is chosen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, list.getCount());
        // Tapping position 1 starts the second listed package and closes the chooser.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        assertEquals("mobi.ixtevan.benefittest", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noWalletOpensTheStorePageAndASecondClickWithinFiveSecondsDoesNothing() {
        MerchantActivity activity = merchant("5.000", "048", "key");
        activity.button.performClick();
        // With no wallet, the intent's data is the store page URL for the wallet package.
        assertEquals("https://play.google.com/store/apps/details?id=mobi.ixtevan.benefit",
                shadowOf(activity).getNextStartedActivity().getDataString());

        activity.button.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The lockout ends only when main-looper time passes, so a click after five idle seconds
        // starts the store page again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        activity.button.performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity() != null);
    }

    @Test
    public void eachFailingCheckReachesTheListenerAndStartsNothing() {
        // Expected error codes, row for row with inputs: an empty amount gives 3, the currency
        // code "999" gives 5 and an empty secret key gives 13. Each row installs a wallet, so only
        // the failing check can stop the start.
        int[][] cases = {{3}, {5}, {13}};
        String[][] inputs = {{"", "048", "key"}, {"5.000", "999", "key"}, {"5.000", "048", ""}};
        for (int i = 0; i < cases.length; i++) {
            MerchantActivity activity = merchant(inputs[i][0], inputs[i][1], inputs[i][2], "mobi.ixtevan.benefit");
            activity.button.performClick();
            assertEquals(Integer.valueOf(cases[i][0]), activity.failedCode);
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }
}
