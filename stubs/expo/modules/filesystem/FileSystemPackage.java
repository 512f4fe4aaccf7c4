// Stand-in for Expo's FileSystemPackage, which cannot be had here: the name ExpoModulesProvider uses, no members.
package expo.modules.filesystem;

public class FileSystemPackage implements bh.i_2 {
}
