/*
 * Tag 59 merchant name field, with the data and length string passed in by the caller.
 */
package drarilio;

import sm.QrDataField;
import sm.QrStringBuilder;

public class MerchantName extends QrDataField {
    public MerchantName(String data, QrStringBuilder parent, String length) {
        super("Merchant ", data, length, "59", parent);
    }
}
