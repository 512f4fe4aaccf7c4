// Stand-in for Expo's UpdatesPackage, which cannot be had here: the name ExpoModulesProvider uses, no members.
package expo.modules.updates;

public class UpdatesPackage implements bh.i_2 {
}
