// Stand-in for Expo's ReactAdapterPackage, which cannot be had here: the name ExpoModulesProvider uses, no members.
package expo.modules.adapters.react;

public class ReactAdapterPackage implements bh.i_2 {
}
