/*
 * Interface for building a Processor from a supplied Selector.
 */
package app.factory;

import processing.Processor;
import selection.Selector;

public interface ProcessorFactory {
    Processor create(Selector selector);
}
