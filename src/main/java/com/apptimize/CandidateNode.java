package com.apptimize;

public class CandidateNode {
}
