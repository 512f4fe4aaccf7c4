/*
 * Declares no members; implementing it only marks a type as a ProtoTypeAlias.
 */
package proto;

public interface ProtoTypeAlias {
}
