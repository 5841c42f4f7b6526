/*
 * Guards the billing service object with one lock. connect creates it, isReady reports whether it
 * exists, and querySkuDetails and launchPurchase answer serviceDisconnected until it does.
 * Product-detail queries run as a Callable on a single daemon thread through submit, which also
 * schedules a timeout on the main-looper handler; purchases call the service on the caller's
 * thread. Every outcome reaches its listener by a post to that handler, so no callback runs on the
 * background thread. The handler and the executor are created lazily under the same lock.
 */
package app.tasks;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zzan;
import com.google.android.gms.internal.play_billing.zze;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import app.ads.billing.SubscriptionManager;
import app.referral.BillingSubscriptionListener;

/* The app's Play Billing client. It binds the Play Store billing service (zzan), loads product
 * details, launches purchases (results go to SubscriptionManager.onPurchasesUpdated) and holds the
 * state the owned-purchases query (AsyncTaskCallable kind 0) reads. Listeners are called on the
 * main thread, service queries run on one background thread. */
public class PlayBillingClient {
    private static final String TAG = "BillingClient";

    public final FeatureFlags featureFlags;
    /**
     * The application context, not the activity, so this client does not keep the activity that
     * built it; it supplies the package name sent with each service call.
     */
    public final Context context;
    /**
     * Receives every launchPurchase outcome, success or failure, on the main thread.
     */
    public final SubscriptionManager purchasesUpdatedListener;
    /**
     * Guards service, handler and executor; every read or lazy creation of them takes this lock.
     */
    public final Object lock = new Object();
    /**
     * Null until connect; isReady treats non-null as connected.
     */
    public zzan service;
    /**
     * Set to true together with apiV19Supported when connect creates the service.
     */
    public boolean extraParamsSupported;
    /**
     * Chooses which of the two version numbers launchPurchase passes to purchase.
     */
    public boolean apiV19Supported;
    // Obfuscated account id sent with queries; none is set.
    public String extraParam;
    /**
     * Wall-clock milliseconds at construction.
     */
    public final long extraTimestamp;
    /**
     * Created on first use by callbackHandler.
     */
    private Handler handler;
    /**
     * Created on first use by backgroundExecutor.
     */
    private ExecutorService executor;

    public PlayBillingClient(FeatureFlags featureFlags, Activity activity, SubscriptionManager purchasesUpdatedListener) {
        this.featureFlags = featureFlags;
        this.context = activity.getApplicationContext();
        this.purchasesUpdatedListener = purchasesUpdatedListener;
        this.extraTimestamp = System.currentTimeMillis();
    }

    public final boolean isReady() {
        // The lock is taken because connect may set service from another thread.
        synchronized (lock) {
            return service != null;
        }
    }

