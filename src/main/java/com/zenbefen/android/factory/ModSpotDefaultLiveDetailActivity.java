package com.zenbefen.android.factory;

/**
 * A topic with a live stream opened from the default spot lists when attrs/spotLiveDetailStyle
 * names no screen; the live detail the module uses by default does that work with the "id".
 */
public class ModSpotDefaultLiveDetailActivity extends ModSpotStyle7LiveDetail2Activity {
}
