package com.apptimize;

import java.io.InputStream;

abstract class StreamParser<T> {
    public String url;

    public String mimeType;

    public String encoding;

    public String description;

    /**
     * Parses the given stream.
     *
     * @return the parsed result
     */
    public abstract T parse(InputStream inputStream);

    private StreamParser(final StreamLoader owner) {
        this.owner = owner;

        url = null;
        mimeType = null;
        encoding = null;
        description = null;
    }

    final StreamLoader owner;

    // Lets code outside this class reach the private constructor.
    StreamParser(StreamLoader owner, ParserAccess access) {
        this(owner);
    }
}
