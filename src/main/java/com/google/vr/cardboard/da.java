package com.google.vr.cardboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for showing Cardboard dialogs.
 */
public class da {

  public static D a = new D();
  public static Builder b;

  /** Launches the Cardboard configuration activity. */
  public static void a(Context context) {
    PackageManager manager = context.getPackageManager();
    Intent intent = new Intent();
    intent.setAction("com.google.vrtoolkit.cardboard.CONFIGURE");
    String packageName;

    // Find the highest priority activity ("the highest bid").
    List<ResolveInfo> infos = manager.queryIntentActivities(intent, /* flags= */ 0);
    List<Intent> matchingIntents = new ArrayList<>();
    // Stays null until the first accepted package is seen, so the first priority always becomes
    // the maximum whatever its value.
    Integer maxPriority = null;
    for (ResolveInfo info : infos) {
      packageName = info.activityInfo.packageName;
      if (!u.a(packageName)) {
        // Skip packages that are not accepted.
        continue;
      }
      // Raise the priority by one for packages that pass the context-based check.
      int priority = info.priority;
      if (u.a(context, packageName)) {
        // A package that passes both checks outranks an equally listed one that passes only the
        // first; for example priorities 5 and 5 become 6 and 5.
        priority++;
      }
      if (maxPriority == null) {
        maxPriority = priority;
      } else if (priority > maxPriority) {
        maxPriority = priority;
        // Since the priority of this new intent is higher than all previous ones, these
        // old intents can all be cleared out.
        matchingIntents.clear();
      } else if (priority < maxPriority) {
        continue;
      }
      Intent clsIntent = new Intent(intent);
      clsIntent.setClassName(packageName, info.activityInfo.name);
      matchingIntents.add(clsIntent);
    }

    // This runs even when no activity matched, before the no-Cardboard dialog is shown.
    if (!ga.b(context)) {
      a.a(context);
    }

    // Show a dialog if there wasn't any matching intents.
    Intent intentToStart;
    if (matchingIntents.isEmpty()) {
      c(context);
      return;
    } else if (matchingIntents.size() == 1) {
      // Launch the config intent for the highest priority activity.
      intentToStart = matchingIntents.get(0);
    } else {
      // Show a disambiguation dialog.
      intentToStart = intent;
    }
    context.startActivity(intentToStart);
  }

  private static Builder b(Context context) {
    // A builder assigned to the static field is reused for every dialog instead of a themed one
    // being created.
    if (b != null) {
      return b;
    }

    return new Builder(context, A.GvrDialogTheme);
  }

  private static void c(Context context) {
    ca okListener = new ca(context);
    Builder builder = b(context);
    builder
        .setTitle(z.dialog_title)
        .setMessage(z.dialog_message_no_cardboard)
        .setPositiveButton(z.go_to_playstore_button, okListener)
        .setNegativeButton(z.cancel_button, null);
    a(context, builder.create());
  }

  /**
   * Shows an informational dialog.
   *
   * <p>Takes in optional callbacks to run for when a dialog is cancelled.
   */
  public static AlertDialog a(
      Context context,
      int titleResId,
      int messageResId,
      Runnable cancelCallback) {
    Z helpListener = new Z(context);
    Builder builder = b(context);
    builder
        .setTitle(titleResId)
        .setMessage(messageResId)
        .setCancelable(false)
        .setPositiveButton(z.dialog_button_open_help_center, helpListener)
        .setNegativeButton(z.dialog_button_got_it, new aa());

    // With no callback no cancel listener is set; the dialog is also made non-cancelable, so this
    // mainly covers programmatic cancels.
    if (cancelCallback != null) {
      builder.setOnCancelListener(new ba(cancelCallback));
    }

    AlertDialog dialog = builder.create();
    // Together with setCancelable(false), only one of the two buttons dismisses the dialog.
    dialog.setCanceledOnTouchOutside(false);
    a(context, dialog);
    return dialog;
  }

  private static AlertDialog a(Context context, AlertDialog dialog) {
    // Make the dialog window not focusable while it is shown
    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    // Show the dialog
    dialog.show();
    // Copy the activity's system UI visibility to the dialog
    Activity activity = h.a(context);
    // When the context yields no activity, the dialog keeps its own system UI visibility.
    if (activity != null) {
      dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow()
                                                                      .getDecorView()
                                                                      .getSystemUiVisibility());
    }
    // Clear the not focusable flag from the window
    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    return dialog;
  }
}
