/*
 * Lets Java code add a suppressed exception; Throwable rejects adding an exception to itself.
 */
package errors;

public abstract class ThrowableUtils {
    public static void addSuppressed(Throwable exception, Throwable suppressed) {
        exception.addSuppressed(suppressed);
    }
}
