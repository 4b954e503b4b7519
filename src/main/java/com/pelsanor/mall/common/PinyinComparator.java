package com.pelsanor.mall.common;

import com.pelsanor.mall.model.SPCity;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SPCity> {

    @Override
    public int compare(SPCity o1, SPCity o2) {

        // Equal initials compare equal. Otherwise "@" always sorts first and "#" always last,
        // and other initials compare as plain strings.
        if (o1.getInitial().equals(o2.getInitial())) {
            return 0;
        } else if (o1.getInitial().equals("@")
                || o2.getInitial().equals("#")) {
            return -1;
        } else if (o1.getInitial().equals("#")
                || o2.getInitial().equals("@")) {
            return 1;
        } else {
            return o1.getInitial().compareTo(o2.getInitial());
        }

    }
}
