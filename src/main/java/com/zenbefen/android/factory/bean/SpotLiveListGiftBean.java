/*
 * Wraps a list of SpotLiveGiftBean under result; the list is null until set and is returned as the
 * same instance, not a copy.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

public class SpotLiveListGiftBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<SpotLiveGiftBean> result;

    public List<SpotLiveGiftBean> getResult() {
        return result;
    }

    public void setResult(List<SpotLiveGiftBean> result) {
        this.result = result;
    }
}
