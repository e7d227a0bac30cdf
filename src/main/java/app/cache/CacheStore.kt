package app.cache

/**
 * The type of app.ads.AppUtils.cacheStore, a field that nothing in the build sets or reads yet;
 * no members are called.
 */
class CacheStore
