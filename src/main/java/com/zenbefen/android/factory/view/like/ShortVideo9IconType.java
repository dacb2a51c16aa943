package com.zenbefen.android.factory.view.like;

/**
 * Icon shape for the like effect: heart, thumb or star.
 */
public enum ShortVideo9IconType {

    Heart,	/*爱心*/
    Thumb,	/*拇指*/
    Star;	/*五角星*/

}
