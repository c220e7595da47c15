/*
 * A log sink taking a numeric source code and any number of string params.
 */
package com.dralelix.debug;

public interface IDebugLog {

    void console(int source, String... params);
}
