/*
 * Holds the standard Base64 alphabet in ALPHABET, encoded once as UTF-8 bytes when the class
 * initialises.
 */
package app.io;

import app.cache.LruCache;

public abstract class Base642 {
   public static final byte[] ALPHABET;

   static {
      ByteString empty = ByteString.EMPTY;
      ALPHABET = LruCache.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").data;
      LruCache.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
   }
}
