package com.zenbefen.android.factory.images;

/**
 * The folder picture grid opened from the group-buy flow ("camera_is_from_groupbuy"); it picks
 * pictures the same way as ImageGridActivity.
 */
public class ImageGroupBuyGridActivity extends ImageGridActivity {
}
