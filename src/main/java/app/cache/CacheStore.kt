package app.cache

/**
 * The type of app.ads.AppUtils.cacheStore, a field that nothing sets or reads;
 * no members are called.
 */
class CacheStore
