/*
 * Does all its styling in show. The message, duration and layout holder given to the constructor
 * are used only then: the text goes into the holder's text view, and the holder's container
 * becomes the toast's view. The two branches differ only in text colour, so any change to
 * placement or typeface has to be made in both.
 */
package app.referral;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import dialogs.DialogLayoutFactory;

/**
 * Toast with bold text shown at the bottom; style 0 uses black text, any other style white text.
 */
public final class CustomToast extends Toast {
    public final int style;
    public final String message;
    public final int duration;
    /**
     * Stored as Object, but cast back to DialogLayoutFactory in both branches of show.
     */
    public final Object toastView;
    /**
     * Only stores its arguments; nothing is drawn or styled until show is called.
     */
    public CustomToast(Context context, String text, int duration, DialogLayoutFactory toastView, int style) {
            super(context);
            this.style = style;
            this.message = text;
            this.duration = duration;
            this.toastView = toastView;
    }
    @Override
    public void show() {
        switch (style) {
            case 0:
                final int duration = this.duration;
                final String message = this.message;
                final Object toastView = this.toastView;
                DialogLayoutFactory layoutHolderError = (DialogLayoutFactory) toastView;
                layoutHolderError.textView.setText(message);
                TextView textView1 = layoutHolderError.textView;
                textView1.setTextColor(Color.BLACK);
                textView1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                // Centred horizontally, 100 pixels above the bottom edge.
                this.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
                this.setDuration(duration);
                // setView must come before super.show; the container holds the text view that was
                // just updated.
                this.setView(layoutHolderError.container);
                super.show();

                break;
            default:
                // The same steps as style 0, except that the text is white.
                final int durationWarning = this.duration;
                final String messageWarning = this.message;
                final Object toastViewWarning = this.toastView;
                DialogLayoutFactory layoutHolderWarning = (DialogLayoutFactory) toastViewWarning;
                layoutHolderWarning.textView.setText(messageWarning);
                TextView toastTextWarning = layoutHolderWarning.textView;

                toastTextWarning.setTextColor(Color.WHITE);
                toastTextWarning.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                this.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
                this.setDuration(durationWarning);
                this.setView(layoutHolderWarning.container);

                super.show();

                break;

        }
    }

}
