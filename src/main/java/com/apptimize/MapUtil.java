package com.apptimize;

public class MapUtil {
}
