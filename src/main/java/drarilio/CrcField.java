/*
 * Tag 63 CRC field holding the given data with a fixed length of "04".
 */
package drarilio;

import sm.QrDataField;
import sm.QrStringBuilder;

public class CrcField extends QrDataField {
    public CrcField(String data, QrStringBuilder parent) {
        super("CRC", data, "04", "63", parent);
    }
}
