/*
 * Static entry point: it rejects null options through Preconditions, then fetches the f_2 instance
 * from MlKitContext and returns what its a method yields for those options.
 */
package barcode;

import com.google.android.gms.common.internal.Preconditions;
import com.google.mlkit.common.sdkinternal.MlKitContext;

import we.f_2;

public abstract class BarcodeScanning {
    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        Preconditions.checkNotNull(options, "You must provide a valid BarcodeScannerOptions.");
        return MlKitContext.getInstance().get(f_2.class).a(options);
    }
}
