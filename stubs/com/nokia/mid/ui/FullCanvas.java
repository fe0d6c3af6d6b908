/*
 * Stand-in for the Nokia UI API's FullCanvas, which no package registry serves. The game only
 * uses it as a Canvas that covers the whole screen, so this class is a Canvas that asks for
 * full-screen mode on construction.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
