package com.google.vr.cardboard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** Opens the Cardboard help page. */
class Z implements DialogInterface.OnClickListener {
    private final Context a;

    Z(Context context) {
        this.a = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.google.com/cardboard")));
    }
}
