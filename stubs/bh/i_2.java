// Stand-in for Expo's package interface (under its obfuscated name), which cannot be had here: the name ExpoModulesProvider uses, no members.
package bh;

public interface i_2 {
}
