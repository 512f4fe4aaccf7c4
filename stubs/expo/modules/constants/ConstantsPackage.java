// Stand-in for Expo's ConstantsPackage, which cannot be had here: the name ExpoModulesProvider uses, no members.
package expo.modules.constants;

public class ConstantsPackage implements bh.i_2 {
}
