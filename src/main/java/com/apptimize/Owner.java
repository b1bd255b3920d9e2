package com.apptimize;

interface Owner {
    void destroy();
}
