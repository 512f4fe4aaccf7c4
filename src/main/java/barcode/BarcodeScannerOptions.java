/*
 * Immutable barcode scanner settings: a bitmask of barcode formats, a flag for reporting all
 * potential barcodes, and an Executor. The nested Builder gathers the format and flag values, and
 * build() hands them to the package-private constructor, producing the object that
 * BarcodeScanning.getClient accepts. equals and hashCode both rest on the same three stored
 * fields.
 */
package barcode;

import com.google.android.gms.common.internal.Objects;
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions;

import java.util.concurrent.Executor;

public class BarcodeScannerOptions {
    private final boolean enableAllPotentialBarcodes;
    private final int formats;
    private final Executor executor;

    /**
     * The zoom suggestion and extra options arguments are not stored; only format, flag and
     * executor are kept.
     */
    BarcodeScannerOptions(int format, boolean enableAllPotentialBarcodes, Executor executor, ZoomSuggestionOptions options, ExtraOptions extraOptions) {
        this.formats = format;
        this.enableAllPotentialBarcodes = enableAllPotentialBarcodes;
        this.executor = executor;
    }

    public final int getFormat() {
        return formats;
    }

    /**
     * Always returns null, since the constructor keeps no zoom options.
     */
    public final ZoomSuggestionOptions getZoomSuggestionOptions() {
        return null;
    }

    public final Executor getExecutor() {
        return executor;
    }

    public final boolean isEnableAllPotentialBarcodes() {
        return this.enableAllPotentialBarcodes;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BarcodeScannerOptions)) {
            return false;
        }
        BarcodeScannerOptions barcodeScannerOptions = (BarcodeScannerOptions) obj;
        // Any difference in bitmask, flag or executor makes the objects unequal; Objects.equal
        // treats two null executors as equal.
        if (this.formats != barcodeScannerOptions.formats || this.enableAllPotentialBarcodes != barcodeScannerOptions.enableAllPotentialBarcodes || !Objects.equal(this.executor, barcodeScannerOptions.executor)) {
            return false;
        }
        // Objects.equal(null, null) is true, so an object that passes the checks above is reported
        // equal.
        return Objects.equal(null, null);
    }

    @Override
    public int hashCode() {
        // Hashes the fields that equals compares, plus a constant null slot, so equal options
        // share a hash.
        return Objects.hashCode(this.formats, this.enableAllPotentialBarcodes, this.executor, null);
    }

    public static class Builder {
        private boolean enableAllPotentialBarcodes;
        private int formats;
        private Executor executor;

        /**
         * Formats stay 0 until setBarcodeFormats is called.
         */
        public Builder() {
            this.formats = 0;
        }

        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions(this.formats, this.enableAllPotentialBarcodes, this.executor, null, null);
        }

        /**
         * The first argument replaces any earlier value; it is not OR-ed in, so repeated calls do
         * not accumulate. The rest are OR-ed in as bit flags, so setBarcodeFormats(1, 2, 4) gives 7. A
         * null varargs array is skipped.
         */
        public Builder setBarcodeFormats(int format, int... moreFormats) {
            this.formats = format;
            if (moreFormats != null) {
                for (int i = 0; i < moreFormats.length; i++) {
                    this.formats = moreFormats[i] | this.formats;
                }
            }
            return this;
        }
    }
}
