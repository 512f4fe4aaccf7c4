/*
 * Holds one eagerly created instance with a concurrent set of libraries. getLibraries returns that
 * live set rather than a copy, so additions from any thread are visible to every reader.
 */
package useragent;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The process-wide set of libraries that every user-agent string ends with; callers add to the
 * set that getLibraries returns.
 */
public final class LibraryProvider {
    private static final LibraryProvider INSTANCE = new LibraryProvider();
    private final Set<Library> libraries = ConcurrentHashMap.newKeySet();

    public static LibraryProvider getInstance() {
        return INSTANCE;
    }

    public Set<Library> getLibraries() {
        return libraries;
    }
}
