/*
 * Constants for the member component; the enum's constant names are compared with the server's
 * currency_type values, so renaming one stops it matching.
 */
package com.zenbefen.android.factory.constants;

/**
 * Constants of the member component. CURRENCY_TYPE names are the values of the server's
 * "currency_type" field.
 */
public class CompLoginConstant {

    public enum CURRENCY_TYPE {
        gold, credit
    }
}
