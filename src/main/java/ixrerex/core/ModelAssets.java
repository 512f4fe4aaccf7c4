package ixrerex.core;

import java.util.HashMap;

import tuples.Tuples;

/**
 * Keys are SdkModule values; a module not in the map gets null from get.
 */
public abstract class ModelAssets {

    // Asset names to load for each module.
    public static final HashMap assetsByModel = kotlin.collections.c0_2.k(Tuples.pairOf(SdkModule.DOCFINDER,
            new String[]{"docfinderModel", "classifierOnDeviceV2"}),
            Tuples.pairOf(SdkModule.IXREREX_LIVENESS, new String[]{"livenessAssets"}));
}
