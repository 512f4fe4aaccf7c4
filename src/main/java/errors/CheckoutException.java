/*
 * A checked exception that carries only a message, with no cause.
 */
package errors;

public class CheckoutException extends Exception {
    public CheckoutException(String message) {
        super(message);
    }
}
