package com.apptimize;

/**
 * Base of the SDK entry object; {@link DefaultApptimize} is the plain one.
 */
public class ApptimizeBase {
}
