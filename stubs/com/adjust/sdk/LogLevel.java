/*
 * Has fewer constants than Adjust's own enum.
 */
package com.adjust.sdk;

/** Stand-in for Adjust's log levels (no registry serves Adjust here): the two the code uses. */
public enum LogLevel {
    VERBOSE, SUPRESS
}
