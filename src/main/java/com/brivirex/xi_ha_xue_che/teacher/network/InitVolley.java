package com.brivirex.xi_ha_xue_che.teacher.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * 全局唯一的Volley请求队列和图片加载器，图片缓存在内存中
 */
public class InitVolley {
	private static InitVolley initVolley;
	private RequestQueue mRequestQueue;
	private ImageLoader mImageLoader;
	private LruCache<String, Bitmap> mBitmapCache;

	public static InitVolley getInstance() {
		if (initVolley == null) {
			initVolley = new InitVolley();
		}
		return initVolley;
	}

	/**
	 * Creates the queue and the image loader once, on the application context.
	 */
	public void init(Context context) {
		if (mRequestQueue != null) {
			return;
		}
		mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		mBitmapCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
		mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
			@Override
			public Bitmap getBitmap(String url) {
				return mBitmapCache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				mBitmapCache.put(url, bitmap);
			}
		});
	}

	public RequestQueue getHttpQueue() {
		return mRequestQueue;
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}

	/**
	 * Drops cached responses and images, so the next load asks the server again.
	 */
	public void clearCache() {
		if (mRequestQueue != null) {
			mRequestQueue.getCache().clear();
			mBitmapCache.evictAll();
		}
	}
}
