package com.apptimize;

public class SingleResultVisitor {
}
