/*
 * One Runnable type whose kind selects unrelated jobs: reconnecting a billing client, stepping an
 * alert sound sequence, flushing and closing an AsyncSink, or starting a ClientTransport's queued
 * streams. The alert sequence is a chain of delayed handler posts. Each stage wraps the previous
 * runnable as its target, so the controller is reached by walking target fields. Kind 5 holds the
 * AlertSoundController directly, kind 4 holds a kind 5 runnable, and so on down to kind 1, which
 * is four wrappers away.
 */
package app.referral;

import android.util.Log;

import app.ads.billing.SubscriptionManager;

import java.io.IOException;

import transport.AsyncSink;
import transport.ClientTransport;

public final class TaskRunnable implements Runnable {
    /**
     * kind fixes both the job and the runtime type expected in target; a wrong pairing fails with
     * ClassCastException.
     */
    public final int kind;
    public final Object target;

    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final void run() {
        switch (kind) {
            // Each reconnect attempt sends its connection result to a new
            // BillingSubscriptionListener bound to the same manager.
            case 0: {
                Log.d("Subscription", "Intentando reconectar al servicio de facturación...");
                SubscriptionManager subscriptionManager = (SubscriptionManager) this.target;
                ((app.tasks.PlayBillingClient) subscriptionManager.billingClient).connect(new BillingSubscriptionListener(subscriptionManager));
                break;
            }
            // Reached from kind 2 after a full round. Its target is the kind 2 runnable, whose
            // chain leads through kinds 3, 4 and 5 to the controller, and start() begins a new
            // sequence.
            case 1: {
                AlertSoundController breathSession = (AlertSoundController) ((TaskRunnable) ((TaskRunnable) ((TaskRunnable) ((TaskRunnable) this.target).target).target).target).target;
                breathSession.start();
                break;
            }
            // Last stage of a round. It increments playCount and restarts at once while playCount
            // is below intervalSeconds; otherwise it resets the count and waits durationMillis
            // before kind 1 restarts. Example: with intervalSeconds 3, rounds ending at counts 1
            // and 2 restart directly, and the third resets to 0 and pauses.
            case 2: {
                TaskRunnable taskRunnable = (TaskRunnable) this.target;
                TaskRunnable taskRunnable2 = (TaskRunnable) taskRunnable.target;
                if (!((AlertSoundController) ((TaskRunnable) taskRunnable2.target).target).stopped) {
                    TaskRunnable taskRunnable3 = (TaskRunnable) taskRunnable.target;
                    if (System.currentTimeMillis() - ((AlertSoundController) ((TaskRunnable) taskRunnable3.target).target).finalToast.getDuration() >= 500) {
                        TaskRunnable taskRunnable4 = (TaskRunnable) taskRunnable.target;
                        ((AlertSoundController) ((TaskRunnable) taskRunnable4.target).target).finalToast.cancel();
                    }
                    TaskRunnable taskRunnable5 = (TaskRunnable) taskRunnable.target;
                    AlertSoundController breathSession2 = (AlertSoundController) ((TaskRunnable) taskRunnable5.target).target;
                    breathSession2.playCount++;
                    TaskRunnable taskRunnable6 = (TaskRunnable) taskRunnable.target;
                    if (((AlertSoundController) ((TaskRunnable) taskRunnable6.target).target).playCount < ((AlertSoundController) ((TaskRunnable) taskRunnable6.target).target).intervalSeconds) {
                        TaskRunnable taskRunnable7 = (TaskRunnable) taskRunnable.target;
                        ((AlertSoundController) ((TaskRunnable) taskRunnable7.target).target).start();
                    } else {
                        TaskRunnable taskRunnable8 = (TaskRunnable) taskRunnable.target;
                        ((AlertSoundController) ((TaskRunnable) taskRunnable8.target).target).playCount = 0;
                        TaskRunnable taskRunnable9 = (TaskRunnable) taskRunnable.target;
                        ((AlertSoundController) ((TaskRunnable) taskRunnable9.target).target).handler.postDelayed(new TaskRunnable(this, 1), ((AlertSoundController) ((TaskRunnable) taskRunnable9.target).target).durationMillis);
                    }
                }
                break;
            }
            // Third stage: fourthPlayer and finalToast run only when soundEnabled. Kind 2 is
            // scheduled after countC milliseconds whether or not anything played.
            case 3: {
                TaskRunnable taskRunnable = (TaskRunnable) this.target;
                TaskRunnable taskRunnable2 = (TaskRunnable) taskRunnable.target;
                if (!((AlertSoundController) taskRunnable2.target).stopped) {
                    if (System.currentTimeMillis() - ((AlertSoundController) taskRunnable2.target).infoToast.getDuration() >= 500) {
                        ((AlertSoundController) taskRunnable2.target).infoToast.cancel();
                    }
                    AlertSoundController breathSession = (AlertSoundController) taskRunnable2.target;
                    if (breathSession.soundEnabled) {
                        breathSession.finalToast.show();
                        ((AlertSoundController) taskRunnable2.target).fourthPlayer.start();
                    }
                    AlertSoundController breathSession2 = (AlertSoundController) taskRunnable2.target;
                    breathSession2.handler.postDelayed(new TaskRunnable(this, 2), breathSession2.countC);
                }
                break;
            }
            // Second stage: always shows infoToast and plays thirdPlayer, then schedules kind 3
            // after countB.
            case 4: {
                TaskRunnable taskRunnable = (TaskRunnable) this.target;
                if (!((AlertSoundController) taskRunnable.target).stopped) {
                    TaskRunnable taskRunnable2 = (TaskRunnable) this.target;
                    if (System.currentTimeMillis() - ((AlertSoundController) taskRunnable2.target).alertToast.getDuration() >= 500) {
                        TaskRunnable taskRunnable3 = (TaskRunnable) this.target;
                        ((AlertSoundController) taskRunnable3.target).alertToast.cancel();
                    }
                    TaskRunnable taskRunnable4 = (TaskRunnable) this.target;
                    ((AlertSoundController) taskRunnable4.target).infoToast.show();
                    TaskRunnable taskRunnable5 = (TaskRunnable) this.target;
                    ((AlertSoundController) taskRunnable5.target).thirdPlayer.start();
                    TaskRunnable taskRunnable6 = (TaskRunnable) this.target;
                    ((AlertSoundController) taskRunnable6.target).handler.postDelayed(new TaskRunnable(this, 3), ((AlertSoundController) taskRunnable6.target).countB);
                }
                break;
            }
            // First stage, which holds the controller directly. alertToast and secondPlayer run
            // only when vibrationEnabled, and kind 4 is scheduled after countA. Once stopped is
            // set, the next stage that checks it posts nothing further, which ends the chain.
            case 5: {
                AlertSoundController breathSession = (AlertSoundController) this.target;
                if (!breathSession.stopped) {
                    if (System.currentTimeMillis() - ((AlertSoundController) this.target).warningToast.getDuration() >= 500) {
                        ((AlertSoundController) this.target).warningToast.cancel();
                    }
                    if (((AlertSoundController) this.target).vibrationEnabled) {
                        ((AlertSoundController) this.target).alertToast.show();
                        ((AlertSoundController) this.target).secondPlayer.start();
                    }
                    ((AlertSoundController) this.target).handler.postDelayed(new TaskRunnable(this, 4), ((AlertSoundController) this.target).countA);
                    break;
                }
                break;
            }
            // Shuts down an AsyncSink: buffered bytes are written first, then the buffer, sink and
            // socket are closed in that order. Each IOException goes to the transport's
            // onException and is not rethrown, so a failed write or close does not stop the later
            // closes.
            case 6: {
                AsyncSink sinkBuffer = (AsyncSink) this.target;
                try {
                    // Skips the write when there is no sink or nothing is buffered.
                    if (sinkBuffer.sink != null && sinkBuffer.buffer.size() > 0) {
                        sinkBuffer.sink.write(sinkBuffer.buffer, sinkBuffer.buffer.size());
                    }
                } catch (IOException e) {
                    ((ClientTransport) sinkBuffer.transport).onException(e);
                }
                sinkBuffer.buffer.close();
                try {
                    if (sinkBuffer.sink != null) {
                        sinkBuffer.sink.close();
                    }
                } catch (IOException e) {
                    ((ClientTransport) sinkBuffer.transport).onException(e);
                }
                try {
                    if (sinkBuffer.socket != null) {
                        sinkBuffer.socket.close();
                    }
                } catch (IOException e) {
                    ((ClientTransport) sinkBuffer.transport).onException(e);
                }
                break;
            }
            // Starts the transport: submits startTask to the executor, then, under the transport
            // lock, raises the stream limit to Integer.MAX_VALUE before startPendingStreams so
            // every waiting stream may start. Holding the lock makes the limit change and the
            // start of pending streams one step for other code that takes the same lock.
            default: {
                ClientTransport streamManager = (ClientTransport) this.target;
                streamManager.executor.execute(streamManager.startTask);
                synchronized (((ClientTransport) this.target).lock) {
                    ClientTransport lockedManager = (ClientTransport) this.target;
                    lockedManager.maxConcurrentStreams = Integer.MAX_VALUE;
                    lockedManager.startPendingStreams();
                }
            }
        }
    }
}
