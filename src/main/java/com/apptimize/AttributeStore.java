package com.apptimize;

public class AttributeStore {
}
