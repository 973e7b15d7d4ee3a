/*
 * Robolectric tests of MainActivity's settings screen, read through the MainFragment that setUp
 * finds by its tag. They cover the free and PRO video qualities, the premium purchase paths
 * through the fragment's billing client, the intents behind watch_app and help, the folder picker
 * result and the overlay permission dialog. setUp calls TestSupport before it builds the activity,
 * so the fragment is created against what those calls set up. Checks read the fragment's
 * preferences, intents recorded by Robolectric, log lines, or settings loaded again through
 * SettingStore and the default SharedPreferences.
 */
package com.dallaren.photoremote.ui.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.DropDownPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.dallaren.photoremote.TestSupport;
import com.dallaren.photoremote.data.models.CameraSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import h1.b_2;
import h1.f_2;
import storage.SettingStore;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Product JSON given to f_2. Its productId matches the purchase id used in
     * aPurchaseUnlocksEveryQuality, and premiumBuyFlowIsRefusedByTheStore expects its offerIdToken
     * back from the buy event.
     */
    private static final String PREMIUM_JSON = "{\"productId\":\"premium_user\",\"type\":\"inapp\","
            + "\"oneTimePurchaseOfferDetails\":{\"offerIdToken\":\"offer-1\"}}";

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private MainFragment fragment;

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.addCameras(app);
        // setup() runs the activity through create, start and resume, so the fragment is attached
        // and its preferences exist before the lookup below. If the fragment is added under
        // another tag, fragment is null and every test fails.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        fragment = (MainFragment) activity.getSupportFragmentManager().findFragmentByTag(MainFragment.TAG);
    }

    @After
    public void tearDown() {
        // Destroys the activity built in setUp, so each test starts from a new one.
        controller.close();
    }

    private Preference preference(String key) {
        return fragment.findPreference(key);
    }

    /**
     * Idling the main looper runs whatever the click posted before the caller asserts on it.
     */
    private void click(String key) {
        preference(key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Consumes recorded for-result intents until one has the given action, and drops the others.
     * Returns null once they run out, so a later call cannot see requests that an earlier call
     * skipped.
     */
    private ShadowActivity.IntentForResult nextRequest(String action) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        while (request != null && !action.equals(request.intent.getAction())) {
            request = shadowOf(activity).getNextStartedActivityForResult();
        }
        return request;
    }

    /**
     * Loads through a new SettingStore on each call, so the result shows what was saved and not an
     * object held by the test.
     */
    private CameraSetting stored() {
        return new SettingStore(app).loadSetting();
    }

    @Test
    public void qualitiesAreProWithoutPremiumAndOnlyTheFreeOneCanBeChosen() {
        DropDownPreference back = fragment.findPreference("video_resolution_back");
        DropDownPreference front = fragment.findPreference("video_resolution_front");
        // Without premium, the HD entry carries the "(PRO)" label. The values "5" and "4" line up
        // with the HD and SD entries, and the back camera starts on "4".
        assertArrayEquals(new CharSequence[] {"HD (720p) (PRO)", "SD (480p)"}, back.getEntries());
        assertArrayEquals(new CharSequence[] {"5", "4"}, front.getEntryValues());
        assertEquals("4", back.getValue());
        // Building the activity requests the camera and audio permissions together.
        assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        CameraSetting setting = stored();
        // The front quality is saved as 5 first, so the accepted change to "4" shows up in
        // storage: 5 becomes 4.
        setting.setQualityVideoFont(5);
        new SettingStore(app).saveSetting(setting);
        assertTrue(front.callChangeListener("4"));
        assertEquals(4, stored().getQualityVideoFont());
        // Without premium, HD ("5") is refused for the back camera: the listener returns false and
        // the stored value stays 4.
        assertFalse(back.callChangeListener("5"));
        assertFalse(fragment.hasCameras());
        assertEquals(4, stored().getQualityVideoBack());
    }

    @Test
    public void aPurchaseUnlocksEveryQuality() {
        // The test reaches into the fragment's billing client, adds the purchase and marks the
        // client ready. Idling then lets the posted result reach the fragment before the checks.
        b_2 client = fragment.billingClientLifecycle.billingClient;
        client.addPurchase("premium_user");
        client.setReady(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.hasCameras());
        DropDownPreference back = fragment.findPreference("video_resolution_back");
        assertArrayEquals(new CharSequence[] {"HD (720p)", "SD (480p)"}, back.getEntries());
        // Once the purchase is seen, the "(PRO)" label is gone, the upgrade summary shows the
        // premiumed string, and HD is accepted and saved as 5.
        assertEquals(activity.getString(com.dallaren.photoremote.R.string.premiumed), preference("upgrade_premium").getSummary());
        assertTrue(back.callChangeListener("5"));
        assertEquals(5, stored().getQualityVideoBack());
    }

    @Test
    public void premiumWithoutProductDetailsIsNotBought() {
        // No product was added to the client, so the click only logs under BillingViewModel and
        // never sets buyEvent.
        click("upgrade_premium");
        assertEquals("Could not find ProductDetails to make purchase.",
                ShadowLog.getLogsForTag("BillingViewModel").get(0).msg);
        assertNull(fragment.getViewModel().buyEvent.getValue());
    }

    @Test
    public void premiumBuyFlowIsRefusedByTheStore() throws Exception {
        b_2 client = fragment.billingClientLifecycle.billingClient;
        // The product has to be added while the client is ready, and the looper idled, before the
        // click can produce a buy event.
        client.addProduct(new f_2(PREMIUM_JSON));
        client.setReady(true);
        shadowOf(Looper.getMainLooper()).idle();
        click("upgrade_premium");
        // The first element of the event's e holds the product, whose id and offer token come from
        // PREMIUM_JSON.
        h1.d.a_2 product = (h1.d.a_2) fragment.getViewModel().buyEvent.getValue().e.get(0);
        assertEquals("premium_user", product.a.c);
        assertEquals("offer-1", product.b);
        // The store's answer is logged asynchronously, so the test waits for it. After that answer
        // the fragment still reports no cameras.
        TestSupport.await(() -> ShadowLog.getLogsForTag("BillingLifecycle").stream()
                .anyMatch(log -> log.msg.startsWith("onPurchasesUpdated: 3")));
        assertFalse(fragment.hasCameras());
    }

    @Test
    public void premiumOnAClientThatIsNotReadyReportsADisconnection() throws Exception {
        fragment.billingClientLifecycle.billingClient.addProduct(new f_2(PREMIUM_JSON));
        fragment.billingClientLifecycle.billingClient.setReady(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Readiness is switched off only after the product was added and the looper idled. The
        // click therefore runs against a client that is not ready, unlike
        // premiumWithoutProductDetailsIsNotBought, and the log check needs no wait.
        fragment.billingClientLifecycle.billingClient.setReady(false);
        click("upgrade_premium");
        assertTrue(ShadowLog.getLogsForTag("BillingLifecycle").stream()
                .anyMatch(log -> log.msg.startsWith("onPurchasesUpdated: -1")));
    }

    @Test
    public void watchAppAndHelpOpenTheirIntents() {
        click("watch_app");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://store.example/camera-app"), store.getData());

        // help sends a chooser, and the send intent it wraps is read back from EXTRA_INTENT.
        click("help");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[] {"support@mail.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Photo Remote", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void theChosenFolderIsKeptAndShown() {
        click("folder");
        ShadowActivity.IntentForResult request = nextRequest(Intent.ACTION_OPEN_DOCUMENT_TREE);
        // A cancelled pick leaves the folder preference empty. A second pick that returns a tree
        // URI stores that URI's string and shows it as the summary.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("folder", ""));

        click("folder");
        request = nextRequest(Intent.ACTION_OPEN_DOCUMENT_TREE);
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3APictures");
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(tree));
        assertEquals(tree.toString(), PreferenceManager.getDefaultSharedPreferences(app).getString("folder", ""));
        assertEquals(tree.toString(), preference("folder").getSummary());
    }

    @Test
    public void overlayDialogAsksForThePermissionOrIsDismissed() {
        // The overlay dialog is already showing after setUp, with no click needed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = nextRequest("android.settings.action.MANAGE_OVERLAY_PERMISSION");
        assertEquals(Uri.parse("package:com.dallaren.photoremote"), request.intent.getData());
        // Only the low 16 bits are compared, so bits the framework may add above the request code
        // do not matter.
        assertEquals(123, request.requestCode & 0xffff);

        // The second activity shows its own dialog, which becomes the latest one. Dismissing it
        // with the negative button starts no overlay request. activity is pointed at the second
        // activity, so nextRequest reads that activity's requests.
        try (ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup()) {
            AlertDialog another = (AlertDialog) ShadowDialog.getLatestDialog();
            another.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(another.isShowing());
            activity = second.get();
            assertNull(nextRequest("android.settings.action.MANAGE_OVERLAY_PERMISSION"));
        }
    }
}
