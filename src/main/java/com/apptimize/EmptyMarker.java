package com.apptimize;

class EmptyMarker {
}
