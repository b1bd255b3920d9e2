package com.apptimize;

public class AttributeScope {
}
