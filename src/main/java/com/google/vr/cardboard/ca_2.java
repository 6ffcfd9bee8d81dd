package com.google.vr.cardboard;

import android.content.Context;

/** Opens the Cardboard app's store page. */
class ca_2 extends Z {
    ca_2(Context context) {
        super(context, "https://play.google.com/store/apps/details?id=com.google.samples.apps.cardboarddemo");
    }
}
