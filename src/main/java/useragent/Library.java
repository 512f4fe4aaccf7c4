/*
 * An immutable name and version pair, created only through the static of factory. It keeps
 * Object's equals and hashCode, so two pairs with the same strings are still distinct objects.
 */
package useragent;

/**
 * One "name/version" pair of the user-agent string.
 */
public final class Library {
    private final String name;
    private final String version;

    private Library(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static Library of(String name, String version) {
        return new Library(name, version);
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
