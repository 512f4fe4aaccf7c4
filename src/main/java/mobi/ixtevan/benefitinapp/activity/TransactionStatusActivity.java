/*
 * Shows the outcome of a payment transaction from intent extras: a success or failure icon and
 * title, an optional failure message, and optional amount, merchant and card lines. onCreate reads
 * every extra and binds the views from the layout. It then fills each text view only when its
 * extra is non-empty, and otherwise leaves the layout's own text. The success flag defaults to
 * false, so a missing extra renders the failure state.
 */
package mobi.ixtevan.benefitinapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import formatting.AmountFormatter;

public class TransactionStatusActivity extends Activity {
    private String amount;
    private TextView amountView;
    private LinearLayout containerLayout;
    private String currency;
    private String merchant;
    private TextView merchantView;
    private TextView cardView;
    private String cardNumber;
    private TextView messageView;
    private String failedMessage;
    private ImageView iconView;
    private boolean isSuccess = false;
    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById calls below, or they return null.
        setContentView(LayoutIds.activityTransactionStatus);
        this.isSuccess = getIntent().getBooleanExtra("isSuccess", false);
        this.failedMessage = getIntent().getStringExtra("failedMessage");
        this.amount = getIntent().getStringExtra("amount");
        this.merchant = getIntent().getStringExtra("merchant");
        this.currency = getIntent().getStringExtra("currency");
        this.cardNumber = getIntent().getStringExtra("cardNumber");
        this.containerLayout = findViewById(ViewIds.container);
        this.iconView = findViewById(ViewIds.statusIcon);
        this.statusView = findViewById(ViewIds.statusTitle);
        this.messageView = findViewById(ViewIds.failedMessage);
        this.amountView = findViewById(ViewIds.amount);
        this.merchantView = findViewById(ViewIds.merchant);
        this.cardView = findViewById(ViewIds.cardNumber);
        if (this.isSuccess) {
            this.iconView.setImageResource(DrawableIds.transactionSuccess);
            this.statusView.setText(getString(StringIds.transactionSuccessful));
        } else {
            if (!(this.failedMessage == null || this.failedMessage.isEmpty())) {
                this.messageView.setText(this.failedMessage);
            }
            this.iconView.setImageResource(DrawableIds.transactionFailure);
            this.statusView.setText(getString(StringIds.transactionFailed));
        }
        if (!(this.amount == null || this.amount.isEmpty())) {
            // The amount line is the resolved currency label, a space, then the raw amount string.
            // The currency extra is read only here, so nothing about it shows when the amount is
            // missing.
            this.amountView.setText(AmountFormatter.resolveCurrency(getBaseContext(), this.currency) + " " + this.amount);
        }
        if (!(this.merchant == null || this.merchant.isEmpty())) {
            this.merchantView.setText(this.merchant);
        }
        if (!(this.cardNumber == null || this.cardNumber.isEmpty())) {
            // The card line keeps the characters from index 12 on, so the card number must have at
            // least 12 characters. For example, 1234567812345678 shows as the card label followed
            // by x5678 and a trailing dash.
            this.cardView.setText(getString(StringIds.cardLabel) + " x" + this.cardNumber.substring(12) + " - ");
        }
    }
}
