package barcode;

/**
 * Further scanner options, passed to BarcodeScannerOptions; the builder sets none.
 */
public class ExtraOptions {
}
