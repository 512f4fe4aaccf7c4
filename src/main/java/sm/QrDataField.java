/*
 * Holds one field's ID, length and data strings, which QrStringBuilder.build appends in that
 * order. The name never enters the payload. The length is stored as given and is never derived
 * from data.
 */
package sm;

/**
 * One tagged field of an EMV QR payload: id + two-digit length + data.
 */
public class QrDataField {
    protected String name;
    protected String data;
    protected String length;
    protected String id;
    protected QrStringBuilder parent;

    public QrDataField(String name, String data, String length, String id, QrStringBuilder parent) {
        this.name = name;
        this.data = data;
        this.length = length;
        this.id = id;
        this.parent = parent;
    }
}
