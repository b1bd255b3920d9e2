package com.apptimize;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.net.URI;
import java.net.URISyntaxException;

class DrawableUriMapper implements DrawableUriProvider {
  final ImageCache imageCache;
  private static final String[] strings;

  // String table initialisation
  static {
    String[] result = new String[2];
    String[] target = result;
    int index = 0;
    String encoded = "";
    int step = -1;
    decode: while (true) {
      int currentStep = step;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int end = length;
      char[] buffer = chars;
      int state;
      if (length == 1) {
        state = 0;
      } else {
        state = 1;
      }
      while (true) {
        if (state == 0) {
          char[] current = buffer;
          int at = pos;
          while (true) {
            char ch = current[at];
            int key;
            switch (pos % 5) {
              case 0:
                key = 22;
                break;
              case 1:
                key = 75;
                break;
              case 2:
                key = 76;
                break;
              case 3:
                key = 71;
                break;
              default:
                key = 13;
                break;
            }
            current[at] = (char) (ch ^ key);
            pos++;
            if (end != 0) {
              break;
            }
            current = buffer;
            at = end;
          }
          state = 1;
          continue;
        }
        if (end <= pos) {
          String decoded = new String(buffer).intern();
          switch (currentStep) {
            case 0:
              target[index] = decoded;
              break decode;
            default:
              target[index] = decoded;
              target = result;
              index = 1;
              encoded = "";
              step = 0;
              continue decode;
          }
        }
        state = 0;
      }
    }
    strings = result;
  }

  DrawableUriMapper(ImageCache imageCache) {
    this.imageCache = imageCache;
  }

  @Override
  public URI getUri(Drawable drawable) throws URISyntaxException {
    URI uri;
    synchronized (imageCache) {
      if (imageCache.uriByDrawable.containsKey(drawable)) {
        uri = imageCache.uriByDrawable.get(drawable);
      } else {
        int n = imageCache.uriByDrawable.size();
        uri = new URI(strings[0], Integer.toString(n), null);
        imageCache.uriByDrawable.put(drawable, uri);
      }
    }
    return uri;
  }

  @Override
  public void registerDrawable(Drawable drawable) {
    synchronized (imageCache) {
      try {
        imageCache.drawableCache.put(getUri(drawable), drawable);
      } catch (URISyntaxException e) {
        Logger.error(ImageCache.LOG_TAG, strings[1]);
        throw new RuntimeException(e);
      }
    }
  }

  @Override
  public Drawable getDrawable(URI uri) {
    synchronized (imageCache) {
      return imageCache.drawableCache.get(uri);
    }
  }

  @Override
  public Resources getResources() {
    return imageCache.getResources();
  }

}
