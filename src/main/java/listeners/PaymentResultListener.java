/*
 * Declares no methods, so any class can implement it without adding code.
 */
package listeners;

public interface PaymentResultListener {
}
