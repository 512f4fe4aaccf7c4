/*
 * Builds a user-agent string from Library entries. The Firebase component from createComponent
 * collects every Library in the set, and the constructor formats them once into a fixed base
 * string. getUserAgent appends the libraries that the LibraryProvider singleton reports at each
 * call, so entries added there later still appear.
 */
package useragent;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class UserAgentProvider implements UserAgent {
    private final String baseAgent;
    private final LibraryProvider libraryProvider;

    UserAgentProvider(Set set, LibraryProvider libraryProvider) {
        this.baseAgent = formatLibraries(set);
        this.libraryProvider = libraryProvider;
    }

    public static Component createComponent() {
        return Component.builder(UserAgent.class).add(Dependency.setOf(Library.class)).factory(container -> {
            return UserAgentProvider.createInstance(container);
        }).build();
    }

    private static UserAgent createInstance(ComponentContainer container) {
        return new UserAgentProvider(container.setOf(Library.class), LibraryProvider.getInstance());
    }

    /**
     * Joins entries as name/version separated by single spaces, with no trailing space; two
     * libraries give "a/1 b/2", and an empty set gives an empty string.
     */
    private static String formatLibraries(Set libraries) {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = libraries.iterator();
        while (iterator.hasNext()) {
            Library library = (Library) iterator.next();
            builder.append(library.getName());
            builder.append('/');
            builder.append(library.getVersion());
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    @Override
    public String getUserAgent() {
        // Returning early here avoids a dangling space when the provider has no libraries.
        if (libraryProvider.getLibraries().isEmpty()) {
            return baseAgent;
        }
        return baseAgent + ' ' + formatLibraries(libraryProvider.getLibraries());
    }
}
