package com.apptimize;

public class VariantSpec {
}
