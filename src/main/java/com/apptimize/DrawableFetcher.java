package com.apptimize;

/** A drawable source backed by the loaded images. */
interface DrawableFetcher extends DrawableSource {
}
