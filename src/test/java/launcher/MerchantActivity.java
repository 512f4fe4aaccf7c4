/*
 * A minimal host activity for the checkout button. onCreate builds a vertical layout from intent
 * extras. A click on the button comes back through onCheckoutStarted, which opens a
 * PaymentSession. A refused checkout comes back through onCheckoutFailed, which records the code
 * for the launcher and the tests to read.
 */
package launcher;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import listeners.PaymentListener;
import listeners.PaymentResultListener;
import mobi.ixtevan.benefitinapp.utils.BenefitInAppButton;
import mobi.ixtevan.benefitinapp.utils.PaymentSession;

/**
 * The merchant app that holds the checkout button: the host's part, not the SDK's. Its listener
 * creates the PaymentSession from the intent's extras, named as PaymentSession.create names them.
 */
public class MerchantActivity extends Activity implements PaymentListener, PaymentResultListener {
    public BenefitInAppButton button;
    TextView status;
    /**
     * Null until a checkout fails; it then holds the last error code and is never cleared.
     */
    public Integer failedCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        layout.setBackgroundColor(0xFFFFFFFF);
        TextView merchant = new TextView(this);
        merchant.setText(extra("merchantName"));
        merchant.setTextSize(22);
        TextView amount = new TextView(this);
        amount.setText("Total: " + extra("amount"));
        status = new TextView(this);
        button = new BenefitInAppButton(this);
        button.setListener(this);
        layout.addView(merchant);
        layout.addView(amount);
        layout.addView(button);
        layout.addView(status);
        setContentView(layout);
    }

    private String extra(String name) {
        // An extra that was never put gives null, and that null is passed on unchanged.
        return getIntent().getStringExtra(name);
    }

    @Override
    public void onCheckoutStarted() {
        // The extras are passed by position, in the order of create's parameters. This activity is
        // also the result listener, so a refusal lands in onCheckoutFailed.
        PaymentSession.create(this, extra("appId"), extra("callbackUrl"), extra("merchantId"), extra("secretKey"), extra("amount"),
                extra("referenceNumber"), extra("qrString"), extra("transactionCurrency"), extra("merchantName"), extra("cardNumber"), this);
    }

    @Override
    public void onCheckoutFailed(int errorCode) {
        failedCode = errorCode;
        // Relies on status from onCreate, so it must not run before the activity is created.
        status.setText("Checkout failed: " + errorCode);
    }
}
