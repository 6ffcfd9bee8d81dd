/*
 * Orders frame file paths by String.compareTo, so LoadingUtils.listAnimationFiles plays frames in
 * lexicographic path order; the stored owner does not affect the result.
 */
package com.brilerel.vrlib;

import java.util.Comparator;

class PathComparator implements Comparator<String> {
    final LoadingUtils owner;

    PathComparator(LoadingUtils owner) {
        this.owner = owner;
    }

    @Override
    public int compare(String s, String s1) {
        return compareNames(s, s1);
    }

    public int compareNames(String s, String s1) {
        return s.compareTo(s1);
    }
}
