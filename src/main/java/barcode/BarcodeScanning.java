package barcode;

import ea.r_2;

import re.i_2;

import we.f_2;

public abstract class BarcodeScanning {
    /**
     * Options must be provided; the message below is the one reported when they are not.
     */
    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        r_2.m(options, "You must provide a valid BarcodeScannerOptions.");
        return ((f_2) i_2.c().a(f_2.class)).a(options);
    }
}
