/*
 * Reports whether CDN downloads are rate limited by asking the owner's current CDN download
 * listener on each call. When that listener is null, it reports no limit.
 */
package ixrerex.core;

import com.ixrerex.core.network.RateLimitAwareListener;

public final class CdnDownloadRateLimiter extends RateLimitAwareListener {
    public final CdnDownloadContext context;

    public CdnDownloadRateLimiter(CdnDownloadContext cdnDownloadContext) {
        super();
        this.context = cdnDownloadContext;
    }

    @Override
    public final boolean isRateLimitExceeded() {
        ChainedProgressListener cdnDownloadListener = this.context.owner.getCdnDownloadListener();
        return cdnDownloadListener != null ? cdnDownloadListener.isRateLimitExceeded() : false;
    }
}
