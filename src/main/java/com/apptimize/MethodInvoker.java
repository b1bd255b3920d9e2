package com.apptimize;

public class MethodInvoker {
}
