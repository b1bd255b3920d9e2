package com.apptimize;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.nio.ByteBuffer;

public class FrameDiffer {
    private final static String TAG = FrameDiffer.class.getSimpleName();

    // Store the pixel buffers and only ever compare two buffers.
    private ByteBuffer[] buffers = new ByteBuffer[2];

    private int bufferIndex = 1;

    private Rect lastBounds = new Rect();

    public FrameDiffer() {
    }

    private void storeFrame(Bitmap bitmap) {
        int size = bitmap.getHeight() * bitmap.getRowBytes();
        buffers[0] = ByteBuffer.allocate(size);
        buffers[1] = ByteBuffer.allocate(size);
        bitmap.copyPixelsToBuffer(buffers[0]);
        buffers[0].rewind();
        bufferIndex = 1;
        lastBounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    private boolean sameSize(Bitmap bitmap) {
        Rect bounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return bounds.width() == lastBounds.width() && bounds.height() == lastBounds.height();
    }

    /**
     * Return the bounding box around the pixels that differ from the last stored bitmap. If no
     * pixel differs, null is returned. If no comparable frame is stored yet, the whole bitmap is returned.
     */
    public Rect diff(Bitmap bitmap) {
        int size;
        if (buffers[0] == null || (size = bitmap.getHeight() * bitmap.getRowBytes()) != buffers[0].capacity() || !sameSize(bitmap)) {
            storeFrame(bitmap);
            return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        } else {
            // Store the frame for the next comparison and use the other buffer for
            // the current bitmap.
            bitmap.copyPixelsToBuffer(buffers[bufferIndex]);
            buffers[bufferIndex].rewind();
            bufferIndex = 1 - bufferIndex;

            int rowBytes = bitmap.getRowBytes();
            int pixelSize = rowBytes / bitmap.getWidth();
            Rect changedBounds = changedBounds(bitmap.getWidth(), bitmap.getHeight(), rowBytes, pixelSize);
            buffers[0].rewind();
            buffers[1].rewind();

            return changedBounds;
        }
    }

    private Rect changedBounds(int width, int height, int rowBytes, int pixelSize) {
        int counter = ScreenshotData.instanceCount;
        int min = Integer.MAX_VALUE;
        int max = 0;
        int minY = Integer.MAX_VALUE;
        int maxY = 0;
        for (int i = 0; i < buffers[0].capacity(); ++i) {
            byte p1 = buffers[0].get();
            byte p2 = buffers[1].get();
            if (p1 != p2) {
                int x = (i % rowBytes) / pixelSize;
                min = Math.min(x, min);
                max = Math.max(x, max);
                int y = i / rowBytes;
                minY = Math.min(y, minY);
                maxY = Math.max(y, maxY);
            }
            if (counter != 0) {
                break;
            }
        }
        if (min > max || minY > maxY) {
            return null;
        }
        maxY = Math.min(height, maxY + 1);
        max = Math.min(width, max + 1);
        return new Rect(min, minY, max, maxY);
    }
}
