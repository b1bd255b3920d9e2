package com.apptimize;

public class VariantLookup {
}
