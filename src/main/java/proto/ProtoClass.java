/*
 * Declares no members; implementing it only marks a type as a ProtoClass.
 */
package proto;

public interface ProtoClass {
}
