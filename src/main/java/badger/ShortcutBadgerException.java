/*
 * Checked exception that only forwards its message to Exception's constructor.
 */
package badger;

public class ShortcutBadgerException extends Exception {
    public ShortcutBadgerException(String message) {
        super(message);
    }
}
