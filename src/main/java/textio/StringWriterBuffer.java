/*
 * Collects written characters in a StringBuilder and gives them back through toString. Flush and
 * close have nothing to release, so writes after close still append.
 */
package textio;

import java.io.Writer;

/**
 * A Writer over a StringBuilder; closing it does nothing and throws nothing.
 */
public class StringWriterBuffer extends Writer {
    private final StringBuilder builder;

    public StringWriterBuffer() {
        // 16 matches the default capacity of a StringBuilder.
        this(16);
    }

    public StringWriterBuffer(int capacity) {
        builder = new StringBuilder(capacity);
    }

    @Override
    public void write(char[] chars, int offset, int count) {
        builder.append(chars, offset, count);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
