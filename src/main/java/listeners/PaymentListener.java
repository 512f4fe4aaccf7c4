/*
 * Reports that a checkout started or failed; a failure carries an integer code.
 */
package listeners;

public interface PaymentListener {
    void onCheckoutStarted();

    void onCheckoutFailed(int errorCode);
}
