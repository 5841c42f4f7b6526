/*
 * Wraps several unrelated deferred jobs in one Callable: the integer kind picks a branch in
 * call(), and the three Object slots are cast to whatever that branch needs. The branches cover
 * these jobs: paging a billing service for owned purchases and handing them to a listener,
 * launching a purchase, a token-based billing service call, adding signals to click and impression
 * URLs, collecting and generating signals, and pruning and reading stored measurement trigger
 * URIs. Callers must fill the slots with the types the chosen kind expects, or call() fails with a
 * ClassCastException. All fields are final and set once by a constructor, so an instance carries
 * no state that changes between calls.
 */
package app.tasks;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.text.TextUtils;
import android.view.View;


import com.android.billingclient.api.Purchase;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.zzavn;
import com.google.android.gms.internal.ads.zzavo;
import com.google.android.gms.internal.ads.zzbcv;
import com.google.android.gms.internal.ads.zzbzp;
import com.google.android.gms.internal.ads.zzfhg;
import com.google.android.gms.internal.measurement.zzsg;
import com.google.android.gms.internal.play_billing.zzan;
import com.google.android.gms.internal.play_billing.zzco;
import com.google.android.gms.internal.play_billing.zze;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import app.ads.ClickTracker;
import app.ads.SignalCollector;
import app.ads.SignalHolder;
import config.SignalConfig;
import listener.PurchasesListener;
import logging.AdLog;
import measurement.ClientSideCall;
import measurement.EventParams;
import measurement.MeasurementCallback;
import measurement.MeasurementClient;
import measurement.MeasurementDatabase;
import measurement.MeasurementFlags;
import measurement.MeasurementLogger;
import measurement.MeasurementRunnableHolder;
import measurement.MeasurementService;
import measurement.TriggerUriRecord;
import signals.SignalGenerator;
import util.ResultHolder;
import app.ads.billing.AdSettings;
import wrapper.ViewUnwrapper;
import wrapper.ViewWrapper;

import org.json.JSONException;

/* Runs one of several deferred tasks; the task is chosen by kind. */
public final class AsyncTaskCallable implements Callable {

    /**
     * Selects the branch in call(): 0 through 7 have their own cases, and every other value falls
     * to the default branch, which reads measurement trigger URIs.
     */
    public final int kind;

    /**
     * Kind 0 and kind 2 store the item type string here, kinds 1 and 3 to 6 store the tracker or
     * client object, and the default branch stores the EventParams.
     */
    public final Object first;

    /**
     * Kind 0 stores the PurchasesListener here, kind 2 the item token, kind 3 the click Uri, kind
     * 5 the list of impression Uris, and the default branch the optional trigger Bundle.
     */
    public final Object second;

    /**
     * Kinds 0 and 2 store the PlayBillingClient here, kinds 7 and default the
     * MeasurementRunnableHolder, and kinds 3 and 5 the ViewWrapper.
     */
    public final Object third;

