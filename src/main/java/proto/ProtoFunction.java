/*
 * Declares no members; implementing it only marks a type as a ProtoFunction.
 */
package proto;

public interface ProtoFunction {
}
