/*
 * Pairs a download with its CDNCache, held as a final reference for its listener.
 */
package ixrerex.core;

import com.ixrerex.core.cdn.CDNCache;

/**
 * The download in progress: the cache whose listener decides on the rate limit.
 */
public final class CdnDownloadContext {
    public final CDNCache owner;

    public CdnDownloadContext(CDNCache owner) {
        this.owner = owner;
    }
}
