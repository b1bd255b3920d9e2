package com.apptimize;

public class AttributeEntry {
}
