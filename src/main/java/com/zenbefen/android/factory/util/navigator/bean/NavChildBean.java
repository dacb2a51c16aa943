/*
 * Serializable child entry of a NavBean list; it declares no fields.
 */
package com.zenbefen.android.factory.util.navigator.bean;

import java.io.Serializable;

public class NavChildBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
