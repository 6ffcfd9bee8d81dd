/*
 * A dialog button listener that, for any button, views a page: the string is parsed into a Uri
 * once, and each click starts an ACTION_VIEW intent for that Uri through the stored context.
 */
package com.google.vr.cardboard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** Opens the Cardboard help page, or the page it is given. */
class Z implements DialogInterface.OnClickListener {
    private final Context context;
    private final Uri page;

    Z(Context context) {
        this(context, "https://support.google.com/cardboard");
    }

    Z(Context context, String page) {
        this.context = context;
        this.page = Uri.parse(page);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, page));
    }
}
