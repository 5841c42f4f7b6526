/*
 * Drives Play Billing subscriptions for an activity: the activity constructor builds a billing
 * client and connects it, checkSubscriptionStatus queries active subscriptions, and
 * onPurchasesUpdated reacts to purchase results by flagging the view model, saving a boolean
 * preference and writing the purchase token to the user's Firestore document. The same untyped
 * fields are reused by two other constructors, one holding calendar styles and a Paint, one
 * holding ad component creators. Each instance method casts the fields to the types the activity
 * constructor stores, so it only works on an instance built that way. Static helpers create ad
 * components and report a no-ads fallback event.
 */
package app.ads.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.ads.zzbib;
import com.google.android.gms.internal.ads.zzbic;
import com.google.android.gms.internal.ads.zzbph;
import com.google.android.gms.internal.ads.zzbpl;
import com.google.android.gms.internal.ads.zzbtf;
import com.google.android.gms.internal.ads.zzbtj;
import com.google.android.gms.internal.play_billing.zzco;
import com.google.android.gms.internal.play_billing.zze;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.resources.MaterialResources;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.dorbevik.R;

import app.referral.BillingSubscriptionListener;
import app.referral.MainViewModel;
import app.referral.TaskRunnable;
import app.tasks.AsyncTaskCallable;
import app.tasks.BillingResult;
import app.tasks.FeatureFlags;
import app.tasks.PlayBillingClient;
import app.tasks.ResultCodes;
import app.tasks.TestingBillingClient;
import listener.PurchasesListener;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import app.tasks.PurchasesQueryTimeout;

public final class SubscriptionManager {
    // The fields are shared by three unrelated uses; each constructor fills them with its own kind of value.
    public Object viewModel;
    public Object handler;
    public Object auth;
    public Object firestore;
    public Object activity;
    public Object appContext;
    public Object billingClient;
    public Object extra;
    // Product details (SkuDetails) loaded after billing connects; the remove-ads button buys the first.
    public Object tertiaryDrawable;

    /**
     * Must run on a thread with a looper, since new Handler() binds to the calling thread's
     * looper.
     */
    public SubscriptionManager(Activity activity, MainViewModel viewModel) {
        this.activity = activity;
        this.viewModel = viewModel;
        this.appContext = activity.getApplicationContext();
        FeatureFlags config = new FeatureFlags(false);
        // Construction fails with IllegalArgumentException when the flags built here don't enable
        // pending one-time purchases.
        if (!config.oneTimePendingEnabled) {
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        } else {
            boolean overridesTesting = false;

            try {
                // Any failure reading the manifest flag, such as absent metadata, is logged and
                // leaves overridesTesting false, so the regular PlayBillingClient is used.
                overridesTesting = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData.getBoolean("com.google.android.play.billingclient.enableBillingOverridesTesting", false);
            } catch (Exception e) {
                zze.zzm("BillingClient", "Unable to retrieve metadata value for enableBillingOverridesTesting.", e);
            }

            this.billingClient = overridesTesting ? new TestingBillingClient(config, activity, this) : new PlayBillingClient(config, activity, this);
            this.handler = new Handler();
            this.auth = FirebaseAuth.getInstance();
            this.firestore = FirebaseFirestore.getInstance();
            ((PlayBillingClient) this.billingClient).connect(new BillingSubscriptionListener(this));
        }
    }

    public SubscriptionManager(Context context) {
        // Each index of the MaterialCalendar styleable is resolved into a different field, with 0
        // as the fallback resource id when an attribute is unset.
        TypedArray array = context.obtainStyledAttributes(MaterialAttributes.resolveOrThrow(context, R.attr.materialCalendarStyle,
                com.google.android.material.datepicker.MaterialCalendar.class.getCanonicalName()),
                com.google.android.material.R.styleable.MaterialCalendar);
        billingClient = CalendarItemStyles.create(context, array.getResourceId(4, 0));
        handler = CalendarItemStyles.create(context, array.getResourceId(2, 0));
        activity = CalendarItemStyles.create(context, array.getResourceId(3, 0));
        viewModel = CalendarItemStyles.create(context, array.getResourceId(5, 0));
        ColorStateList colors = MaterialResources.getColorStateList(context, array, 7);
        auth = CalendarItemStyles.create(context, array.getResourceId(9, 0));
        firestore = CalendarItemStyles.create(context, array.getResourceId(8, 0));
        extra = CalendarItemStyles.create(context, array.getResourceId(10, 0));
        // The Paint takes the default color of the color list at index 7 and is kept in
        // appContext.
        Paint paint = new Paint();
        appContext = paint;
        paint.setColor(colors.getDefaultColor());
        // Recycled only after every read, since the TypedArray can't be used once recycled.
        array.recycle();
    }

    /**
     * Only stores the creators and services; nothing is called on them here.
     */
    public SubscriptionManager(AdComponentCreator creator, RemoteComponentCreator first, RemoteComponentCreator second,
            zzbib adsService, zzbtj adapterService, zzbic adsSettings, RemoteComponentCreator third) {
        billingClient = creator;
        activity = first;
        viewModel = second;
        auth = adsService;
        firestore = adapterService;
        extra = adsSettings;
        appContext = third;
    }

