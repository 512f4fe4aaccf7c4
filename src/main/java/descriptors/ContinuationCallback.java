/*
 * Declares no members; it only tags the types that implement it.
 */
package descriptors;

public interface ContinuationCallback {
}
