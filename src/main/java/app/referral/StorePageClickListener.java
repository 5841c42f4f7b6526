/*
 * Starts a VIEW intent for the store page of the running app's own package. kind is stored but
 * never consulted.
 */
package app.referral;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The update dialog's button (DialogShowListener): opens the app's store page and leaves the
 * dialog open, so the update stays required.
 */
public final class StorePageClickListener implements View.OnClickListener {
    public final Context context;
    public final int kind;

    public StorePageClickListener(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The package name is read from the context when the button is clicked. startActivity
        // throws ActivityNotFoundException when no app handles the intent.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }
}