    /**
     * While the client isn't ready the method connects again and reposts itself 3000 ms later, so
     * it keeps polling every 3 s until a connection is ready.
     */
    public final void checkSubscriptionStatus() {
        if (((PlayBillingClient) billingClient).isReady()) {
            Log.d("Subscription", "BillingClient está listo, consultando el estado de la suscripción...");
            // Consultar las suscripciones activas
            final PurchasesListener listener = new PurchasesListener(this, 23);
            final PlayBillingClient client = (PlayBillingClient) billingClient;
            if (!client.isReady()) {
                BillingResult billingResult = ResultCodes.serviceDisconnected;
                client.logResult(2, 9, billingResult);
                listener.onPurchasesResult(billingResult, zzco.zzl());
                return;
            }
            String productType = "subs";
            if (TextUtils.isEmpty("subs")) {
                zze.zzl("BillingClient", "Please provide a valid product type.");
                BillingResult billingResult = ResultCodes.emptyProductType;
                client.logResult(50, 9, billingResult);
                listener.onPurchasesResult(billingResult, zzco.zzl());
                return;
            }
            // The query runs on the client's background executor with a 30000 ms limit handled by
            // PurchasesQueryTimeout; a null return means the task couldn't be scheduled, so a
            // connection failure result is reported instead.
            if (PlayBillingClient.submit(new AsyncTaskCallable(client,productType,listener, 0), 30000L, new PurchasesQueryTimeout(client, listener, 7), client.callbackHandler(), client.backgroundExecutor()) == null) {
                BillingResult billingResult = client.connectionFailureResult();
                client.logResult(25, 9, billingResult);
                listener.onPurchasesResult(billingResult, zzco.zzl());
            }
        } else {
            Log.d("Subscription", "BillingClient no está listo. Iniciando conexión...");
            ((PlayBillingClient) billingClient).connect(new BillingSubscriptionListener(this));
            ((Handler) handler).postDelayed(new Runnable(){

                @Override
                public void run() {
                    checkSubscriptionStatus();
                }
            }, 3000L);
        }
    }

    /**
     * Stores the flag in the private AppPrefs file; apply writes to disk asynchronously but
     * updates the in-memory values at once, so the read-back in the log already shows tokenValue.
     */
    public final void saveSharedToken(boolean tokenValue) {
        SharedPreferences sharedPreferences = ((Context) appContext).getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("sharedToken", tokenValue);
        editor.apply();
        Log.d("subSharedToken", "ESTADO DE LA SUB: "+sharedPreferences.getBoolean("sharedToken", false));
    }

    public final void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        // A success code with a null purchase list doesn't enter this branch and ends in the final
        // else as an error.
        if (billingResult.responseCode == 0 && purchases != null) {

            Iterator iterator = purchases.iterator();

            // Loops until the iterator is exhausted; the inner do-while skips purchases whose
            // purchaseState is 4, so states 4 then 1 handle only the second, and a missing state
            // counts as 1 and is handled.
            while(true) {
                int stateKind;
                Purchase purchase;
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }

                    purchase = (Purchase)iterator.next();
                    int purchaseState = purchase.c.optInt("purchaseState", 1);
                    stateKind = purchaseState != 4 ? 1 : 2;
                } while(stateKind != 1);
                ((MainViewModel) viewModel).pendingAction.setValue(true);
                this.saveSharedToken(true);
                final JSONObject pd = purchase.c;
                // Uses the token key when present, otherwise purchaseToken.
                final String purchaseToken = pd.optString("token", pd.optString("purchaseToken"));
                try {
                    // declares the checked exception caught below
                    if (false) {
                        throw (FirebaseFirestoreException) null;
                    }
                    // Writes to users/{uid} for the signed-in user; Firestore update only modifies
                    // an existing document, and the returned task isn't awaited here.
                    String userId = ((FirebaseAuth) auth).getCurrentUser().getUid();
                    ((FirebaseFirestore) firestore).collection("users").document(userId).update(Collections.singletonMap("subscriptionToken", purchaseToken));
                } catch (FirebaseFirestoreException e) {
                    throw new RuntimeException(e);
                }

                Toast.makeText((Activity) activity, "Por favor, reinicie la app para ver los cambios de la suscripción aplicados. Gracias.", Toast.LENGTH_LONG).show();
            }

        } else if (billingResult.responseCode == -1) {
            // Response code -1 is a service disconnect; a TaskRunnable for this manager is posted
            // 3000 ms later instead of showing an error.
            Log.w("Subscription", "El servicio de facturación se desconectó durante la compra. Intentando reconectar...");

            ((Handler) handler).postDelayed(new TaskRunnable(this, 0), 3000L);
        } else {
            // Every other code, including success with no purchase list, is logged and shown to
            // the user with its debug message.
            Log.e("Subscription", "Error en la compra: " + billingResult.debugMessage);

            Toast.makeText((Activity) activity, "Error en la compra: " + billingResult.debugMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Casts whatever AdapterCreatorCall.execute returns for this context to zzbtf; any other
     * result type fails with ClassCastException.
     */
    public static zzbtf createAdManager(Context context, zzbph pd) {
        return (zzbtf) new AdapterCreatorCall(context, pd).execute(context, false);
    }

    /**
     * Tags the event with action no_ads_fallback and the caller's reason as flow, then sends it
     * with the reporter and SDK version taken from the AdClientRegistry singleton.
     */
    public static void logNoAdsFallback(Context context, String reason) {
        Bundle b = new Bundle();
        b.putString("action", "no_ads_fallback");
        b.putString("flow", reason);
        AdClientRegistry registry = AdClientRegistry.instance;
        EventReporter reporter = registry.eventReporter;
        String version = registry.sdkVersion.value;
        EventReporter.send(context, version, b, new ReportCallback(reporter, 17));
    }

    /**
     * Same pattern as createAdManager, but passes this instance to AdLoaderCreatorCall and casts
     * the result to RemoteAdLoaderBuilder.
     */
    public final RemoteAdLoaderBuilder newAdLoader(Context context, zzbpl pd) {
        return (RemoteAdLoaderBuilder) new AdLoaderCreatorCall(this, context, pd).execute(context, false);
    }

}
