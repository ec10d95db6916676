package app.data.cache;

/**
 * Cache helper the chat screen holds. The screen only creates it; it calls no member of it.
 */
public class CacheHelper {
}
