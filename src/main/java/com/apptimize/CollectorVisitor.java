package com.apptimize;

public class CollectorVisitor {
}
