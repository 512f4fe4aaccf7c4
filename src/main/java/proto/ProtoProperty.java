/*
 * Declares no members; implementing it only marks a type as a ProtoProperty.
 */
package proto;

public interface ProtoProperty {
}
