package com.apptimize;

public class ForcedVariantState {
}
