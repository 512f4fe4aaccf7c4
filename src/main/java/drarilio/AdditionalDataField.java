/*
 * Tag 62 container field that starts with empty data and length "00" and grows as TLV subfields
 * are appended. addSubField writes each id, a zero-padded length and the value into data, then
 * recomputes the field length.
 */
package drarilio;

import java.util.ArrayList;

import sm.QrDataField;
import sm.QrStringBuilder;

public class AdditionalDataField extends QrDataField {

    private ArrayList<String[]> subFields = new ArrayList<>();

    public AdditionalDataField(QrStringBuilder parent) {
        super("Additional Data Field", "", "00", "62", parent);
    }

    /**
     * For example, addSubField("05", "ABC") appends "0503ABC", so an empty field's length becomes
     * "07"; a value or total of 100 or more characters gives three digits.
     */
    public void addSubField(String id, String value) {
        String subLength = value.length() + "";
        if (subLength.length() < 2) subLength = "0" + subLength;
        String[] subField = {id, subLength, value};
        subFields.add(subField);

        this.data += "" + id + subLength + value;
        String lengthString = this.data.length() + "";
        if (lengthString.length() < 2) {
            lengthString = "0" + lengthString;
        }
        this.length = lengthString;
    }
}
