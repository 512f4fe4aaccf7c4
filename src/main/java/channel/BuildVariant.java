/*
 * Two build variants, MAIN and DEFAULT, plus a Kotlin EnumEntries list of both.
 */
package channel;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BuildVariant {
    MAIN,
    DEFAULT;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
