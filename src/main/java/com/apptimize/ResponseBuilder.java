package com.apptimize;

/** Builds the event that records an upload: the server date and the first and last ids sent. */
final class ResponseBuilder extends BaseEventBuilder<ResponseBuilder> {
    ResponseBuilder() {
        super(13);
    }

    public ResponseBuilder withDate(long date) {
        return with("date", date);
    }

    public ResponseBuilder withFirst(long first) {
        return with("first", first);
    }

    public ResponseBuilder withLast(long last) {
        return with("last", last);
    }

    @Override
    protected ResponseBuilder self() {
        return this;
    }
}
