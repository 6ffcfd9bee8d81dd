/*
 * Finds the Activity behind a Context that may be wrapped in ContextWrapper layers, and reads a
 * ComponentName from it. An object of type ea is asked for its name directly and is never
 * unwrapped.
 */
package com.google.vr.cardboard;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;

public class h {
    public h() {
        super();
    }

    // Walks the ContextWrapper chain until an Activity is found.
    public static Activity a(Context context) {
        // Each pass peels one wrapper; the loop stops when a wrapper returns itself as its base,
        // so a self-referencing wrapper cannot spin forever.
        while(true) {
            if(context instanceof Activity) {
                return (Activity) context;
            }

            if(!(context instanceof ContextWrapper)) {
                return null;
            }

            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if(baseContext == context) {
                return null;
            }

            context = baseContext;
        }
    }

    /**
     * Returns null when the context is not ea and no Activity is found in its wrapper chain.
     */
    public static ComponentName b(Context context) {
        ComponentName componentName;
        if(context instanceof ea) {
            componentName = ((ea) context).b();
        }
        else {
            Activity activity = h.a(context);
            if(activity != null) {
                componentName = activity.getComponentName();
            }
            else {
                return null;
            }
        }

        return componentName;
    }
}
