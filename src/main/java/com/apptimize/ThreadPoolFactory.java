package com.apptimize;

import android.os.Build;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class ThreadPoolFactory implements VariableSource<ThreadPoolExecutor> {

    @Override
    public ThreadPoolExecutor get() {
        int core = Runtime.getRuntime().availableProcessors();
        ThreadPoolExecutor result = new ThreadPoolExecutor(core + 1, core + 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        if (Build.VERSION.SDK_INT > 8) {
            ExecutorCompat.allowCoreThreadTimeOut(result, true);
        }
        return result;
    }
}
