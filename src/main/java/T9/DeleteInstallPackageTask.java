package T9;

import com.telrono.overseas.advlib.__remote__.business.cachepool.AdCachePool;

/**
 * Holds the AdCachePool singleton, created on first use.
 */
public final class DeleteInstallPackageTask {
    public static final AdCachePool INSTANCE = new AdCachePool();
}
