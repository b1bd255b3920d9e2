package com.apptimize;

import java.net.URI;
import java.util.List;

/** Makes the WebSocket transport of a {@link SocketClient}; subProtocols are offered in the handshake. */
public interface RequestFactory {
    Transport createRequest(URI uri, CacheCallbacks cache, List<String> subProtocols);
}
