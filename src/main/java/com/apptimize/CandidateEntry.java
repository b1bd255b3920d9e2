package com.apptimize;

public class CandidateEntry {
}
