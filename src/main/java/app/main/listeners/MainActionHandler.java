/*
 * Turns taps on main-screen preferences into actions, and turns purchase requests into a billing
 * flow. onPreferenceClick() picks its branch by action; the purchase branch looks up the
 * "premium_user" product details, checks them, builds an h1.d and sets it on the view model's
 * buyEvent. onChanged() takes such an h1.d and checks the fragment's billing client. It then fills
 * a Bundle of extra parameters, waits up to 5000 ms for the buy request and, on a zero response
 * code, starts ProxyBillingActivity with the returned BUY_INTENT. Every result is logged at the
 * end, and every outcome except the started purchase screen is also posted to the client's handler
 * d unless the thread was interrupted.
 */
package app.main.listeners;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Observer;
import androidx.preference.Preference;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.dallaren.photoremote.R;
import com.dallaren.photoremote.billing.BillingClientLifecycle;
import com.dallaren.photoremote.ui.main.MainFragment;

import h1.k_2;
import h1.l_2;
import h1.r_2;

import i1.i_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import viewmodel.BillingViewModel;

/**
 * Handles preference clicks of the main screen and launches billing flows
 * for the observed flow parameters.
 */
public final class MainActionHandler implements Observer<Object>, Preference.OnPreferenceClickListener {

    /**
     * action picks the branch in onPreferenceClick(): 1 buys premium, 2 opens the store page, 3
     * sends a help email, and any other value opens the folder picker. owner is always cast to
     * MainFragment.
     */
    public final int action;
    public final Object owner;