    /**
     * The argument order differs from the field order: the first argument lands in third, and the
     * next two land in first and second.
     */
    public AsyncTaskCallable(Object third, Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Stores the arguments in the same order as the fields, unlike the four-argument constructor.
     */
    public AsyncTaskCallable(Object first, Object second, Object third, int kind, int marker) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Fixes kind to 7 and stores the holder, callback and string in the third, second and first
     * slots.
     */
    public AsyncTaskCallable(MeasurementRunnableHolder measurementRunnableHolder, MeasurementCallback measurementCallback, String value) {
        this.kind = 7;
        this.third = measurementRunnableHolder;
        this.second = measurementCallback;
        this.first = value;
    }

    @Override
    public final Object call() throws Exception {
        switch (this.kind) {
            case 0: {
                PlayBillingClient billingClient = (PlayBillingClient) this.third;
                String itemType = (String) this.first;
                zze.zzk("BillingClient", "Querying owned items, item type: ".concat(String.valueOf(itemType)));
                ArrayList<Purchase> purchases = new ArrayList<>();
                // The query Bundle is built once from the client's flags and reused unchanged for
                // every page request.
                boolean extraParamsSupported = billingClient.extraParamsSupported;
                boolean apiV19Supported = billingClient.apiV19Supported;
                FeatureFlags featureFlags = billingClient.featureFlags;
                Bundle queryParams = zze.zzd(extraParamsSupported, apiV19Supported, featureFlags.primaryEnabled, featureFlags.secondaryEnabled, billingClient.extraParam, billingClient.extraTimestamp);
                // A null token asks for the first page, and each later request sends the token
                // returned with the previous page.
                String continuationToken = null;
                // queryResult stays null on every failure exit from the loop; the four fields
                // below record the failure so it can be reported once after the loop.
                PurchasesQueryResult queryResult = null;
                BillingResult billingResult = null;
                int reason = 0;
                String message = null;
                Exception exception = null;
                // Pages through owned items until no continuation token is returned.
                queryLoop:
                while (true) {
                    Bundle ownedItems;
                    try {
                        zzan service;
                        // Reads the shared service reference under the client's lock, then works
                        // on the local copy for the rest of this iteration.
                        synchronized (billingClient.lock) {
                            service = billingClient.service;
                        }
                        // Setting queryResult before breaking makes the post-loop failure report
                        // skip this case, because the disconnect has already been reported here.
                        if (service == null) {
                            BillingResult disconnected = ResultCodes.serviceDisconnected;
                            billingClient.reportFailureWithDetails(119, 9, disconnected, ErrorUtils.toDebugString(null));
                            zze.zzm("BillingClient", "Service has been reset to null", null);
                            queryResult = new PurchasesQueryResult(disconnected, null, 11);
                            break;
                        }
                        // With extra params the call passes version 19 when apiV19Supported is
                        // set, otherwise 9, plus the query Bundle; without them it uses the call
                        // with fixed version 3 and no Bundle.
                        if (billingClient.extraParamsSupported) {
                            boolean apiV19 = billingClient.apiV19Supported;
                            int apiVersion;
                            if (true != apiV19) {
                                apiVersion = 9;
                            } else {
                                apiVersion = 19;
                            }
                            ownedItems = service.zzj(apiVersion, billingClient.context.getPackageName(), itemType, continuationToken, queryParams);
                        } else {
                            ownedItems = service.zzi(3, billingClient.context.getPackageName(), itemType, continuationToken);
                        }
                    } catch (DeadObjectException e) {
                        exception = e;
                        billingResult = ResultCodes.serviceDisconnected;
                        reason = 52;
                        message = "Got exception trying to get purchases try to reconnect";
                        break;
                    } catch (Exception e) {
                        exception = e;
                        billingResult = ResultCodes.error;
                        reason = 52;
                        message = "Got exception trying to get purchases try to reconnect";
                        break;
                    }
                    // Checks run in a fixed order: null bundle, then nonzero response code, then
                    // missing keys, then each null list. The first failure wins and sets a
                    // distinct code, and only a bundle passing all of them gets ResultCodes.ok
                    // with code 1.
                    BillingResult errorResult = ResultCodes.error;
                    ResultHolder resultHolder;
                    if (ownedItems == null) {
                        zze.zzl("BillingClient", String.format("%s got null owned items list", "getPurchase()"));
                        resultHolder = new ResultHolder(errorResult, 54);
                    } else {
                        int responseCode = zze.zzb(ownedItems, "BillingClient");
                        String debugMessage = zze.zzh(ownedItems, "BillingClient");
                        BillingResult responseResult = new BillingResult();
                        responseResult.responseCode = responseCode;
                        responseResult.debugMessage = debugMessage;
                        if (responseCode != 0) {
                            zze.zzl("BillingClient", String.format("%s failed. Response code: %s", "getPurchase()", Integer.valueOf(responseCode)));
                            resultHolder = new ResultHolder(responseResult, 23);
                        } else if (ownedItems.containsKey("INAPP_PURCHASE_ITEM_LIST") && ownedItems.containsKey("INAPP_PURCHASE_DATA_LIST") && ownedItems.containsKey("INAPP_DATA_SIGNATURE_LIST")) {
                            ArrayList<String> skuList = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                            ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                            if (skuList == null) {
                                zze.zzl("BillingClient", String.format("Bundle returned from %s contains null SKUs list.", "getPurchase()"));
                                resultHolder = new ResultHolder(errorResult, 56);
                            } else if (purchaseDataList == null) {
                                zze.zzl("BillingClient", String.format("Bundle returned from %s contains null purchases list.", "getPurchase()"));
                                resultHolder = new ResultHolder(errorResult, 57);
                            } else if (signatureList == null) {
                                zze.zzl("BillingClient", String.format("Bundle returned from %s contains null signatures list.", "getPurchase()"));
                                resultHolder = new ResultHolder(errorResult, 58);
                            } else {
                                resultHolder = new ResultHolder(ResultCodes.ok, 1);
                            }
                        } else {
                            zze.zzl("BillingClient", String.format("Bundle returned from %s doesn't contain required fields.", "getPurchase()"));
                            resultHolder = new ResultHolder(errorResult, 55);
                        }
                    }
                    billingResult = (BillingResult) resultHolder.value;
                    // This is an identity comparison with the shared ok instance; a nonzero
                    // response code yields a fresh responseResult, so it also ends the loop here.
                    if (billingResult != ResultCodes.ok) {
                        reason = resultHolder.code;
                        message = "Purchase bundle invalid";
                        exception = null;
                        break;
                    }
                    // The three lists are re-read after validation and paired by position, so
                    // entry i of each list describes the same purchase.
                    ArrayList<String> skus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                    ArrayList<String> purchaseData = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    ArrayList<String> signatures = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                    boolean hasEmptyToken = false;
                    for (int index = 0; index < purchaseData.size(); index++) {
                        String data = purchaseData.get(index);
                        String signature = signatures.get(index);
                        String sku = skus.get(index);
                        zze.zzk("BillingClient", "Sku is owned: ".concat(String.valueOf(sku)));
                        Purchase purchase;
                        // A purchase that fails to parse aborts the whole query through the
                        // labeled break; purchases from earlier pages are dropped because
                        // queryResult stays null.
                        try {
                            purchase = new Purchase(data, signature);
                        } catch (JSONException e) {
                            exception = e;
                            message = "Got an exception trying to decode the purchase!";
                            billingResult = ResultCodes.error;
                            reason = 51;
                            break queryLoop;
                        }
                        // Reads the token from "token", falling back to "purchaseToken". A
                        // purchase with an empty token is still added, and the flag makes the
                        // failure report fire once per page rather than once per purchase.
                        if (TextUtils.isEmpty(purchase.c.optString("token", purchase.c.optString("purchaseToken")))) {
                            zze.zzl("BillingClient", "BUG: empty/null token!");
                            hasEmptyToken = true;
                        }
                        purchases.add(purchase);
                    }
                    if (hasEmptyToken) {
                        billingClient.reportFailure(26, 9, ResultCodes.error);
                    }
                    // A missing or empty token ends paging with an ok result holding the purchases
                    // from every page; otherwise the loop repeats with this token. For example,
                    // pages with 2 and then 3 purchases give a list of 5.
                    continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
                    zze.zzk("BillingClient", "Continuation token: ".concat(String.valueOf(continuationToken)));
                    if (TextUtils.isEmpty(continuationToken)) {
                        queryResult = new PurchasesQueryResult(ResultCodes.ok, purchases, 11);
                        break;
                    }
                }
                // Reached only through a failure break; it reports the recorded reason and
                // exception and builds a result with a null purchase list.
                if (queryResult == null) {
                    billingClient.reportFailureWithDetails(reason, 9, billingResult, ErrorUtils.toDebugString(exception));
                    zze.zzm("BillingClient", message, exception);
                    queryResult = new PurchasesQueryResult(billingResult, null, 11);
                }
                // The listener never receives a null list: on failure the list from zzco.zzl() is
                // passed instead.
                List list = queryResult.purchases;
                if (list != null) {
                    ((PurchasesListener) this.second).onPurchasesResult(queryResult.result, list);
                } else {
                    ((PurchasesListener) this.second).onPurchasesResult(queryResult.result, zzco.zzl());
                }
                // Results reach the caller only through the listener, so the Callable itself
                // returns null.
                return null;
            }
            case 1:
                // Delegates entirely to the client; whatever launchPurchase returns becomes the
                // result of call().
                return ((PlayBillingClient) this.first).launchPurchase((Activity) this.second, (BillingParams) this.third);
            case 2: {
                // Uses the same slot layout as kind 0, with the item token in second instead of a
                // listener.
                PlayBillingClient billingClient = (PlayBillingClient) this.third;
                String itemType = (String) this.first;
                String itemToken = (String) this.second;
                Exception exception;
                BillingResult failure;
                try {
                    zzan service;
                    synchronized (billingClient.lock) {
                        service = billingClient.service;
                    }
                    // A null service gives the result of zze.zzn built from the disconnected
                    // result, with no remote call; otherwise the service's reply is returned as
                    // is.
                    return service == null ? zze.zzn(ResultCodes.serviceDisconnected, 119) : service.zzf(3, billingClient.context.getPackageName(), itemType, itemToken, null);
                } catch (DeadObjectException e) {
                    exception = e;
                    failure = ResultCodes.serviceDisconnected;
                } catch (Exception e) {
                    exception = e;
                    failure = ResultCodes.error;
                }
                // Reached only after an exception: a dead remote object maps to disconnected and
                // anything else to the generic error, with the exception text attached.
                return zze.zzo(failure, 5, ErrorUtils.toDebugString(exception));
            }
            case 3:
                ClickTracker clickTracker = (ClickTracker) this.first;
                Uri uri = (Uri) this.second;
                ViewWrapper viewWrapper = (ViewWrapper) this.third;
                try {
                    // When the flag is on, clickSignals is preferred if it is set; in every other
                    // case adSignals rewrites the URL.
                    if (((Boolean) AdSettings.instance.flags.zza(zzbcv.zzlC)).booleanValue()) {
                        zzfhg clickSignals = clickTracker.clickSignals;
                        if (clickSignals != null) {
                            uri = clickSignals.zza(uri, clickTracker.context, (View) ViewUnwrapper.unwrap(viewWrapper), null);
                        } else {
                            uri = clickTracker.adSignals.zza(uri, clickTracker.context, (View) ViewUnwrapper.unwrap(viewWrapper), null);
                        }
                    } else {
                        uri = clickTracker.adSignals.zza(uri, clickTracker.context, (View) ViewUnwrapper.unwrap(viewWrapper), null);
                    }
                } catch (zzavo e) {
                    AdLog.logException("", e);
                }
                // Success is judged only by the presence of the "ms" query parameter. For example,
                // if the signal call throws and the original URL has no "ms", call() throws.
                if (uri.getQueryParameter("ms") != null) {
                    return uri;
                }
                throw new Exception("Failed to append spam signals to click url.");
            case 4:
                ClickTracker signalTracker = (ClickTracker) this.first;
                zzbzp requestInfo = (zzbzp) this.second;
                Bundle bundle = (Bundle) this.third;
                // Unpacks the four request fields into separate arguments and passes the extra
                // Bundle through unchanged.
                return signalTracker.collectSignals(signalTracker.context, requestInfo.zza, requestInfo.zzb, requestInfo.zzc, requestInfo.zzd, bundle);
            case 5:
                ClickTracker impressionTracker = (ClickTracker) this.first;
                List impressionUrls = (List) this.second;
                ViewWrapper impressionView = (ViewWrapper) this.third;
                zzavn adSignals = impressionTracker.adSignals;
                // View signals fall back to an empty string when adSignals.zzc() is null, which
                // leads straight to the exception at the end of this case.
                String viewSignals = adSignals.zzc() != null ? adSignals.zzc().zzh(impressionTracker.context, (View) ViewUnwrapper.unwrap(impressionView), null) : "";
                if (!TextUtils.isEmpty(viewSignals)) {
                    ArrayList results = new ArrayList();
                    Iterator iterator = impressionUrls.iterator();
                    while (iterator.hasNext()) {
                        Uri impressionUri = (Uri) iterator.next();
                        // URLs that fail the host and path match are logged and kept unchanged;
                        // only matching ones get the "ms" parameter. For example, two URLs with
                        // one match return two URLs, only one of them changed.
                        if (!ClickTracker.isGoogleUrl(impressionUri, impressionTracker.urlHosts, impressionTracker.urlPaths)) {
                            AdLog.logMessage("Not a Google URL: ".concat(String.valueOf(impressionUri)));
                        } else {
                            impressionUri = ClickTracker.appendQueryParameter(impressionUri, "ms", viewSignals);
                        }
                        results.add(impressionUri);
                    }
                    // Every input URL is added, so the result is empty only when the input list is
                    // empty.
                    if (results.isEmpty()) {
                        throw new Exception("Empty impression URLs result.");
                    }
                    return results;
                }
                throw new Exception("Failed to get view signals.");
            case 6:
                SignalCollector signalCollector = (SignalCollector) this.first;
                SignalConfig signalConfig = (SignalConfig) this.second;
                SignalHolder signalHolder = (SignalHolder) this.third;
                SignalGenerator.generate(signalCollector.context, signalConfig, signalHolder);
                // Always returns TRUE once generation completes; any exception from generate
                // propagates out of call().
                return Boolean.TRUE;
            case 7:
                MeasurementRunnableHolder measurementRunnableHolder = (MeasurementRunnableHolder) this.third;
                // Initialization and the worker-thread check run before the owner cast, so a
                // failure in either surfaces first.
                measurementRunnableHolder.service.ensureInitialized();
                MeasurementClient measurementClient = measurementRunnableHolder.service.client;
                MeasurementService.requireComponent(measurementClient);
                measurementClient.checkOnWorkerThread();
                ((ClientSideCall) measurementClient.owner).getClass();
                // This kind never returns a value: every path through it throws.
                throw new IllegalStateException("Unexpected call on client side");
            default:
                MeasurementRunnableHolder serviceHolder = (MeasurementRunnableHolder) this.third;
                serviceHolder.service.ensureInitialized();
                MeasurementService measurementService = serviceHolder.service;
                EventParams eventParams = (EventParams) this.first;
                Bundle triggerBundle = (Bundle) this.second;
                // Everything below must run on the measurement worker thread, and the check
                // enforces that before any database access.
                measurementService.zzl().checkOnWorkerThread();
                // If zzsg.zzb() is false or the trigger URI flag is off for this app, the result
                // is a fresh empty list with no database access.
                if (!zzsg.zzb() || !measurementService.getConfig().isEnabled(eventParams.appId, MeasurementFlags.triggerUris)) {
                    return new ArrayList();
                }
                String appId = eventParams.appId;
                // A null appId also gives an empty list, which keeps checkNotEmpty below from
                // failing on it.
                if (appId == null) {
                    return new ArrayList();
                }
                if (triggerBundle != null) {
                    int[] intArray = triggerBundle.getIntArray("uriSources");
                    long[] longArray = triggerBundle.getLongArray("uriTimestamps");
                    if (intArray != null) {
                        // Pruning runs only when both arrays exist with equal length. A mismatch
                        // is logged and pruning is skipped, but the stored URIs are still read
                        // below.
                        if (longArray == null || longArray.length != intArray.length) {
                            measurementService.zzj().errorLog.log("Uri sources and timestamps do not match");
                        } else {
                            // Drops stored trigger URIs up to each given timestamp for its source.
                            for (int index = 0; index < intArray.length; index++) {
                                MeasurementDatabase pruneDatabase = measurementService.database;
                                MeasurementService.requireComponent(pruneDatabase);
                                int source = intArray[index];
                                long timestampMillis = longArray[index];
                                Preconditions.checkNotEmpty(appId);
                                pruneDatabase.checkOnWorkerThread();
                                pruneDatabase.checkInitialized();
                                try {
                                    // Deletes rows for this app and source whose timestamp is at
                                    // or before the given one. For example, sources [1, 2] with
                                    // timestamps [1000, 2000] remove source 1 rows up to 1000 and
                                    // source 2 rows up to 2000.
                                    int deletedCount = pruneDatabase.getSqliteDatabase().delete("trigger_uris", "app_id=? and source=? and timestamp_millis<=?", new String[]{appId, String.valueOf(source), String.valueOf(timestampMillis)});
                                    pruneDatabase.zzj().verboseLog.logWithValues("Pruned " + deletedCount + " trigger URIs. appId, source, timestamp", appId, Integer.valueOf(source), Long.valueOf(timestampMillis));
                                } catch (SQLiteException e) {
                                    pruneDatabase.zzj().errorLog.logWithContext(MeasurementLogger.forAppId(appId), "Error pruning trigger URIs. appId", e);
                                }
                            }
                        }
                    }
                }
                MeasurementDatabase queryDatabase = measurementService.database;
                MeasurementService.requireComponent(queryDatabase);
                Preconditions.checkNotEmpty(appId);
                queryDatabase.checkOnWorkerThread();
                queryDatabase.checkInitialized();
                ArrayList triggerUris = new ArrayList();
                Cursor cursorQuery = null;
                try {
                    // Rows come back in rowid order, which is the order they were inserted unless
                    // rowids were reused.
                    cursorQuery = queryDatabase.getSqliteDatabase().query("trigger_uris", new String[]{"trigger_uri", "timestamp_millis", "source"}, "app_id=?", new String[]{appId}, null, null, "rowid", null);
                    // An empty table for this app returns the empty list; the finally block still
                    // closes the cursor.
                    if (!cursorQuery.moveToFirst()) {
                        return triggerUris;
                    }
                    do {
                        String triggerUri = cursorQuery.getString(0);
                        // A null stored URI becomes an empty string, so every record holds a
                        // non-null URI.
                        if (triggerUri == null) {
                            triggerUri = "";
                        }
                        long timestampMillis = cursorQuery.getLong(1);
                        int source = cursorQuery.getInt(2);
                        triggerUris.add(new TriggerUriRecord(triggerUri, timestampMillis, source));
                    } while (cursorQuery.moveToNext());
                    return triggerUris;
                } catch (SQLiteException e) {
                    queryDatabase.zzj().errorLog.logWithContext(MeasurementLogger.forAppId(appId), "Error querying trigger uris. appId", e);
                    // On a query error the result is Collections.emptyList(), which cannot be
                    // modified, unlike the ArrayList returned on the other paths.
                    return Collections.emptyList();
                } finally {
                    // Runs on every exit path, including the early returns, so the cursor is
                    // closed once whenever the query produced one.
                    if (cursorQuery != null) {
                        cursorQuery.close();
                    }
                }
        }
    }

}
