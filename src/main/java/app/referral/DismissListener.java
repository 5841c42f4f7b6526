/*
 * Dialog button listener that dismisses its dialog on click; every mode value, including any
 * outside 0 to 3, takes the same path.
 */
package app.referral;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    public final int mode;

    /**
     * Mode is kept as given; the other listeners here pass 2, 3 and 4, and it only tells those
     * instances apart.
     */
    public DismissListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface d, int w) {
        int mode = this.mode;
        switch (mode) {
            case 0: {
                d.dismiss();
                break;
            }
            case 1: {
                d.dismiss();
                break;
            }
            case 2: {
                d.dismiss();
                break;
            }
            case 3: {
                d.dismiss();
                break;
            }
            default: {
                d.dismiss();
                break;
            }
        }
    }
}
