/*
 * Declares a loader that turns proto messages for classes, packages, functions, properties and
 * type aliases into lists of loaded members. Each method takes what it needs to resolve names and
 * types from the serialized form: the deserialization context, a class key, or the string, type
 * and name tables. The returned lists are raw, so each implementation fixes the element type and
 * callers must cast to match it.
 */
package app.metadata.loading;

import java.util.List;

import types.TypeTable;
import proto.ProtoClass;
import proto.ProtoFunction;
import proto.ProtoPackage;
import proto.ProtoProperty;
import proto.ProtoTypeAlias;
import strings.StringTable;

public interface ClassMemberLoader {
    List loadFunctions(final DeserializationContext deserializationContext, final ProtoFunction protoFunction);
    
    List loadTypeAliases(final ProtoTypeAlias protoTypeAlias, final StringTable stringTable);
    
    List loadEnumEntries(final DeserializationContext.ClassKey classKey);
    
    List loadConstructors(final DeserializationContext deserializationContext, final ProtoClass protoClass);
    
    List loadPackageMembers(final ProtoPackage protoPackage, final StringTable stringTable);
    
    List loadValueParameters(final DeserializationContext deserializationContext, final TypeTable typeTable, final NameResolver nameResolver, final int n, final ProtoProperty protoProperty);
    
    List loadNestedClasses(final DeserializationContext deserializationContext, final TypeTable typeTable, final NameResolver nameResolver);
    
    List loadAnnotations(final DeserializationContext deserializationContext, final ProtoClass protoClass);
    
    List loadStaticMembers(final DeserializationContext deserializationContext, final TypeTable typeTable, final NameResolver nameResolver);
}
