/*
 * Declares no fields or methods; instances carry no state beyond their type.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ThirdVideoStatisticsBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
