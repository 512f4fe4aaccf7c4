/*
 * Tag 05 merchant identifier field, with both its data and its length string supplied by the
 * caller.
 */
package drarilio;

import sm.QrDataField;
import sm.QrStringBuilder;

public class MastercardMerchantId extends QrDataField {
    public MastercardMerchantId(String data, QrStringBuilder parent, String length) {
        super("Merchant Identifier Master Card", data, length, "05", parent);
    }
}
