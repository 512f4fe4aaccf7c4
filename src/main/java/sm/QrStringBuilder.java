/*
 * Builds a payload by appending each added field's ID, length and data in the order the fields
 * were added. It then appends a CRC field whose four hex digits are computed over all the text
 * before them.
 */
package sm;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import drarilio.CrcField;

/**
 * Joins the added fields in order and ends the payload with its CRC field (ID "63").
 */
public class QrStringBuilder {
    private final ArrayList<QrDataField> fields = new ArrayList<>();

    public void add(QrDataField field) {
        fields.add(field);
    }

    public String build() {
        StringBuilder payload = new StringBuilder();
        for (QrDataField field : fields) {
            payload.append(field.id).append(field.length).append(field.data);
        }
        // A fresh CrcField is made on every build, so repeated builds never reuse an old checksum.
        CrcField crc = new CrcField("", this);
        payload.append(crc.id).append(crc.length);
        // CRC-16/CCITT-FALSE over everything before it, its own ID and length included.
        int value = 0xFFFF;
        for (byte b : payload.toString().getBytes(StandardCharsets.UTF_8)) {
            // Each byte enters the top half of the register. Eight shifts follow, and 0x1021 is
            // XORed in whenever bit 15 was set before the shift.
            value ^= (b & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                value = (value & 0x8000) != 0 ? (value << 1) ^ 0x1021 : value << 1;
            }
        }
        // Shifts in an int leave bits above 16 behind, so the mask is needed. %04X zero-pads, so
        // 0x3F becomes 003F.
        crc.data = String.format("%04X", value & 0xFFFF);
        return payload.append(crc.data).toString();
    }
}
