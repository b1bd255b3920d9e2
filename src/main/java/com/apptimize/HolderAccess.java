package com.apptimize;

public class HolderAccess {
}
