/*
 * Tag 49 template field that begins empty with length "00"; each addSubField call appends id,
 * two-digit padded value length and value to data and resets length to the new data length. Adding
 * ("01", "12345") to an empty template yields data "010512345" and length "09".
 */
package drarilio;

import java.util.ArrayList;

import sm.QrDataField;
import sm.QrStringBuilder;

public class MastercardTemplate extends QrDataField {

    private ArrayList<String[]> subFields = new ArrayList<>();

    public MastercardTemplate(QrStringBuilder parent) {
        super("Mastercard Template", "", "00", "49", parent);
    }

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
