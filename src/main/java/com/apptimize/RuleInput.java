package com.apptimize;

public class RuleInput {
}
