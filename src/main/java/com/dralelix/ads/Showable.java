/*
 * A type that can be asked to show itself, with no arguments or result.
 */
package com.dralelix.ads;

public interface Showable {

    void show();
}
