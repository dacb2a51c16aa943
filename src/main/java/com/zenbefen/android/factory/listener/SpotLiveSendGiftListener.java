/*
 * A single callback; number is the chosen quantity of the one gift in data.
 */
package com.zenbefen.android.factory.listener;

import com.zenbefen.android.factory.bean.SpotLiveGiftBean;

/**
 * The gift panel's "send": which gift and how many.
 */
public interface SpotLiveSendGiftListener {
    void onLiveSendGift(SpotLiveGiftBean data, int number);
}
