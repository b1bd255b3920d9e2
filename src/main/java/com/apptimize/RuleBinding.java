package com.apptimize;

public class RuleBinding {
}
