/*
 * Tag 52 merchant category code field with a fixed length of "04" and caller-given data.
 */
package drarilio;

import sm.QrDataField;
import sm.QrStringBuilder;

public class MerchantCategoryCode extends QrDataField {
    public MerchantCategoryCode(String data, QrStringBuilder parent) {
        super("Merchant Category Code", data, "04", "52", parent);
    }
}
