/*
 * Holds the checkout parameters for one payment as a process-wide current instance. create
 * replaces that instance and clearInstance drops it, so getInstance sees only the most recently
 * created session. validate checks the fields in a fixed order and returns the code of the first
 * failure. launchCheckout hands the stored fields to a fresh PaymentLauncher, which builds the QR
 * string and starts the wallet.
 */
package mobi.ixtevan.benefitinapp.utils;

import android.app.Activity;

import listeners.PaymentResultListener;
import formatting.AmountFormatter;

public class PaymentSession {
    /**
     * Shared static state: the button clears it before each checkout and expects onCheckoutStarted
     * to set it again through create.
     */
    private static PaymentSession instance;
    Activity activity;
    String amount;
    String appId;
    String callbackUrl;
    String cardNumber;
    String hashedString;
    PaymentResultListener listener;
    String merchantId;
    String merchantName;
    String qrString;
    String referenceNumber;
    String secretKey;
    String transactionCurrency;

    private PaymentSession(Activity activity, String appId, String callbackUrl, String merchantId, String secretKey, String amount, String referenceNumber, String qrString, String transactionCurrency, String merchantName, String cardNumber, PaymentResultListener listener) {
        this.activity = activity;
        this.appId = appId;
        this.merchantId = merchantId;
        this.secretKey = secretKey;
        this.amount = amount;
        this.referenceNumber = referenceNumber;
        this.qrString = qrString;
        this.transactionCurrency = transactionCurrency;
        this.merchantName = merchantName;
        this.cardNumber = cardNumber;
        this.listener = listener;
        // hashedString starts as a copy of appId, and this class assigns it nowhere else.
        this.hashedString = appId;
        this.callbackUrl = callbackUrl;
    }

    static PaymentSession getInstance() {
        return instance;
    }

    public static PaymentSession create(Activity activity, String appId, String callbackUrl, String merchantId, String secretKey, String amount, String referenceNumber, String qrString, String transactionCurrency, String merchantName, String cardNumber, PaymentResultListener listener) {
        PaymentSession paymentSession = new PaymentSession(activity, appId, callbackUrl, merchantId, secretKey, amount, referenceNumber, qrString, transactionCurrency, merchantName, cardNumber, listener);
        instance = paymentSession;
        return paymentSession;
    }

    static void clearInstance() {
        instance = null;
    }

    // Returns -1 when every field is valid, otherwise the code of the first failing check.
    public int validate() {
        // appId and merchantId are only checked for null, so empty strings pass codes 1 and 2.
        if (this.appId == null) {
            return 1;
        }
        if (this.merchantId == null) {
            return 2;
        }
        if (this.amount == null || this.amount.isEmpty()) {
            return 3;
        }
        if (this.referenceNumber == null || this.referenceNumber.isEmpty()) {
            return 7;
        }
        // The codes do not follow the order of the checks. For example, with amount and
        // referenceNumber set but qrString empty the result is 4, while an empty referenceNumber
        // returns 7 first.
        if (this.qrString == null || this.qrString.isEmpty()) {
            return 4;
        }
        if (this.transactionCurrency == null || this.transactionCurrency.isEmpty()) {
            return 10;
        }
        if (this.cardNumber == null || this.cardNumber.isEmpty()) {
            return 9;
        }
        if (this.merchantName == null || this.merchantName.isEmpty()) {
            return 8;
        }
        // hashedString equals appId, and a null appId has already returned 1, so code 11 fires
        // only for an empty appId.
        if (this.hashedString == null || this.hashedString.isEmpty()) {
            return 11;
        }
        if (this.callbackUrl == null || this.callbackUrl.isEmpty()) {
            return 12;
        }
        if (this.secretKey == null || this.secretKey.isEmpty()) {
            return 13;
        }
        // Once every presence check has passed, the qrString content decides: a string
        // AmountFormatter accepts gives -1, and any other gives 5.
        if (AmountFormatter.isValid(this.qrString)) {
            return -1;
        }
        return 5;
    }

    void launchCheckout() {
        // A new launcher is built for every checkout, so its availableApps map starts empty each
        // time.
        new PaymentLauncher(this.activity, this.appId, this.merchantId, this.secretKey, this.callbackUrl, this.amount, this.qrString).startPayment(this.merchantId, this.amount, this.referenceNumber, this.qrString, this.transactionCurrency, this.merchantName, this.cardNumber, this.callbackUrl, this.appId);
    }
}
