package com.zenbefen.android.factory;

/**
 * Favourites screen of the default user center: the same screen as the style-19 favourites (tabs
 * of collected columns, edit mode with select-all and delete). The static select-all flag that
 * the favourite list adapter resets through setChoose is the one this screen reads.
 */
public class ModUserCenterDefaultFavoriteActivity extends ModUserCenterStyle19FavoriteActivity {
}
