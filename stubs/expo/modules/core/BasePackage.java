// Stand-in for Expo's BasePackage, which cannot be had here: the name ExpoModulesProvider uses, no members.
package expo.modules.core;

public class BasePackage implements bh.i_2 {
}
