/*
 * Tag 00 payload format indicator field with a fixed length of "02" and data supplied by the
 * caller.
 */
package drarilio;

import sm.QrDataField;
import sm.QrStringBuilder;

public class PayloadFormatIndicator extends QrDataField {

    public PayloadFormatIndicator(String data, QrStringBuilder parent) {
        super("Payload Information Indicator", data, "02", "00", parent);
    }
}
