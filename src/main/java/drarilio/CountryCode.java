/*
 * Builds a QR data field with a fixed name, ID and length, attached to its parent builder.
 */
package drarilio;

import sm.QrDataField;
import sm.QrStringBuilder;

/**
 * ID "58", with length fixed at "02", so data must be two characters.
 */
public class CountryCode extends QrDataField {
    public CountryCode(String data, QrStringBuilder parent) {
        super("Country Code", data, "02", "58", parent);
    }
}
