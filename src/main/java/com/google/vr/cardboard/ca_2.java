package com.google.vr.cardboard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** Opens the Cardboard app's store page. */
class ca_2 implements DialogInterface.OnClickListener {
    private final Context a;

    ca_2(Context context) {
        this.a = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        a.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.google.samples.apps.cardboarddemo")));
    }
}
