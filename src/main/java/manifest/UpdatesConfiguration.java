/*
 * Accessors for an update's asset list, its Manifest, its d_2 object and its embedded flag.
 */
package manifest;

import expo.modules.manifests.core.Manifest;

import java.util.List;

public interface UpdatesConfiguration {
    List getAssets();

    Manifest getManifest();

    ni.d_2 getUpdate();

    boolean isEmbedded();
}
