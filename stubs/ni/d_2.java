// Stand-in for Expo's update entity (under its obfuscated name; UpdatesConfiguration names it), which cannot be had here: the name its caller uses, no members.
package ni;

public interface d_2 {
}
