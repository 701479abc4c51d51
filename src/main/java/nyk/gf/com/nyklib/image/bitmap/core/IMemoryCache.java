/*
 * Bitmap cache keyed by string: read, store, drop one entry, or clear everything.
 */
package nyk.gf.com.nyklib.image.bitmap.core;

import android.graphics.Bitmap;

/**
 * 内存缓存
 */
public interface IMemoryCache {

    public Bitmap get(String key);

    public void put(String key, Bitmap value);

    public void remove(String key);

    public void evictAll();

}
