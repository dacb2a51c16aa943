/*
 * Fragments call these on their host; isMenuOpen is the only query, and the rest ask the host to
 * navigate.
 */
package com.zenbefen.android.factory.interfaces;

import android.os.Bundle;

/**
 * Navigation a host activity offers to the fragments it shows.
 */
public interface HomeEvent {
    void toHome();

    void left2Right();

    void rightClick();

    boolean isMenuOpen();

    void gotoChild(Bundle bundle);
}
