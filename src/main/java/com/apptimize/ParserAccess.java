package com.apptimize;

final class ParserAccess {
}
