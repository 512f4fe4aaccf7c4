/*
 * Builds a tagged payment QR string from the checkout details and hands it, together with an HMAC
 * of the transaction, to an installed wallet app. startPayment assembles the string through
 * QrStringBuilder and checks which of the wallet's dev, test and production packages are
 * installed. It then shows a chooser, launches the single installed app directly, or opens the
 * store listing when none is installed. launchWallet maps the chosen display name back to its
 * package, computes the hash, and starts that app's handling activity for a result.
 */
package mobi.ixtevan.benefitinapp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.StyleIds;
import formatting.AmountFormatter;
import sm.QrStringBuilder;
import drarilio.CountryCode;
import drarilio.MastercardTemplate;
import drarilio.MerchantCategoryCode;
import drarilio.MerchantCity;
import drarilio.MastercardMerchantId;
import drarilio.MerchantName;
import drarilio.PayloadFormatIndicator;
import drarilio.PointOfInitiationMethod;
import drarilio.MpqrObjectAmount;
import drarilio.CurrencyCode;
import drarilio.AdditionalDataField;

public class PaymentLauncher {
    /**
     * Static and overwritten by every constructor call, so all instances share the appId of the
     * most recently built launcher.
     */
    private static String appId = "";
    private QrStringBuilder builder;
    private String currency = "";
    private final String devPackage = "mobi.ixtevan.benefitdev";
    private Activity activity;
    /**
     * Maps package name to display name. Insertion order is kept, so the chooser lists dev, then
     * test, then production. The map starts empty for each launcher and only startPayment fills
     * it.
     */
    final LinkedHashMap availableApps = new LinkedHashMap<String, String>();
    private String amount = "";
    private String qrString = "";
    private String merchantId = "";
    private String referenceNumber = "";
    private final int requestCode = 238;
    private String secretKey = "";
    private final String testPackage = "mobi.ixtevan.benefittest";
    private final String prodPackage = "mobi.ixtevan.benefit";

    PaymentLauncher(Activity activity, String appId, String merchantId, String secretKey, String referenceNumber, String amount, String currency) {
        this.activity = activity;
        PaymentLauncher.appId = appId;
        this.merchantId = merchantId;
        this.secretKey = secretKey;
        this.referenceNumber = referenceNumber;
        this.amount = amount;
        this.currency = currency;
    }

