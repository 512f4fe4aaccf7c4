package typemapping;

import java.util.Collection;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;

/**
 * Maps class descriptors to class names, internal names and descriptors, and builds or substitutes
 * Kotlin types.
 */
public interface TypeSignatureMapper {
    Object getClassName(ClassDescriptor classDescriptor);

    String getInternalName(ClassDescriptor classDescriptor);

    KotlinType mapCollection(Collection types);

    String getDescriptor(ClassDescriptor classDescriptor);

    KotlinType substitute(KotlinType type);

    void writeClassInfo(KotlinType type, ClassDescriptor classDescriptor);
}
