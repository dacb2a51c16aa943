package com.zenbefen.android.factory.interfaces;

/**
 * Marks a module fragment that handles the back key itself (through its fragment base).
 */
public interface ModuleBackEvent {
}
