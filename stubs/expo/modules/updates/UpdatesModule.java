// Stand-in for Expo's UpdatesModule, which cannot be had here: the name ExpoModulesProvider uses, no members.
package expo.modules.updates;

public class UpdatesModule extends vh.a_2 {
}
