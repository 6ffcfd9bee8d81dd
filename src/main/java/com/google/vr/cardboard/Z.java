package com.google.vr.cardboard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** Opens the Cardboard help page, or the page it is given. */
class Z implements DialogInterface.OnClickListener {
    private final Context a;
    private final Uri b;

    Z(Context context) {
        this(context, "https://support.google.com/cardboard");
    }

    Z(Context context, String page) {
        this.a = context;
        this.b = Uri.parse(page);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        a.startActivity(new Intent(Intent.ACTION_VIEW, b));
    }
}
