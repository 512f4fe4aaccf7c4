/*
 * Exposes the standard charsets as constants, plus two helpers that fall back to the platform
 * default charset when given null.
 */
package app.util.io;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class CharsetUtils {
    public static final Charset ISO_8859_1;
    public static final Charset US_ASCII;
    public static final Charset UTF_16;
    public static final Charset UTF_16BE;
    public static final Charset UTF_16LE;
    public static final Charset UTF_8;
    
    static {
        US_ASCII = StandardCharsets.US_ASCII;
        ISO_8859_1 = StandardCharsets.ISO_8859_1;
        UTF_8 = StandardCharsets.UTF_8;
        UTF_16BE = StandardCharsets.UTF_16BE;
        UTF_16LE = StandardCharsets.UTF_16LE;
        UTF_16 = StandardCharsets.UTF_16;
    }
    
    public static Charset charsetForName(final String s) {
        // A non-null name goes to Charset.forName, which throws for illegal or unsupported names
        // instead of falling back to the default.
        return (s == null) ? Charset.defaultCharset() : Charset.forName(s);
    }
    
    public static Charset orDefault(final Charset charset) {
        return (charset == null) ? Charset.defaultCharset() : charset;
    }
}
