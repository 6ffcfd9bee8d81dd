package com.brilerel.vrlib;

import java.util.Comparator;

/**
 * Sorts asset frame names lexicographically; numeric suffixes must be zero-padded to play in
 * order.
 */
class AssetNameComparator implements Comparator {
    final LoadingUtils owner;

    AssetNameComparator(LoadingUtils owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareNames((String) obj, (String) obj1);
    }

    public int compareNames(String s, String s1) {
        return s.compareTo(s1);
    }
}
