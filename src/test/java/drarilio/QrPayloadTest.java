/*
 * Checks that QrStringBuilder joins fields in the order added and ends with a checksum field.
 */
package drarilio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import sm.QrStringBuilder;

public class QrPayloadTest {

    @Test
    public void fieldsJoinInOrderAndEndInTheirCrc() {
        QrStringBuilder builder = new QrStringBuilder();
        builder.add(new PayloadFormatIndicator("01", builder));
        builder.add(new CurrencyCode("048", builder));
        AdditionalDataField additional = new AdditionalDataField(builder);
        additional.addSubField("05", "ABC");
        additional.addSubField("07", "APP01");
        builder.add(additional);

        // Sub-fields raise the template's length to 16; CRC-16/CCITT-FALSE of all before "A40D".
        assertEquals("000201530304862160503ABC0705APP016304A40D", builder.build());
    }
}
