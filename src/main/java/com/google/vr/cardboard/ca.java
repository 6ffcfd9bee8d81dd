package com.google.vr.cardboard;

import android.content.Context;

/** Opens the Cardboard app's store page. */
class ca extends Z {
    ca(Context context) {
        // Click handling is Z's; only the page opened differs.
        super(context, "https://play.google.com/store/apps/details?id=com.google.samples.apps.cardboarddemo");
    }
}
