// Stand-in for Expo's modules-provider interface (under its obfuscated name), which cannot be had here: the method its caller overrides.
package mh;

import java.util.List;

public interface k_2 {
    List<Class<? extends vh.a_2>> getModulesList();
}
