// Stand-in for one of Expo's module classes (under its obfuscated name), which cannot be had here: the name ExpoModulesProvider uses, no members.
package gi;

public class a_2 extends vh.a_2 {
}
