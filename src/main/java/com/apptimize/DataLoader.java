package com.apptimize;

public class DataLoader {
}
