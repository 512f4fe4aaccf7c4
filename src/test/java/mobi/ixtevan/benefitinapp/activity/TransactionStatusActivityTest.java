/*
 * Opens TransactionStatusActivity with chosen extras and checks the views it fills. With isSuccess
 * true, it checks the title, the amount with its currency, the merchant, the masked card and the
 * success icon. With only a failure message, it checks the failure title, the message and the
 * failure icon, and that amount and card stay empty.
 */
package mobi.ixtevan.benefitinapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resources.DrawableIds;
import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class TransactionStatusActivityTest {

    /**
     * setup() runs the activity through create, start and resume, so the views are filled when
     * this returns.
     */
    private TransactionStatusActivity open(Intent intent) {
        return Robolectric.buildActivity(TransactionStatusActivity.class, intent).setup().get();
    }

    /**
     * Throws ClassCastException if the ID names a view that is not a TextView.
     */
    private String text(TransactionStatusActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void successShowsAmountMerchantAndLastFourDigits() {
        TransactionStatusActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), TransactionStatusActivity.class)
                .putExtra("isSuccess", true).putExtra("amount", "5.000").putExtra("currency", "048")
                .putExtra("merchant", "Corner Cafe").putExtra("cardNumber", "4111111111113456"));

        assertEquals("Transaction successful", text(activity, ViewIds.statusTitle));
        // The currency extra "048" appears as BHD in front of the amount.
        assertEquals("BHD 5.000", text(activity, ViewIds.amount));
        assertEquals("Corner Cafe", text(activity, ViewIds.merchant));
        // Of "4111111111113456" only the last four digits, 3456, are shown.
        assertEquals("Card x3456 - ", text(activity, ViewIds.cardNumber));
        // The icon is checked by the resource ID its drawable was created from.
        assertEquals(DrawableIds.transactionSuccess,
                shadowOf(((ImageView) activity.findViewById(ViewIds.statusIcon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void failureWithoutExtrasShowsFailureAndLeavesDetailsEmpty() {
        // isSuccess is not put, and the screen still comes out as a failure.
        TransactionStatusActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), TransactionStatusActivity.class)
                .putExtra("failedMessage", "Declined"));

        assertEquals("Transaction failed", text(activity, ViewIds.statusTitle));
        assertEquals("Declined", text(activity, ViewIds.failedMessage));
        assertEquals("", text(activity, ViewIds.amount));
        assertEquals("", text(activity, ViewIds.cardNumber));
        assertEquals(DrawableIds.transactionFailure,
                shadowOf(((ImageView) activity.findViewById(ViewIds.statusIcon)).getDrawable()).getCreatedFromResId());
    }
}
