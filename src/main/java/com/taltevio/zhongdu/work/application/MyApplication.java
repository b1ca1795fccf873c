/*
 * An Application subclass that, when the process starts, publishes itself and a DbConfig through
 * static fields, starts JPush, and sets up the global Universal Image Loader instance. onCreate
 * must set IMGCACHE before initImageLoader runs, because the disk cache directory is built from
 * that path. The static getters return null if they are read before onCreate has run.
 */
package com.taltevio.zhongdu.work.application;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.biz.DbConfig;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

public class MyApplication extends Application {
    /**
     * Set once in onCreate and returned by getInstance, so it gives process-wide access to the
     * application object.
     */
    private static MyApplication mInstance = null;

    public static DbConfig mDbConfig;
    public static String IMGCACHE;/** 图片缓存路径 */

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Must be assigned before initImageLoader, which turns this string into the disk cache
        // File.
        IMGCACHE = getExternalFilesDir(null) + "/imgCache";

        // DbConfig receives the application object, so it is not tied to the lifetime of any
        // activity.
        mDbConfig = new DbConfig(this);

        // init极光推送
        JPushInterface.init(this);
        // debug
        JPushInterface.setDebugMode(true);


        // 初始化 ImageLoader
        initImageLoader();
    }

    /**
     * 获得数据库对象
     */
    public static DbConfig getmDbConfig() {
        return mDbConfig;
    }

    /**
     * 获得MyApplication对象
     */
    public static MyApplication getInstance() {
        return mInstance;
    }


    /**
     * Display defaults show ic_launcher while loading, on failure and for empty URIs, and cache
     * images both in memory and on disk. The size 50 * 1024 * 1024 works out to 52,428,800 bytes,
     * and LIFO ordering loads the most recently queued requests first.
     */
    private void initImageLoader() {
        // 初始化图片资源
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_launcher) // resource or
                // drawable
                .showImageOnFail(R.drawable.ic_launcher) // resource or drawable
                .showImageOnLoading(R.drawable.ic_launcher) // resource or
                // drawable
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true).build();
        /** 设置缓存路径 */
        File cacheDir = new File(IMGCACHE);

        /** 创建configuration */
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                // 设置缓存的路径
                .diskCache(new UnlimitedDiscCache(cacheDir))
                .threadPriority(3)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                // 缓存的路径大小 50m
                .diskCacheSize(50 * 1024 * 1024)
                .defaultDisplayImageOptions(options)
                // 100个文件
                .diskCacheFileCount(100).build();

        /** 初始化ImageLoader */
        ImageLoader imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton, and init must run before any display call
        // elsewhere in the app uses it.
        imageLoader.init(config);
    }
}
