package app.referral;

import android.util.Log;

import app.ads.billing.SubscriptionManager;

import java.io.IOException;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                Log.d("Subscription", "Intentando reconectar al servicio de facturación...");
                SubscriptionManager subscriptionManager = (SubscriptionManager) this.target;
                ((app.tasks.PlayBillingClient) subscriptionManager.billingClient).connect(new BillingSubscriptionListener(subscriptionManager));
                break;
            }
            case 1: {
                AlertSoundController breathSession = (AlertSoundController) ((TaskRunnable) ((TaskRunnable) ((TaskRunnable) ((TaskRunnable) this.target).target).target).target).target;
                breathSession.start();
                break;
            }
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
            case 6: {
                k8.c_2 sinkBuffer = (k8.c_2) this.target;
                try {
                    if (sinkBuffer.q != null && sinkBuffer.b.size() > 0) {
                        sinkBuffer.q.write(sinkBuffer.b, sinkBuffer.b.size());
                    }
                } catch (IOException e) {
                    ((k8.n_2) sinkBuffer.d).p(e);
                }
                sinkBuffer.b.close();
                try {
                    if (sinkBuffer.q != null) {
                        sinkBuffer.q.close();
                    }
                } catch (IOException e) {
                    ((k8.n_2) sinkBuffer.d).p(e);
                }
                try {
                    if (sinkBuffer.r != null) {
                        sinkBuffer.r.close();
                    }
                } catch (IOException e) {
                    ((k8.n_2) sinkBuffer.d).p(e);
                }
                break;
            }
            default: {
                k8.n_2 streamManager = (k8.n_2) this.target;
                streamManager.o.execute(streamManager.t);
                synchronized (((k8.n_2) this.target).k) {
                    k8.n_2 lockedManager = (k8.n_2) this.target;
                    lockedManager.D = Integer.MAX_VALUE;
                    lockedManager.t();
                }
            }
        }
    }
}
