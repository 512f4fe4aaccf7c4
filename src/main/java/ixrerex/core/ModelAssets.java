/*
 * Maps SdkModule values to arrays of asset names: DOCFINDER has two, IXREREX_LIVENESS has one, and
 * other modules have none.
 */
package ixrerex.core;

import java.util.HashMap;

import kotlin.TuplesKt;

public abstract class ModelAssets {

    // Asset names to load for each module.
    public static final HashMap assetsByModel = kotlin.collections.MapsKt.hashMapOf(TuplesKt.to(SdkModule.DOCFINDER,
            new String[]{"docfinderModel", "classifierOnDeviceV2"}),
            TuplesKt.to(SdkModule.IXREREX_LIVENESS, new String[]{"livenessAssets"}));
}