    // Binds the billing service (once) and reports the setup result to the listener.
    public final void connect(final BillingSubscriptionListener listener) {
        // Only the first call creates the service and sets the flags; later calls keep them and
        // still report ok.
        synchronized (lock) {
            if (service == null) {
                service = new zzan();
                extraParamsSupported = true;
                apiV19Supported = true;
            }
        }
        // The listener gets the setup result on the main thread after connect returns, never
        // inside the call; in this code the result is always ResultCodes.ok.
        callbackHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.querySubscriptions(ResultCodes.ok);
            }
        });
    }

    // Loads the details of params.skusList (type params.skuType); the listener gets one SkuDetails per product.
    public final void querySkuDetails(SkuDetailsParams params, final BillingSubscriptionListener listener) {
        // When not connected the listener still gets a callback, with serviceDisconnected and null
        // details, posted to the main thread.
        if (!isReady()) {
            deliverSkuDetails(listener, ResultCodes.serviceDisconnected, null);
            return;
        }
        final String itemType = params.skuType;
        // The id list is copied now, so changes to params after this call do not reach the
        // background query.
        final List<String> productIds = new ArrayList<String>(params.skusList);
        Callable task = new Callable() {
            @Override
            public Object call() {
                BillingResult result;
                List details = null;
                try {
                    zzan billingService;
                    // The service is read under the lock but called outside it, so a slow service
                    // call does not hold up other threads that wait on lock.
                    synchronized (lock) {
                        billingService = service;
                    }
                    Bundle reply = billingService.getSkuDetails(3, context.getPackageName(), itemType, productIds);
                    result = resultOf(reply);
                    // Only response code 0 parses DETAILS_LIST, and each JSON string becomes one
                    // SkuDetails in the order returned. Any other code delivers the result with
                    // null details.
                    if (result.responseCode == 0) {
                        details = new ArrayList();
                        for (String json : reply.getStringArrayList("DETAILS_LIST")) {
                            details.add(new SkuDetails(json));
                        }
                    }
                } catch (DeadObjectException e) {
                    // A dead binder maps to serviceDisconnected. Every other exception, including
                    // a missing DETAILS_LIST (the loop then hits null), maps to error.
                    result = ResultCodes.serviceDisconnected;
                } catch (Exception e) {
                    zze.zzm(TAG, "querySkuDetailsAsync got a remote exception (try to reconnect).", e);
                    result = ResultCodes.error;
                }
                // Every outcome of the task, success or failure, goes through deliverSkuDetails,
                // so the listener always runs on the main thread.
                deliverSkuDetails(listener, result, details);
                return null;
            }
        };
        Runnable onTimeout = new Runnable() {
            @Override
            public void run() {
                // The timeout reaches the listener through handlePurchases, the same method that
                // receives normal results, with serviceTimeout and null details.
                listener.handlePurchases(ResultCodes.serviceTimeout, null);
            }
        };
        // 30000 ms is requested, and submit fires the timeout at 95% of it, 28500 ms. A null
        // Future means the task never started, and the listener gets connectionFailureResult
        // instead.
        if (submit(task, 30000L, onTimeout, callbackHandler(), backgroundExecutor()) == null) {
            deliverSkuDetails(listener, connectionFailureResult(), null);
        }
    }

    // Asks the Play Store to buy the first product of params; the outcome also goes to onPurchasesUpdated.
    public final BillingResult launchPurchase(Activity activity, BillingParams params) {
        BillingResult result;
        List purchases = null;
        if (!isReady()) {
            result = ResultCodes.serviceDisconnected;
        } else {
            // Only the first SkuDetails is bought. params.skuDetails must be non-empty, because
            // get(0) runs outside the try and an empty list throws out of this method.
            SkuDetails details = (SkuDetails) params.skuDetails.get(0);
            Bundle extras = new Bundle();
            extras.putBoolean("isOfferPersonalized", params.isOfferPersonalized);
            // The replacement mode is sent only when updateParams is given.
            if (params.updateParams != null) {
                extras.putInt("subscriptionReplacementMode", params.updateParams.replacementMode);
            }
            try {
                zzan billingService;
                synchronized (lock) {
                    billingService = service;
                }
                // The product id and the type both come from the first SkuDetails.
                Bundle reply = billingService.purchase(apiV19Supported ? 19 : 9, context.getPackageName(), details.b.optString("productId"), details.getType(), extras);
                result = resultOf(reply);
                // On code 0 the reply's purchase data and signature become a one-element list; any
                // other code leaves purchases null.
                if (result.responseCode == 0) {
                    purchases = new ArrayList();
                    purchases.add(new Purchase(reply.getString("INAPP_PURCHASE_DATA"), reply.getString("INAPP_DATA_SIGNATURE")));
                }
            } catch (DeadObjectException e) {
                result = ResultCodes.serviceDisconnected;
            } catch (Exception e) {
                zze.zzm(TAG, "Exception while launching billing flow. Try to reconnect", e);
                result = ResultCodes.error;
            }
        }
        // The same result is returned now and also posted to purchasesUpdatedListener, so a caller
        // that listens there sees each outcome twice: here, and later on the main thread.
        final BillingResult delivered = result;
        final List deliveredPurchases = purchases;
        callbackHandler().post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(delivered, deliveredPurchases);
            }
        });
        return result;
    }

    public final Handler callbackHandler() {
        synchronized (lock) {
            // One Handler on the main looper, created once; every callback in this class is posted
            // through it.
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            return handler;
        }
    }

    public final ExecutorService backgroundExecutor() {
        synchronized (lock) {
            // One daemon thread named PlayBillingLibrary runs all queries in submission order, so
            // a slow query delays the next one; as a daemon it does not keep the JVM alive.
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable runnable) {
                        Thread thread = new Thread(runnable, "PlayBillingLibrary");
                        thread.setDaemon(true);
                        return thread;
                    }
                });
            }
            return executor;
        }
    }

    // Result for a query that could not be started.
    public final BillingResult connectionFailureResult() {
        // When connected, a query that could not start is reported as an internal error; when not
        // connected, as serviceDisconnected.
        return isReady() ? ResultCodes.error : ResultCodes.serviceDisconnected;
    }

    public final void logResult(int reason, int operation, BillingResult result) {
        // One log line, for example "Billing operation 9 reason 24: -3 Timeout communicating with
        // service." from PurchasesQueryTimeout.
        zze.zzk(TAG, "Billing operation " + operation + " reason " + reason + ": " + result.responseCode + " " + result.debugMessage);
    }

    public final void reportFailure(int reason, int operation, BillingResult result) {
        // Only logs; nothing is counted or sent anywhere.
        logResult(reason, operation, result);
    }

    public final void reportFailureWithDetails(int reason, int operation, BillingResult result, String details) {
        logResult(reason, operation, result);
        // The details go on a second log line after the result.
        zze.zzk(TAG, details);
    }

    // Runs task on executor; onTimeout runs (on handler) if it has not finished after about timeoutMillis. Null if it could not be started.
    public static Future submit(Callable task, long timeoutMillis, final Runnable onTimeout, Handler handler, ExecutorService executor) {
        try {
            final Future future = executor.submit(task);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Tasks that already finished or were cancelled are skipped, so a normal
                    // completion gives no timeout callback; the delayed runnable stays queued and
                    // then does nothing.
                    if (!future.isDone() && !future.isCancelled()) {
                        future.cancel(true);
                        zze.zzl(TAG, "Async task is taking too long, cancel it!");
                        if (onTimeout != null) {
                            onTimeout.run();
                        }
                    }
                }
            }, (long) (timeoutMillis * 0.95d));
            return future;
        } catch (Exception e) {
            zze.zzm(TAG, "Async task throws exception!", e);
            return null;
        }
    }

    /**
     * Builds a new BillingResult for each reply, never one of the ResultCodes instances. A code 0
     * read here therefore matches ResultCodes.ok only by responseCode, not by reference.
     */
    private static BillingResult resultOf(Bundle reply) {
        BillingResult result = new BillingResult();
        result.responseCode = zze.zzb(reply, TAG);
        result.debugMessage = zze.zzh(reply, TAG);
        return result;
    }

    /**
     * Every product-detail outcome, success or failure, reaches handlePurchases on the main thread
     * through this post.
     */
    private void deliverSkuDetails(final BillingSubscriptionListener listener, final BillingResult result, final List details) {
        callbackHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.handlePurchases(result, details);
            }
        });
    }
}
