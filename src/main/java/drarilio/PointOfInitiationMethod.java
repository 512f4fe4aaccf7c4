/*
 * Tag 01 point of initiation field with a fixed length of "02" and data supplied by the caller.
 */
package drarilio;

import sm.QrDataField;
import sm.QrStringBuilder;

public class PointOfInitiationMethod extends QrDataField {
    public PointOfInitiationMethod(String data, QrStringBuilder parent) {
        super("Point Of Indication Method", data, "02", "01", parent);
    }
}
