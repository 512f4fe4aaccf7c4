// Stand-in for Expo's update Manifest (UpdatesConfiguration names it), which cannot be had here: the name its caller uses, no members.
package expo.modules.manifests.core;

public interface Manifest {
}
