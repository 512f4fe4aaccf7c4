/*
 * A shared Function1 for JsonListParser.toList; each element must be a JSONObject, or the cast
 * throws.
 */
package ixrerex.core;

import com.ixrerex.core.data.document.DocumentPart;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * A document part from its JSON object.
 */
public final class DocumentPartParser implements Function1<Object, DocumentPart> {
    /**
     * Holds no state, so one instance serves all callers.
     */
    public static final DocumentPartParser INSTANCE = new DocumentPartParser();

    @Override
    public DocumentPart invoke(Object element) {
        return new DocumentPart((JSONObject) element);
    }
}
