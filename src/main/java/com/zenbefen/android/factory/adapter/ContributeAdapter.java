/*
 * Subclass of ContributeStyle6Adapter that passes the hosting context's own class name as the
 * return screen, so the context given must be that screen.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;

/**
 * Contribution rows of the contribution search screen; the rows are those of the contribution
 * list (ContributeStyle6Adapter), with the searching screen as the screen to come back to after
 * a login.
 */
public class ContributeAdapter extends ContributeStyle6Adapter {

    public ContributeAdapter(Context context, String sign) {
        super(context, sign, context.getClass().getName());
    }
}
