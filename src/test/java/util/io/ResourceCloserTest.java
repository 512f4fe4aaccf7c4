/*
 * Checks ResourceCloser.closeWithSuppressed. A failure in close is added as suppressed to the
 * earlier throwable when there is one, and thrown when the earlier one is null. A null resource
 * does nothing and throws nothing.
 */
package util.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class ResourceCloserTest {

    @Test
    public void aCloseFailureIsSuppressedIntoTheEarlierOneOrThrown() throws Exception {
        IllegalStateException closeFailure = new IllegalStateException("close");
        AutoCloseable failing = () -> {
            throw closeFailure;
        };
        RuntimeException earlier = new RuntimeException("work");

        ResourceCloser.closeWithSuppressed(failing, earlier);
        assertArrayEquals(new Throwable[] {closeFailure}, earlier.getSuppressed());

        // With no earlier failure, the very same exception object is thrown, not a wrapper.
        assertSame(closeFailure, assertThrows(IllegalStateException.class, () -> ResourceCloser.closeWithSuppressed(failing, null)));
        ResourceCloser.closeWithSuppressed(null, earlier);
    }
}
