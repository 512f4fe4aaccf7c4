/*
 * Provides helpers for copying streams and readers, closing quietly, and reading or writing
 * strings, all built on each other. Every copy path ends in one of the two copyWithBuffer loops,
 * which pass data through a fixed buffer until read returns -1 and count what was written. The
 * int-returning copy overloads narrow that count. None of the copy or string helpers closes a
 * stream it is given, so the caller keeps ownership.
 */
package app.util.io;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

import textio.StringWriterBuffer;

public abstract class IoUtils {
    public static final char FILE_SEPARATOR;
    public static final String LINE_SEPARATOR;
    
    static {
        FILE_SEPARATOR = File.separatorChar;
        // The platform line separator, as written by PrintWriter.println().
        try (final StringWriterBuffer stringWriterBuffer = new StringWriterBuffer(4);
             final PrintWriter printWriter = new PrintWriter(stringWriterBuffer)) {
            printWriter.println();
            LINE_SEPARATOR = stringWriterBuffer.toString();
        }
    }
    
    public static void closeQuietly(final Closeable closeable) {
        // Null is ignored and an IOException from close is discarded, so this can be called on
        // cleanup paths; unchecked exceptions still propagate.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ex) {}
        }
    }
    
    public static void closeQuietly(final InputStream inputStream) {
        closeQuietly((Closeable)inputStream);
    }
    
    public static void closeQuietly(final OutputStream outputStream) {
        closeQuietly((Closeable)outputStream);
    }
    
    public static int copy(final InputStream inputStream, final OutputStream outputStream) throws IOException {
        final long copyLarge = copyLarge(inputStream, outputStream);
        // The copy has already finished when this check runs, so a count that does not fit in an
        // int gives -1. For example, a 3,000,000,000-byte copy returns -1 even though all the
        // bytes were written.
        if (copyLarge > Integer.MAX_VALUE) {
            return -1;
        }
        return (int)copyLarge;
    }
    
    public static int copy(final Reader reader, final Writer writer) throws IOException {
        final long copyLarge = copyLarge(reader, writer);
        // Applies the same -1 rule to the number of chars written.
        if (copyLarge > Integer.MAX_VALUE) {
            return -1;
        }
        return (int)copyLarge;
    }
    
    public static long copy(final InputStream inputStream, final OutputStream outputStream, final int n) throws IOException {
        // A fresh buffer of n bytes is allocated on each call; a negative n throws
        // NegativeArraySizeException when the array is created.
        return copyWithBuffer(inputStream, outputStream, new byte[n]);
    }
    
    public static void copy(final InputStream inputStream, final Writer writer, final Charset charset) throws IOException {
        // The reader decodes with the given charset, or the platform default when it is null. The
        // reader is never closed, so the input stream stays open for the caller.
        copy(new InputStreamReader(inputStream, CharsetUtils.orDefault(charset)), writer);
    }
    
    public static long copyLarge(final InputStream inputStream, final OutputStream outputStream) throws IOException {
        // Despite its name, this just delegates to the sized copy with a 4096-byte buffer and
        // shares its loop.
        return copy(inputStream, outputStream, 4096);
    }
    
    public static long copyWithBuffer(final InputStream inputStream, final OutputStream outputStream, final byte[] array) throws IOException {
        long n = 0L;
        while (true) {
            final int read = inputStream.read(array);
            // Only -1 ends the loop. For example, a 10,000-byte stream with a 4096-byte buffer
            // typically reads 4096, 4096 and 1808 bytes, then -1, and returns 10,000.
            if (-1 == read) {
                break;
            }
            outputStream.write(array, 0, read);
            n += read;
        }
        return n;
    }
    
    public static long copyLarge(final Reader reader, final Writer writer) throws IOException {
        return copyWithBuffer(reader, writer, new char[4096]);
    }
    
    public static long copyWithBuffer(final Reader reader, final Writer writer, final char[] array) throws IOException {
        long n = 0L;
        while (true) {
            final int read = reader.read(array);
            if (-1 == read) {
                break;
            }
            writer.write(array, 0, read);
            n += read;
        }
        return n;
    }
    
    public static String readToString(final InputStream inputStream) throws IOException {
        // Uses the platform default charset, so the same bytes may decode differently on devices
        // with different defaults.
        return readToString(inputStream, Charset.defaultCharset());
    }
    
    public static String readToString(final InputStream inputStream, final Charset charset) throws IOException {
        // try-with-resources closes only the string buffer; the input stream is left open.
        try (final StringWriterBuffer stringWriterBuffer = new StringWriterBuffer()) {
            copy(inputStream, stringWriterBuffer, charset);
            return stringWriterBuffer.toString();
        }
    }
    
    public static void writeString(final String s, final OutputStream outputStream, final Charset charset) throws IOException {
        // A null string writes nothing, and a null charset means the platform default.
        if (s != null) {
            outputStream.write(s.getBytes(CharsetUtils.orDefault(charset)));
        }
    }
}
