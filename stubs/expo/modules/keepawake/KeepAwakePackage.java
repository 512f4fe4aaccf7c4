// Stand-in for Expo's KeepAwakePackage, which cannot be had here: the name ExpoModulesProvider uses, no members.
package expo.modules.keepawake;

public class KeepAwakePackage implements bh.i_2 {
}
