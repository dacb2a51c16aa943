/*
 * Callback interface whose single method hands a listener two string values taken together from
 * one answer.
 */
package com.zenbefen.android.factory.callbacks;

/**
 * Receives two values taken from one response (e.g. praise count and praise state).
 */
public interface IMultiParamsRequestListenter {
    void next(String first, String second);
}
