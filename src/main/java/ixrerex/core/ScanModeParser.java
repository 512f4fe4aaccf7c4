/*
 * Maps a string to a ScanMode by its exact, case-sensitive name. An unknown name throws
 * IllegalArgumentException, and a non-string throws ClassCastException.
 */
package ixrerex.core;

import com.ixrerex.core.data.ScanMode;

import kotlin.jvm.functions.Function1;

/**
 * A scan mode by its name.
 */
public final class ScanModeParser implements Function1<Object, ScanMode> {
    public static final ScanModeParser INSTANCE = new ScanModeParser();

    @Override
    public ScanMode invoke(Object element) {
        return ScanMode.valueOf((String) element);
    }
}
