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
                ((i2.a_2) subscriptionManager.billingClient).d(new ReconnectCallback(subscriptionManager));
                break;
            }
            case 1: {
                BreathSession breathSession = (BreathSession) ((TaskRunnable) ((TaskRunnable) ((TaskRunnable) ((TaskRunnable) this.target).target).target).target).target;
                breathSession.start();
                break;
            }
            case 2: {
                TaskRunnable taskRunnable = (TaskRunnable) this.target;
                TaskRunnable taskRunnable2 = (TaskRunnable) taskRunnable.target;
                if (!((BreathSession) ((TaskRunnable) taskRunnable2.target).target).stopped) {
                    TaskRunnable taskRunnable3 = (TaskRunnable) taskRunnable.target;
                    if (System.currentTimeMillis() - ((BreathSession) ((TaskRunnable) taskRunnable3.target).target).finalToast.getDuration() >= 500) {
                        TaskRunnable taskRunnable4 = (TaskRunnable) taskRunnable.target;
                        ((BreathSession) ((TaskRunnable) taskRunnable4.target).target).finalToast.cancel();
                    }
                    TaskRunnable taskRunnable5 = (TaskRunnable) taskRunnable.target;
                    BreathSession breathSession2 = (BreathSession) ((TaskRunnable) taskRunnable5.target).target;
                    breathSession2.playCount++;
                    TaskRunnable taskRunnable6 = (TaskRunnable) taskRunnable.target;
                    if (((BreathSession) ((TaskRunnable) taskRunnable6.target).target).playCount < ((BreathSession) ((TaskRunnable) taskRunnable6.target).target).intervalSeconds) {
                        TaskRunnable taskRunnable7 = (TaskRunnable) taskRunnable.target;
                        ((BreathSession) ((TaskRunnable) taskRunnable7.target).target).start();
                    } else {
                        TaskRunnable taskRunnable8 = (TaskRunnable) taskRunnable.target;
                        ((BreathSession) ((TaskRunnable) taskRunnable8.target).target).playCount = 0;
                        TaskRunnable taskRunnable9 = (TaskRunnable) taskRunnable.target;
                        ((BreathSession) ((TaskRunnable) taskRunnable9.target).target).handler.postDelayed(new TaskRunnable(this, 1), ((BreathSession) ((TaskRunnable) taskRunnable9.target).target).durationMillis);
                    }
                }
                break;
            }
            case 3: {
                TaskRunnable taskRunnable = (TaskRunnable) this.target;
                TaskRunnable taskRunnable2 = (TaskRunnable) taskRunnable.target;
                if (!((BreathSession) taskRunnable2.target).stopped) {
                    if (System.currentTimeMillis() - ((BreathSession) taskRunnable2.target).infoToast.getDuration() >= 500) {
                        ((BreathSession) taskRunnable2.target).infoToast.cancel();
                    }
                    BreathSession breathSession = (BreathSession) taskRunnable2.target;
                    if (breathSession.soundEnabled) {
                        breathSession.finalToast.show();
                        ((BreathSession) taskRunnable2.target).fourthPlayer.start();
                    }
                    BreathSession breathSession2 = (BreathSession) taskRunnable2.target;
                    breathSession2.handler.postDelayed(new TaskRunnable(this, 2), breathSession2.countC);
                }
                break;
            }
            case 4: {
                TaskRunnable taskRunnable = (TaskRunnable) this.target;
                if (!((BreathSession) taskRunnable.target).stopped) {
                    TaskRunnable taskRunnable2 = (TaskRunnable) this.target;
                    if (System.currentTimeMillis() - ((BreathSession) taskRunnable2.target).alertToast.getDuration() >= 500) {
                        TaskRunnable taskRunnable3 = (TaskRunnable) this.target;
                        ((BreathSession) taskRunnable3.target).alertToast.cancel();
                    }
                    TaskRunnable taskRunnable4 = (TaskRunnable) this.target;
                    ((BreathSession) taskRunnable4.target).infoToast.show();
                    TaskRunnable taskRunnable5 = (TaskRunnable) this.target;
                    ((BreathSession) taskRunnable5.target).thirdPlayer.start();
                    TaskRunnable taskRunnable6 = (TaskRunnable) this.target;
                    ((BreathSession) taskRunnable6.target).handler.postDelayed(new TaskRunnable(this, 3), ((BreathSession) taskRunnable6.target).countB);
                }
                break;
            }
            case 5: {
                BreathSession breathSession = (BreathSession) this.target;
                if (!breathSession.stopped) {
                    if (System.currentTimeMillis() - ((BreathSession) this.target).warningToast.getDuration() >= 500) {
                        ((BreathSession) this.target).warningToast.cancel();
                    }
                    if (((BreathSession) this.target).vibrationEnabled) {
                        ((BreathSession) this.target).alertToast.show();
                        ((BreathSession) this.target).secondPlayer.start();
                    }
                    ((BreathSession) this.target).handler.postDelayed(new TaskRunnable(this, 4), ((BreathSession) this.target).countA);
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
