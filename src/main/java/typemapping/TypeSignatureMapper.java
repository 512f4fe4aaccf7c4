package typemapping;

import java.util.Collection;

import ql.w_2;

/**
 * Maps ck.e_2 values to class names, internal names and descriptors, and builds or substitutes w_2
 * values.
 */
public interface TypeSignatureMapper {
    Object getClassName(ck.e_2 some);

    String getInternalName(ck.e_2 some);

    w_2 mapCollection(Collection some);

    String getDescriptor(ck.e_2 some);

    w_2 substitute(w_2 some);

    void writeClassInfo(w_2 some, ck.e_2 some2);
}
