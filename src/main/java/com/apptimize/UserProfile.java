package com.apptimize;

public class UserProfile {
}
