package com.apptimize;

// Marker parameter type for constructors reached from other classes
class EmptyHolder {
}
