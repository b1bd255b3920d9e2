package com.apptimize;

public class SettingJson {
}
