/*
 * Orders asset file names by String.compareTo, so LoadingUtils.loadAssetBitmaps decodes frames in
 * lexicographic name order; the stored owner does not affect the result.
 */
package com.brilerel.vrlib;

import java.util.Comparator;

class AssetNameComparator implements Comparator<String> {
    final LoadingUtils owner;

    AssetNameComparator(LoadingUtils owner) {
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
