/*
 * One no-argument callback asking the implementer to navigate to the shortlist.
 */
package com.garrerex.jumkey.interfaces;

public interface ShortlistNavigation {
    void navigateToShortlist();
}
