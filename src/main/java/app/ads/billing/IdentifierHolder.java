/*
 * Wraps an AdIdentifier as a MuteThisAdReason whose text is fetched once, at construction, and
 * returned by toString.
 */
package app.ads.billing;

import android.os.RemoteException;

import com.google.android.gms.ads.MuteThisAdReason;

import app.util.AdLog;

public final class IdentifierHolder implements MuteThisAdReason {
    public final AdIdentifier source;
    public final String text;

    public IdentifierHolder(AdIdentifier source) {
        this.source = source;

        String primaryText;
        try {
            primaryText = source.getPrimaryText();
        } catch (RemoteException e) {
            AdLog.error("", e);
            primaryText = null;
        }

        this.text = primaryText;
    }

    @Override
    public final String toString() {
        return text;
    }
}
