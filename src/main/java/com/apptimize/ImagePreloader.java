package com.apptimize;

/** Loads the images a config's experiments show before the config is applied. */
interface ImagePreloader {
    void preloadImages(BaseEvent event, Runnable runnable);

    void loadImages(BaseEvent event, Runnable runnable);
}
