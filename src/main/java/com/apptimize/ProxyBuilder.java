package com.apptimize;

public class ProxyBuilder {
}
