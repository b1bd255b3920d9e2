package com.apptimize;

public class ScoreComparator {
}
