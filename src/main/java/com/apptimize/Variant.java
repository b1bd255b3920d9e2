package com.apptimize;

public class Variant {
}
