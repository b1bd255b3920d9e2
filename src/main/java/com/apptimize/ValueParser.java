package com.apptimize;

interface ValueParser<T> {
    T parse(String value);
}
