/*
 * Declares no members; implementing it only marks a type as a ProtoPackage.
 */
package proto;

public interface ProtoPackage {
}