    public MainActionHandler(int action, Object owner) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Any value other than 1, 2 or 3 lands in default. It is written first but only runs when
        // no case matches, and its break leads to the final return true.
        switch (action) {
            default:
                MainFragment fragment0 = (MainFragment) owner;
                // checkNotNullParameter throws when owner is null, so a null owner fails here
                // before any intent is built.
                Intrinsics.checkNotNullParameter(fragment0, "this$0");
                // Opens the system folder picker. EXTRA_LOCAL_ONLY limits it to on-device folders,
                // and the picked tree comes back to the fragment's onActivityResult under
                // folderRequestCode.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                fragment0.startActivityForResult(intent, fragment0.folderRequestCode);
                break;
            case 1:
                MainFragment fragment1 = (MainFragment) owner;
                String KEY_1 = MainFragment.TAG;
                Intrinsics.checkNotNullParameter(fragment1, "this$0");
                // A purchase is only started when hasCameras() returns false; otherwise this
                // branch returns true and does nothing else.
                if (!fragment1.hasCameras()) {
                    BillingViewModel billingViewModel = fragment1.getViewModel();
                    Log.d("Billing", "premium_user - isProductOnServer: false, isProductOnDevice: false");
                    // The product details come from the view model's productDetailsMap, keyed by
                    // product id, and are read as they stand at the moment of the click.
                    Object value = billingViewModel.productDetailsMap.getValue();
                    // A value not yet set is a missing map, so the error log at the end is reached.
                    Map detailsByProduct = (Map) value;
                    if (detailsByProduct != null) {
                        // A map that lacks the "premium_user" key, or maps it to null, also ends
                        // at the error log below.
                        h1.f_2 productDetails = (h1.f_2) detailsByProduct.get("premium_user");
                        if (productDetails != null) {
                            h1.d.a_2.a_3 paramsBuilder = new h1.d.a_2.a_3();
                            paramsBuilder.a = productDetails;
                            // paramsBuilder.b is copied from productDetails.a().a only when a() is
                            // non-null. If it stays null, the check below throws
                            // NullPointerException, so a product without that entry cannot be
                            // bought from here.
                            if (productDetails.a() != null) {
                                productDetails.a().getClass();
                                paramsBuilder.b = productDetails.a().a;
                            }
                            // These checks throw instead of returning, and nothing in this method
                            // catches them, so a bad product entry reaches the caller of the click
                            // listener as an exception.
                            if (paramsBuilder.a == null) {
                                throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                            }
                            if (paramsBuilder.b == null) {
                                throw new NullPointerException("offerToken is required for constructing ProductDetailsParams.");
                            }
                            // listOf gets exactly one entry, so productParams holds one item. The
                            // emptiness, type and package checks that follow therefore compare
                            // that entry with itself and pass.
                            List paramsList = CollectionsKt.listOf(new h1.d.a_2(paramsBuilder));
                            ArrayList productParams = new ArrayList<>(paramsList);
                            boolean hasProducts = !productParams.isEmpty();
                            if (!hasProducts) {
                                throw new IllegalArgumentException("Details of the products must be provided.");
                            }
                            h1.d.a_2 firstParams = (h1.d.a_2) productParams.get(0);
                            // Entries after the first must share its product type d unless they
                            // are "play_pass_subs". For example, a list of an "inapp" entry
                            // followed by a "subs" entry throws on index 1.
                            for (int i = 0; i < productParams.size(); i++) {
                                h1.d.a_2 current = (h1.d.a_2) productParams.get(i);
                                if (current == null) {
                                    throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                                }
                                if (i != 0 && !current.a.d.equals(firstParams.a.d) && !current.a.d.equals("play_pass_subs")) {
                                    throw new IllegalArgumentException("All products should have same ProductType.");
                                }
                            }
                            // Package names are compared only when neither the first nor the
                            // current entry has type "play_pass_subs". All others must match the
                            // first entry's package name exactly.
                            String packageName = firstParams.a.b.optString("packageName");
                            for (h1.d.a_2 current : (ArrayList<h1.d.a_2>) productParams) {
                                if (!firstParams.a.d.equals("play_pass_subs") && !current.a.d.equals("play_pass_subs")
                                        && !packageName.equals(current.a.b.optString("packageName"))) {
                                    throw new IllegalArgumentException("All products must have the same package name.");
                                }
                            }
                            h1.d flowParams = new h1.d(0);
                            // True only when the first product has a non-empty package name. In
                            // onChanged() this flag counts as an extra parameter.
                            flowParams.a = hasProducts && !((h1.d.a_2) productParams.get(0)).a.b.optString("packageName").isEmpty();
                            flowParams.b = null;
                            flowParams.c = null;
                            int hasOldPurchase = TextUtils.isEmpty(null) && TextUtils.isEmpty(null) ? 0 : 1;
                            boolean hasExternalTransaction = !TextUtils.isEmpty(null);
                            if (hasOldPurchase != 0 && hasExternalTransaction) {
                                throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                            }
                            h1.d.b_2 updateParams = new h1.d.b_2();
                            updateParams.a = null;
                            // A null token and mode 0 mean onChanged() adds neither
                            // "oldSkuPurchaseToken" nor "prorationMode" to the bundle.
                            updateParams.b = 0;
                            flowParams.d = updateParams;
                            // f is left empty and g false, so onChanged() adds no
                            // "isOfferPersonalizedByDeveloper" flag. e is built from productParams
                            // and feeds the per-product loop there.
                            flowParams.f = new ArrayList<>();
                            flowParams.g = false;
                            flowParams.e = i1.t_2.i(productParams);
                            // Handing flowParams to buyEvent ends this branch. onChanged() below
                            // is written for an h1.d of exactly this shape.
                            billingViewModel.buyEvent.setValue(flowParams);
                            return true;
                        }
                    }
                    // Reached when the map is unset, lacks "premium_user", or maps it to null;
                    // nothing is bought and the click still counts as handled.
                    Log.e("BillingViewModel", "Could not find ProductDetails to make purchase.");
                }
                return true;
            case 2:
                MainFragment fragment2 = (MainFragment) owner;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                // Opens the store page in whichever app handles ACTION_VIEW for that URI.
                // startActivity throws ActivityNotFoundException if no app does.
                Log.d(MainFragment.TAG, "click watch_app");
                Uri uri2 = Uri.parse("https://store.example/camera-app");
                fragment2.startActivity(new Intent("android.intent.action.VIEW", uri2));
                break;
            case 3:
                MainFragment fragment3 = (MainFragment) owner;
                Intrinsics.checkNotNullParameter(fragment3, "this$0");
                Log.d(MainFragment.TAG, "click help");
                // Builds a send-email intent to the support address, with the app name as the
                // subject and an empty body. It is wrapped in a chooser so the user picks the mail
                // app.
                Intent email = new Intent(Intent.ACTION_SEND);
                String[] recipients = {"support@mail.example"};
                email.setData(Uri.parse("mailto:"));
                email.putExtra(Intent.EXTRA_EMAIL, recipients);
                email.putExtra(Intent.EXTRA_SUBJECT, fragment3.getResources().getString(R.string.app_name));
                email.putExtra(Intent.EXTRA_TEXT, "");
                email.setType("message/rfc822");
                fragment3.startActivity(Intent.createChooser(email, "Send Email using:"));
                break;
        }
        // The default, store and help branches report the click as handled; the purchase branch
        // returns true on its own paths above.
        return true;
    }

    @Override
    public final void onChanged(Object obj) {
        // The owner cast and its null check run before params is looked at, so a null obj does
        // nothing beyond them.
        MainFragment fragment = (MainFragment) owner;
        h1.d params = (h1.d) obj;
        String KEY = MainFragment.TAG;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        if (params != null) {
            BillingClientLifecycle billingClientLifeycycle = fragment.billingClientLifecycle;
            // billingClientLifecycle is a late-set field. If it was never assigned, the Kotlin
            // helper throws UninitializedPropertyAccessException naming the field.
            if (billingClientLifeycycle == null) {
                Intrinsics.throwUninitializedPropertyAccessException("billingClientLifecycle");
                throw null;
            }
            Activity activity = fragment.requireActivity();
            h1.b_2 clientForCheck = billingClientLifeycycle.billingClient;
            String TAG = "BillingLifecycle";
            if (clientForCheck == null) {
                Intrinsics.throwUninitializedPropertyAccessException("billingClient");
                throw null;
            }
            // A client whose m() returns false is only reported here. The same test below decides
            // the outcome, which is then r_2.j.
            if (!clientForCheck.m()) {
                Log.e(TAG, "launchBillingFlow: BillingClient is not ready");
            }
            h1.b_2 billingClient = billingClientLifeycycle.billingClient;
            if (billingClient == null) {
                Intrinsics.throwUninitializedPropertyAccessException("billingClient");
                throw null;
            }
            h1.e_2 billingResult;
            // Leaving "finish" directly skips posting the result to the client's handler.
            finish: {
                // postingClient is assigned on every path that reaches a post, so the handler used
                // is always that of this client.
                h1.b_2 postingClient;
                postResult: {
                    // Leaving "notReady" reports the service as disconnected.
                    notReady: {
                        if (billingClient.m()) {
                            // arrayList holds params.f, which onPreferenceClick() always leaves
                            // empty. So skuDetails is null here and the ProductDetails path is used.
                            ArrayList arrayList = new ArrayList();
                            arrayList.addAll(params.f);
                            i1.t_2 productDetailsParamsList = params.e;
                            Iterator iterator = arrayList.iterator();
                            SkuDetails skuDetails = (SkuDetails) (iterator.hasNext() ? iterator.next() : null);
                            Iterator iterator2 = productDetailsParamsList.iterator();
                            // Only the first ProductDetails entry supplies productId and
                            // productType for the request itself. Later entries reach the bundle
                            // through the loop further down.
                            h1.d.a_2 firstParams = (h1.d.a_2) (iterator2.hasNext() ? iterator2.next() : null);
                            if (skuDetails != null) {
                                throw null;
                            }
                            h1.f_2 productDetails = firstParams.a;
                            String productId = productDetails.c;
                            String productType = productDetails.d;
                            resolved: {
                                // Capability checks run in order and the first failure wins:
                                // subscriptions need i, any extra parameter needs k, and more than
                                // one SkuDetails needs o. Each failure reports a message through
                                // i_2.f and picks a fixed r_2 result, which is posted after
                                // resolved ends.
                                if (productType.equals("subs") && !billingClient.i) {
                                    i_2.f("BillingClient", "Current client doesn't support subscriptions.");
                                    billingResult = r_2.l;
                                } else if ((params.b == null && params.c == null && params.d.b == 0 && !params.a && !params.g ? 0 : 1) != 0
                                        && !billingClient.k) {
                                    i_2.f("BillingClient", "Current client doesn't support extra params for buy intent.");
                                    billingResult = r_2.f;
                                } else if (arrayList.size() > 1 && !billingClient.o) {
                                    i_2.f("BillingClient", "Current client doesn't support multi-item purchases.");
                                    billingResult = r_2.m;
                                } else {
                                    // A non-empty ProductDetails list needs t on the client.
                                    // Without it, the chain falls through to r_2.o below.
                                    if (productDetailsParamsList.isEmpty() || billingClient.t) {
                                        Callable callable;
                                        // With k set, a Bundle of extra parameters is built and
                                        // handed to a k_2 request. Without k, an l_2 request is
                                        // made from the product id and type alone, and no bundle
                                        // is built.
                                        if (billingClient.k) {
                                            boolean supportsPendingPurchases = billingClient.l;
                                            boolean pendingPurchasesEnabled = billingClient.u;
                                            boolean alternativeBillingEnabled = billingClient.v;
                                            String libraryVersion = billingClient.c;
                                            int unusedValue = i_2.a;
                                            // Keys are added only for values that are set, so an
                                            // absent option leaves no key at all rather than an
                                            // empty one.
                                            Bundle extraParams = new Bundle();
                                            extraParams.putString("playBillingLibraryVersion", libraryVersion);
                                            int prorationMode = params.d.b;
                                            if (prorationMode != 0) {
                                                extraParams.putInt("prorationMode", prorationMode);
                                            }
                                            if (!TextUtils.isEmpty(params.b)) {
                                                extraParams.putString("accountId", params.b);
                                            }
                                            if (!TextUtils.isEmpty(params.c)) {
                                                extraParams.putString("obfuscatedProfileId", params.c);
                                            }
                                            if (params.g) {
                                                extraParams.putBoolean("isOfferPersonalizedByDeveloper", true);
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                extraParams.putStringArrayList("skusToReplace",
                                                        new ArrayList<>(Arrays.asList(new String[]{null})));
                                            }
                                            if (!TextUtils.isEmpty(params.d.a)) {
                                                extraParams.putString("oldSkuPurchaseToken", params.d.a);
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                extraParams.putString("oldSkuPurchaseId", null);
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                extraParams.putString("originalExternalTransactionId", null);
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                extraParams.putString("paymentsPurchaseParams", null);
                                            }
                                            // Pending purchases are flagged only when both l and u
                                            // are true on the client.
                                            if (supportsPendingPurchases && pendingPurchasesEnabled) {
                                                extraParams.putBoolean("enablePendingPurchases", true);
                                            }
                                            if (alternativeBillingEnabled) {
                                                extraParams.putBoolean("enableAlternativeBilling", true);
                                            }
                                            if (!arrayList.isEmpty()) {
                                                ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                                new ArrayList<>();
                                                new ArrayList<>();
                                                new ArrayList<>();
                                                new ArrayList<>();
                                                Iterator skuIterator = arrayList.iterator();
                                                if (skuIterator.hasNext()) {
                                                    ((SkuDetails) skuIterator.next()).getClass();
                                                    throw null;
                                                }
                                                if (!skuDetailsTokens.isEmpty()) {
                                                    extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                                }
                                                if (arrayList.size() > 1) {
                                                    ArrayList<String> additionalSkus = new ArrayList<>(arrayList.size() - 1);
                                                    ArrayList<String> additionalSkuTypes = new ArrayList<>(arrayList.size() - 1);
                                                    int size = arrayList.size();
                                                    if (1 < size) {
                                                        ((SkuDetails) arrayList.get(1)).getClass();
                                                        throw null;
                                                    }
                                                    extraParams.putStringArrayList("additionalSkus", additionalSkus);
                                                    extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                                }
                                            } else {
                                                // For a list of three entries, offerIdTokens gets
                                                // three offer tokens in order and skuDetailsTokens
                                                // gets each non-empty f. additionalSkus and
                                                // additionalSkuTypes get the ids and types of
                                                // entries 1 and 2, which is why their capacity is
                                                // size minus one. With one entry, as from
                                                // onPreferenceClick(), the additional lists stay
                                                // empty and are left out of the bundle.
                                                ArrayList<String> additionalSkus = new ArrayList<>(productDetailsParamsList.size() - 1);
                                                ArrayList<String> additionalSkuTypes = new ArrayList<>(productDetailsParamsList.size() - 1);
                                                ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                                ArrayList<String> offerIdTokens = new ArrayList<>();
                                                int i = 0;
                                                while (i < productDetailsParamsList.size()) {
                                                    h1.d.a_2 currentParams = (h1.d.a_2) productDetailsParamsList.get(i);
                                                    h1.f_2 currentDetails = currentParams.a;
                                                    if (!currentDetails.f.isEmpty()) {
                                                        skuDetailsTokens.add(currentDetails.f);
                                                    }
                                                    offerIdTokens.add(currentParams.b);
                                                    if (i > 0) {
                                                        additionalSkus.add(((h1.d.a_2) productDetailsParamsList.get(i)).a.c);
                                                        additionalSkuTypes.add(((h1.d.a_2) productDetailsParamsList.get(i)).a.d);
                                                    }
                                                    i++;
                                                }
                                                extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                                if (!skuDetailsTokens.isEmpty()) {
                                                    extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                                }
                                                if (!additionalSkus.isEmpty()) {
                                                    extraParams.putStringArrayList("additionalSkus", additionalSkus);
                                                    extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                                }
                                            }
                                            // The offer-token list is always put on the
                                            // ProductDetails path, so that path also needs the
                                            // field m set on the client. Otherwise the result is
                                            // r_2.n, and leaving resolved still posts it.
                                            if (extraParams.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClient.m) {
                                                billingResult = r_2.n;
                                                break resolved;
                                            }
                                            if (skuDetails != null) {
                                                throw null;
                                            }
                                            boolean hasSkuPackageName;
                                            // hasSkuPackageName records whether a package name was
                                            // added. That choice later decides whether apiVersion
                                            // can be 15.
                                            if (!TextUtils.isEmpty(firstParams.a.b.optString("packageName"))) {
                                                extraParams.putString("skuPackageName", firstParams.a.b.optString("packageName"));
                                                hasSkuPackageName = true;
                                            } else {
                                                hasSkuPackageName = false;
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                extraParams.putString("accountName", null);
                                            }
                                            // A proxy package named in the launching activity's
                                            // intent is passed on together with its installed
                                            // versionName. The version is "package not found" when
                                            // the package manager does not know the package, and a
                                            // null intent is only reported.
                                            Intent activityIntent = activity.getIntent();
                                            if (activityIntent == null) {
                                                i_2.f("BillingClient", "Activity's intent is null.");
                                            } else if (!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE"))) {
                                                String proxyPackage = activityIntent.getStringExtra("PROXY_PACKAGE");
                                                extraParams.putString("proxyPackage", proxyPackage);
                                                try {
                                                    extraParams.putString("proxyPackageVersion",
                                                            billingClient.f.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                                } catch (PackageManager.NameNotFoundException e) {
                                                    extraParams.putString("proxyPackageVersion", "package not found");
                                                }
                                            }
                                            // apiVersion is 17 when t is set and the
                                            // ProductDetails list is non-empty, else 15 when n is
                                            // set and a package name was added, else 9 when l is
                                            // set, else 6. A one-entry request that passed the t
                                            // check above therefore gets 17.
                                            int apiVersion = billingClient.t && !productDetailsParamsList.isEmpty() ? 17
                                                    : billingClient.n && hasSkuPackageName ? 15 : billingClient.l ? 9 : 6;
                                            callable = new k_2(billingClient, apiVersion, productId, productType, params, extraParams);
                                        } else {
                                            callable = new l_2(billingClient, productId, productType, 0);
                                        }
                                        // q() runs the callable and returns a Future. The get()
                                        // below blocks the current thread for up to 5000 ms while
                                        // the request runs.
                                        Handler handler = billingClient.d;
                                        postingClient = billingClient;
                                        Future future = billingClient.q(callable, 5000L, null, handler);
                                        try {
                                            Bundle buyResult = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                            int responseCode = i_2.a("BillingClient", buyResult);
                                            String debugMessage = i_2.d("BillingClient", buyResult);
                                            // A non-zero code is wrapped in a new h1.e_2 with the
                                            // debug message and posted unless the thread was
                                            // interrupted. Leaving finish then skips the shared
                                            // posting step, so it is posted at most once.
                                            if (responseCode != 0) {
                                                i_2.f("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                                billingResult = new h1.e_2();
                                                billingResult.a = responseCode;
                                                billingResult.b = debugMessage;
                                                if (Thread.interrupted()) {
                                                    break finish;
                                                }
                                                postingClient.d.post(new h1.n_2(1, postingClient, billingResult));
                                                break finish;
                                            }
                                            // A zero code is followed by reading BUY_INTENT from
                                            // the bundle as a PendingIntent and starting
                                            // ProxyBillingActivity with it. The result then
                                            // becomes r_2.i and is not posted.
                                            Intent proxyIntent = new Intent(activity, ProxyBillingActivity.class);
                                            proxyIntent.putExtra("BUY_INTENT",
                                                    (PendingIntent) buyResult.getParcelable("BUY_INTENT"));
                                            activity.startActivity(proxyIntent);
                                        } catch (TimeoutException | CancellationException e) {
                                            i_2.g("BillingClient",
                                                    "Time out while launching billing flow. Try to reconnect", e);
                                            billingResult = r_2.k;
                                            break postResult;
                                        } catch (Exception e) {
                                            i_2.g("BillingClient",
                                                    "Exception while launching billing flow. Try to reconnect", e);
                                            break notReady;
                                        }
                                        billingResult = r_2.i;
                                        break finish;
                                    }
                                    i_2.f("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                                    billingResult = r_2.o;
                                }
                            }
                            postingClient = billingClient;
                            break postResult;
                        }
                        postingClient = billingClient;
                    }
                    billingResult = r_2.j;
                }
                // Thread.interrupted() also clears the interrupt flag. When the flag was set, the
                // result is only logged below and never posted.
                if (!Thread.interrupted()) {
                    postingClient.d.post(new h1.n_2(1, postingClient, billingResult));
                }
            }
            // The response code and debug message are logged for every outcome, including the
            // started purchase screen.
            Intrinsics.checkNotNullExpressionValue(billingResult, "billingClient.launchBillingFlow(activity, params)");
            int responseCode = billingResult.a;
            String debugMessage = billingResult.b;
            Intrinsics.checkNotNullExpressionValue(debugMessage, "billingResult.debugMessage");
            Log.d(TAG, "launchBillingFlow: BillingResponse " + responseCode + " " + debugMessage);
        }
    }
}
