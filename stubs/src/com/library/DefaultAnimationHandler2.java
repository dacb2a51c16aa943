package com.library;

/**
 * Stand-in for the animation handler of the app's customised circular floating action menu
 * module. The stand-in menu shows and hides its items without animation, so this only marks the
 * choice of handler.
 */
public class DefaultAnimationHandler2 {
}
