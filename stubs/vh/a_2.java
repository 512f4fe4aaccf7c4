// Stand-in for Expo's module base class (under its obfuscated name), which cannot be had here: the name ExpoModulesProvider uses, no members.
package vh;

public abstract class a_2 {
}
