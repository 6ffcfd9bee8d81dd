package com.google.vr.cardboard;

import android.net.Uri;

public class ha {
    public ha() {
        super();
    }

    public static Uri a(String authority, String path) {
        return new Uri.Builder().scheme("content").authority(authority).path(path).build();
    }
}
