/*
 * Inflates one of two toast layouts, chosen by the caller through inflateNight or inflateDay, and
 * finds its message view; both layouts must hold a view with id toastText, or textView is null.
 */
package dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorbevik.R;

/**
 * Holds the view of a custom toast: container is the root given to Toast.setView and textView
 * shows the message. The night layout is light with black text, the day layout dark with white text.
 */
public final class DialogLayoutFactory {
    public final View container;
    public final TextView textView;

    private DialogLayoutFactory(View container) {
        this.container = container;
        this.textView = container.findViewById(R.id.toastText);
    }

    /**
     * No parent is given, so the container is returned detached.
     */
    public static DialogLayoutFactory inflateNight(LayoutInflater inflater) {
        return new DialogLayoutFactory(inflater.inflate(R.layout.toast_night, null, false));
    }

    public static DialogLayoutFactory inflateDay(LayoutInflater inflater) {
        return new DialogLayoutFactory(inflater.inflate(R.layout.toast_day, null, false));
    }
}
