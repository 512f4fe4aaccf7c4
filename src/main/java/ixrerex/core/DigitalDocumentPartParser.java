/*
 * Implements Function1, so JsonListParser.toList can take INSTANCE as its parser. An element that
 * is not a JSONObject fails with ClassCastException.
 */
package ixrerex.core;

import com.ixrerex.core.data.digitaldocument.DigitalDocumentPart;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * A digital document part from its JSON object.
 */
public final class DigitalDocumentPartParser implements Function1<Object, DigitalDocumentPart> {
    /**
     * One shared instance, since the parser holds no state.
     */
    public static final DigitalDocumentPartParser INSTANCE = new DigitalDocumentPartParser();

    @Override
    public DigitalDocumentPart invoke(Object element) {
        return new DigitalDocumentPart((JSONObject) element);
    }
}
