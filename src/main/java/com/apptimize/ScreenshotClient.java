package com.apptimize;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import java.io.ByteArrayOutputStream;

/** Draws views into bitmaps and encodes them as PNG screenshots. */
class ScreenshotClient {
    private final FrameDiffer differ = new FrameDiffer();

    Bitmap draw(View view, double scale) {
        int width = Math.max(1, (int) (view.getWidth() * scale));
        int height = Math.max(1, (int) (view.getHeight() * scale));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale((float) scale, (float) scale);
        view.draw(canvas);
        return bitmap;
    }

    /** Encodes the bitmap as PNG; the data is inactive when nothing changed since the last frame. */
    ScreenshotData capture(Bitmap bitmap, double scale) {
        ScreenshotData data = new ScreenshotData(this);
        data.scale = scale;
        Rect changed = differ.diff(bitmap);
        if (changed == null) {
            return data;
        }
        data.bounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        data.screenshot = new ByteArrayOutputStream();
        data.active = bitmap.compress(Bitmap.CompressFormat.PNG, 100, data.screenshot);
        return data;
    }
}
