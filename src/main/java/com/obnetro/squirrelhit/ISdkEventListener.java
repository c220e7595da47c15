/*
 * Analytics event callbacks, from a bare id up to key/value pairs with a duration.
 */
package com.obnetro.squirrelhit;

public interface ISdkEventListener {

    void onEvent(String id);

    void onEvent(String id, String label);

    void onEvent(String id, String[] keysAndValues, String separator);

    void onEventValue(String id, String[] keysAndValues, String separator, int du);

    
}
