/*
 * An image button that starts the checkout flow when tapped. init installs its click handler
 * through the superclass, and the public setOnClickListener is overridden, so callers cannot
 * replace that handler. On a tap, the handler drops any previous session and asks the listener to
 * start checkout. It then validates the session that onCheckoutStarted must create, and either
 * reports an error code or launches the payment.
 */
package mobi.ixtevan.benefitinapp.utils;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.resources.DrawableIds;
import errors.CheckoutException;
import listeners.PaymentListener;

public class BenefitInAppButton extends AppCompatImageView {
    /**
     * Static, so the five-second lockout is shared by every button instance in the process, not
     * held per view.
     */
    public static boolean isClickDelayed = false;
    PaymentListener listener;

    public BenefitInAppButton(Context context) {
        super(context);
        init(context);
    }

    public BenefitInAppButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BenefitInAppButton.this.listener != null) {
                    PaymentSession.clearInstance();
                    BenefitInAppButton.this.listener.onCheckoutStarted();
                    // The instance was cleared just before, so it is non-null only if
                    // onCheckoutStarted called PaymentSession.create; otherwise error code 0 is
                    // reported.
                    if (PaymentSession.getInstance() == null) {
                        BenefitInAppButton.this.listener.onCheckoutFailed(0);
                        return;
                    }
                    int errorCode = PaymentSession.getInstance().validate();
                    // validate returns -1 for a valid session; any other value is passed to the
                    // listener as the failure code.
                    if (errorCode != -1) {
                        BenefitInAppButton.this.listener.onCheckoutFailed(errorCode);
                    } else if (!BenefitInAppButton.isClickDelayed) {
                        // Ignore further clicks for five seconds after launching checkout.
                        BenefitInAppButton.isClickDelayed = true;
                        PaymentSession.getInstance().launchCheckout();
                        // The Handler binds to the current thread's looper, which is the main
                        // thread for a click, so the flag resets on that thread after 5000 ms.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BenefitInAppButton.isClickDelayed = false;
                            }
                        }, 5000);
                    }
                } else {
                    try {
                        // Without a listener nothing starts; the exception is only printed and
                        // never reaches the caller.
                        throw new CheckoutException("Checkout failed. You need to set a BenefitInAppButtonListener for the button");
                    } catch (CheckoutException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        setImageResource(DrawableIds.benefitPayButton);
    }

    public void setListener(PaymentListener listener) {
        this.listener = listener;
    }

    /**
     * Left empty so the click handler set in init cannot be replaced or removed; calling this has
     * no effect.
     */
    @Override
    public final void setOnClickListener(final OnClickListener listener) {
    }
}
