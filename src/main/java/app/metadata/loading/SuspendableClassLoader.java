/*
 * Extends the member loader with two calls that each take the deserialization context, a class
 * message and a continuation callback, and return an untyped result.
 */
package app.metadata.loading;

import descriptors.ContinuationCallback;
import proto.ProtoClass;

public interface SuspendableClassLoader extends ClassMemberLoader {
    Object loadFunctionWithContext(final DeserializationContext deserializationContext, final ProtoClass protoClass, final ContinuationCallback continuationCallback);
    
    Object loadFunction(final DeserializationContext deserializationContext, final ProtoClass protoClass, final ContinuationCallback continuationCallback);
}