    // HMAC-SHA256 over the transaction details, keyed with the merchant secret.
    private String computeHash() {

        String transactionCurrency = AmountFormatter.resolveCurrency(this.activity, currency);
        // The message is key="value" pairs joined by commas in a fixed order. For example, with
        // appId a1 and merchantId m1 it begins appId="a1",merchantId="m1".
        String stringToHashWithoutHmac = "appId=\"" + appId + "\",merchantId=\"" + merchantId + "\",referenceNumber=\"" + referenceNumber + "\",transactionAmount=\"" + amount + "\",transactionCurrency=\"" + transactionCurrency + "\"";

        // Both the key and the message are encoded as US-ASCII; Charset.encode replaces characters
        // outside that set instead of failing.
        Charset charset = Charset.forName("US-ASCII");
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(charset.encode(secretKey).array(), "HmacSHA256"));
            // NO_WRAP leaves out the trailing newline that Base64.DEFAULT would add; the 32-byte
            // HMAC-SHA256 digest becomes 44 characters.
            return Base64.encodeToString(mac.doFinal(charset.encode(stringToHashWithoutHmac).array()), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e2) {
            e2.printStackTrace();
        }
        // Reached only when HmacSHA256 is unavailable or the key is rejected; launchWallet still
        // sends this empty hash.
        return "";
    }

    private static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that is turned into false.
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void launchWallet(String selectedApp) {
        Intent intent = new Intent();
        String classPackage = "";
        Iterator it = this.availableApps.entrySet().iterator();
        while (it.hasNext()) {
            // Reverse lookup from display name to package. The first match wins, and if no name
            // matches, classPackage stays empty.
            Map.Entry entry = (Map.Entry) it.next();
            if (selectedApp.equals(entry.getValue())) {
                classPackage = (String) entry.getKey();
                break;
            }
        }
        // The intent names an explicit component in the chosen package, so only that app's
        // handling activity receives it.
        intent.setClassName(classPackage, "mobi.ixtevan.walletbase.base.BenefitInAppHandlingActivity");
        intent.setAction("mobi.ixtevan.benefitpay.pay");
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the intent match packages that are in the stopped
        // state.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra("isFromInApp", true);
        intent.putExtra("appId", appId);
        intent.putExtra("merchantId", this.merchantId);
        intent.putExtra("qrString", this.qrString);
        intent.putExtra("amount", this.amount);
        // The hash is computed now from the launcher's own fields, not from the startPayment
        // arguments.
        intent.putExtra("hashedString", computeHash());
        intent.putExtra("type", "inapp");
        // The reply comes back to the host activity's onActivityResult under request code 238.
        this.activity.startActivityForResult(intent, this.requestCode);
    }

    void startPayment(String merchantID, String amount, String referenceNumber, String qrString, String transactionCurrency, String merchantName, String merchantCity, String callbackUrl, String appID) {
        // A new builder is made on each call. Each field object is given the builder it is added
        // to, and build() produces the string stored in qrString.
        this.builder = new QrStringBuilder();
        this.builder.add(new PayloadFormatIndicator("01", this.builder));
        this.builder.add(new PointOfInitiationMethod("12", this.builder));
        // Lengths are passed as two-digit character counts; a six-character id gives "06".
        this.builder.add(new MastercardMerchantId(merchantID, this.builder, String.format("%02d", merchantID.length())));
        this.builder.add(new MerchantCategoryCode(transactionCurrency, this.builder));
        this.builder.add(new CurrencyCode(qrString, this.builder));
        // String.valueOf turns a null amount into the text null, which gives a length prefix of
        // 04.
        this.builder.add(new MpqrObjectAmount(String.valueOf(amount), this.builder, String.format("%02d", String.valueOf(amount).length())));
        this.builder.add(new CountryCode(referenceNumber, this.builder));
        this.builder.add(new MerchantName(merchantName, this.builder, String.format("%02d", merchantName.length())));
        this.builder.add(new MerchantCity(merchantCity, this.builder, String.format("%02d", merchantCity.length())));
        AdditionalDataField additionalDataField = new AdditionalDataField(this.builder);
        // Sub-fields inside the additional data template are keyed by two-character tags: 05 holds
        // the callback URL and 07 the app id.
        additionalDataField.addSubField("05", callbackUrl);
        additionalDataField.addSubField("07", appID);
        this.builder.add(additionalDataField);
        MastercardTemplate mastercardTemplate = new MastercardTemplate(this.builder);
        mastercardTemplate.addSubField("01", merchantID);
        this.builder.add(mastercardTemplate);
        this.qrString = this.builder.build();
        PackageManager packageManager = this.activity.getPackageManager();
        // All three packages are checked on every call. availableApps gets one entry per installed
        // package, and its size picks the path below.
        boolean isDevInstalled = isPackageInstalled("mobi.ixtevan.benefitdev", packageManager);
        boolean isTestInstalled = isPackageInstalled("mobi.ixtevan.benefittest", packageManager);
        boolean isProdInstalled = isPackageInstalled("mobi.ixtevan.benefit", packageManager);
        if (isDevInstalled) {
            this.availableApps.put("mobi.ixtevan.benefitdev", this.activity.getString(StringIds.benefitDevAppName));
        }
        if (isTestInstalled) {
            this.availableApps.put("mobi.ixtevan.benefittest", this.activity.getString(StringIds.benefitTestAppName));
        }
        if (isProdInstalled) {
            this.availableApps.put("mobi.ixtevan.benefit", this.activity.getString(StringIds.benefitAppName));
        }
        // With two or more apps, a single-choice chooser opens with the first entry preselected; a
        // tap launches that app and closes the dialog.
        if (this.availableApps.size() > 1) {
            ArrayList<String> appNames = new ArrayList();
            for (String appName : (Collection<String>) this.availableApps.values()) {
                appNames.add(appName);
            }
            ArrayAdapter<String> adapter = new ArrayAdapter(this.activity, LayoutIds.appChooserItem, appNames);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, StyleIds.appChooserDialog);
            builder.setSingleChoiceItems(adapter, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the tapped index into appNames, whose order matches the insertion
                    // order of availableApps.
                    PaymentLauncher.this.launchWallet(appNames.get(which));
                    dialog.dismiss();
                }
            });
            Dialog dialog = builder.create();
            Window window = dialog.getWindow();
            if (window != null) {
                // Wrap-content sizing is applied to the window before show, so the dialog is only
                // as large as its list.
                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            dialog.show();
            return;
        } else if (this.availableApps.size() == 1) {
            ArrayList<String> arrayList = new ArrayList();
            for (String s : (Collection<String>) this.availableApps.values()) {
                arrayList.add(s);
            }
            launchWallet(arrayList.get(0));
            return;
        } else {
            // With no wallet installed, the production app's store listing opens through an
            // ACTION_VIEW intent and no payment starts.
            this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=mobi.ixtevan.benefit")));
            return;
        }
    }
}
