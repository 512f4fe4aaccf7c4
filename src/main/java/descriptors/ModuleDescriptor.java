/*
 * Has no members, so implementing it only marks a type.
 */
package descriptors;

public interface ModuleDescriptor {
}
