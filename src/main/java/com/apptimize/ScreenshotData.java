package com.apptimize;

import android.graphics.Rect;

import java.io.ByteArrayOutputStream;

public class ScreenshotData {

    final ScreenshotClient owner;

    public boolean active;
    public Rect bounds;
    public double scale;
    public ByteArrayOutputStream screenshot;

    static public int instanceCount = 0;

    public ScreenshotData(ScreenshotClient owner) {
        this.owner = owner;
        active = false;
        scale = 1.0;
    }
}
