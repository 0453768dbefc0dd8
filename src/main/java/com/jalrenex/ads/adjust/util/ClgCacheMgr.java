/*
 * Keeps an in-memory LRU string cache, one instance per process id, reached through get(). Entries
 * are written only when their key is absent, and eviction is sized in kilobytes.
 */
package com.jalrenex.ads.adjust.util;

import android.util.Log;
import android.util.LruCache;

import java.util.HashMap;
import java.util.Map;

public class ClgCacheMgr {
    private final static String TAG = "ClgCacheMgr";

    private LruCache<String,String> mMemoryCache;

    private static Map<String, ClgCacheMgr> mInstanceMap = new HashMap<String, ClgCacheMgr >();
    public static ClgCacheMgr get() {
        // Instances are keyed by "ClgCacheMgr_" plus the process id, so each process gets its own
        // cache.
        ClgCacheMgr instance = mInstanceMap.get(myPid());
        if (null == instance) {
            Log.d(TAG, "new ClgCacheMgr");
            instance = new ClgCacheMgr();
            mInstanceMap.put(myPid(), instance);
        }
        return instance;
    }

    private ClgCacheMgr() {
        //使用最大可用内存值的1/16作为缓存的大小（单位KB）。
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 16;
        // With the sizeOf below, a 3000-byte string counts as 3000/1024 + 1 = 3 KB, and an empty
        // string counts as 1.
        mMemoryCache = new LruCache<String,String>(cacheSize){
            // Each string counts as its whole KB plus one, so short strings still count toward the limit.
            @Override
            protected int sizeOf ( String key , String value ) {
                //以KB为单位衡量每条字符串的大小。
                return value.getBytes().length/1024 + 1;
            }
        };
    }

    public void addObjToMemoryCache( String msgId, String msgText ) {
        //缓存中没有时才写入
        String cachedMsgText = getObjFromMemCache( msgId );
        // An existing value is never replaced; to overwrite one, remove the key first.
        if ( null == cachedMsgText ) {
            mMemoryCache.put( msgId, msgText );
        }
    }

    /**
     * 从LruCache中获取一条字符串，如果不存在就返回null。
     * @param key
     * @return String
     */
    public String getObjFromMemCache( String key ) {
        // Returns null for missing or evicted keys; a hit moves the entry to most recently used.
        return mMemoryCache.get( key );
    }

    public void remove( String key ) {
        mMemoryCache.remove(key);
    }

    private static String myPid() {
        return TAG + "_" + android.os.Process.myPid();
    }
}
