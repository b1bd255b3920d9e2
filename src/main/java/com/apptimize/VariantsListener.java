package com.apptimize;

public class VariantsListener {
}
