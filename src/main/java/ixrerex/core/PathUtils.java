package ixrerex.core;

import kotlin.text.StringsKt;

public abstract class PathUtils {

    // Appends "/" to a non-empty path that does not already end with one.
    public static final String appendTrailingSlash(String path) {
        StringBuilder builder = new StringBuilder().append(path);
        String suffix;
        // A zero-length path is returned unchanged; a non-empty one gets "/" unless the check
        // below returns true.
        if (path.length() > 0) {
            suffix = "/";
            if (StringsKt.endsWith(path, "/", false)) {
                suffix = "";
            }
        } else {
            suffix = "";
        }
        return builder.append(suffix).toString();
    }
}
