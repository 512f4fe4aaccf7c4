/*
 * Tag 60 merchant city field; the caller supplies both the data and its length string.
 */
package drarilio;

import sm.QrDataField;
import sm.QrStringBuilder;

public class MerchantCity extends QrDataField {
    public MerchantCity(String data, QrStringBuilder parent, String length) {
        super("Merchant City", data, length, "60", parent);
    }
}
