package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class User19MyRemindBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
