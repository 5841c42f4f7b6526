/*
 * A Handler.Callback that returns false for every message, so the Handler's own handleMessage
 * still runs after it.
 */
package handler;

import android.os.Handler;
import android.os.Message;

/** Main-looper handler callback of UiDefaults; no message is ever sent to it, so it handles none. */
public final class MessageCallback implements Handler.Callback {
    public final int kind;

    public MessageCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }
}
