/*
 * Checks IoUtils round trips and null handling. Text written in UTF-8 and in UTF-16 copies byte
 * for byte and reads back unchanged, and a Reader copy reports its character count. closeQuietly
 * swallows IOException but lets other exceptions through.
 */
package app.util.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.Charset;

import org.junit.Test;

public class IoUtilsTest {

    @Test
    public void aFewKilobytesCopyAndReadBackInTwoCharsets() throws IOException {
        StringBuilder text = new StringBuilder();
        // 700 lines of 15 to 17 characters give about 11,800 characters, and the umlauts, ß and
        // the euro sign make the two charsets encode them to different byte lengths.
        for (int i = 0; i < 700; i++) {
            text.append("line ").append(i).append(" grüße €\n");
        }
        for (Charset charset : new Charset[] {CharsetUtils.UTF_8, CharsetUtils.UTF_16}) {
            ByteArrayOutputStream encoded = new ByteArrayOutputStream();
            IoUtils.writeString(text.toString(), encoded, charset);
            byte[] bytes = encoded.toByteArray();

            ByteArrayOutputStream copied = new ByteArrayOutputStream();
            // The stream copy returns the number of bytes copied, which must equal the encoded
            // length.
            assertEquals(bytes.length, IoUtils.copy(new ByteArrayInputStream(bytes), copied));
            assertEquals(text.toString(), IoUtils.readToString(new ByteArrayInputStream(copied.toByteArray()), charset));
        }
        StringWriter writer = new StringWriter();
        // The Reader overload counts characters, so it equals text.length() and not a byte count.
        assertEquals(text.length(), IoUtils.copy(new StringReader(text.toString()), writer));
        assertEquals(text.toString(), writer.toString());
        assertEquals(System.lineSeparator(), IoUtils.LINE_SEPARATOR);
    }

    @Test
    public void nullInputsDoNothingAndOnlyIoExceptionsAreSwallowedOnClose() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A null string with a null charset writes nothing and doesn't throw.
        IoUtils.writeString(null, out, null);
        assertEquals(0, out.size());
        IoUtils.closeQuietly((Closeable) null);
        // An IOException from close is swallowed, while the IllegalStateException below must
        // escape.
        IoUtils.closeQuietly(() -> {
            throw new IOException("closed twice");
        });
        assertThrows(IllegalStateException.class, () -> IoUtils.closeQuietly(() -> {
            throw new IllegalStateException();
        }));
    }
}
