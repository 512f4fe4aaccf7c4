/*
 * Builds Firebase components that contribute Library entries to a set of Library values.
 * forLibrary registers a fixed name and version. forContext declares a required Context dependency
 * and, when the component is created, computes the version by passing that Context to the
 * ValueExtractor.
 */
package useragent;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import android.content.Context;

public abstract class ComponentFactory {

    public interface ValueExtractor {
        String extract(Object value);
    }

    public static Component forLibrary(String name, String version) {
        return Component.intoSet(Library.of(name, version), Library.class);
    }

    public static Component forContext(final String name, final ValueExtractor valueExtractor) {
        return Component.intoSetBuilder(Library.class).add(Dependency.required(Context.class)).factory(container -> buildInfo(name, valueExtractor, container)).build();
    }

    private static Library buildInfo(String name, ValueExtractor valueExtractor, ComponentContainer container) {
        return Library.of(name, valueExtractor.extract(container.get(Context.class)));
    }
}
