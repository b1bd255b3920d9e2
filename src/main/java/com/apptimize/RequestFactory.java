package com.apptimize;

import android.util.Pair;

import java.net.URI;
import java.util.List;

public interface RequestFactory {
    Transport createRequest(URI uri, CacheCallbacks cache, List<Pair<String, String>> headers);
}
