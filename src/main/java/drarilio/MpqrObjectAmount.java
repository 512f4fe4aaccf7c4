/*
 * Tag 54 amount field; the data and its length string both come from the caller.
 */
package drarilio;

import sm.QrDataField;
import sm.QrStringBuilder;

public class MpqrObjectAmount extends QrDataField {
    public MpqrObjectAmount(String data, QrStringBuilder parent, String length) {
        super("MpqrObject Amount", data, length, "54", parent);
    }
}
