package com.zenbefen.android.factory;

/**
 * A live topic opened from the default spot lists (SpotIndexAdapter, SpotItemView2,
 * SpotBaseItemView) with its "id": the live detail with the intro tab does that work, showing the
 * topic's picture when it has no stream.
 */
public class ModSpotDefaultDetailActivity extends ModSpotStyle7LiveDetailActivity {
}
