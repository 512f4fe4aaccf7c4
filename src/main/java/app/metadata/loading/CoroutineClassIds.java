/*
 * Holds the fully qualified name of the experimental coroutines Continuation type. It is created
 * once in the static initializer and shared through a static getter.
 */
package app.metadata.loading;

public abstract class CoroutineClassIds {
    private static final kotlin.reflect.jvm.internal.impl.name.FqName CONTINUATION_CLASS_ID;
    
    static {
        CONTINUATION_CLASS_ID = new kotlin.reflect.jvm.internal.impl.name.FqName("kotlin.coroutines.experimental.Continuation");
        
    }
    
    public static final kotlin.reflect.jvm.internal.impl.name.FqName getContinuationClassId() {
        return CONTINUATION_CLASS_ID;
    }
}
