/*
 * Orders SortModel entries by their sort letters: equal letters tie, "@" goes before every other
 * value, "#" goes after every other value, and any other pair uses plain String ordering.
 */
package com.zenbefen.android.factory.sort;

import java.util.Comparator;

/**
 * 排序
 */
public class PinyinComparator implements Comparator<SortModel> {

    public int compare(SortModel o1, SortModel o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("@")|| o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#")|| o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }

}
