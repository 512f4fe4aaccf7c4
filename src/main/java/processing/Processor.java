/*
 * Declares no methods; implementing it only marks a type as a Processor.
 */
package processing;

public interface Processor {
}
