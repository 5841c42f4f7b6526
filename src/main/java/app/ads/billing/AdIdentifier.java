/*
 * Binder interface exposing two text values, each read through a remote call.
 */
package app.ads.billing;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdIdentifier extends IInterface {
    String getPrimaryText() throws RemoteException;

    String getSecondaryText() throws RemoteException;
}
