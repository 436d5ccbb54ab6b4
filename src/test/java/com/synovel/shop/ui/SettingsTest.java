/*
 * Robolectric tests of the settings screen and the services around it: the version display, update
 * checks and forced updates, feedback, push notifications, and restarting push when the connection
 * returns. They also cover timed uploads stamped with a location and a location request cancelled
 * early. Each test drives its own Host with text steps and changes system services through
 * Robolectric shadows. The update agent's newest version is set through a static call, so it is
 * reset after every test. Locations reach the app only through the manager its location adapter
 * holds, which is found by reflection.
 */
package com.synovel.shop.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solretra.adapter.LocationAdapter;
import com.solretra.function.umeng.MyConversationActivity;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;

import stubs.host.Host;
import stubs.host.HostApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * JUnit creates a new instance for every test, so each test gets its own Host, launched in
     * login or in the test itself.
     */
    private final Host host = new Host(new PrintStream(new ByteArrayOutputStream()), new File("target/screens-test"));

    @After
    public void noNewerVersion() {
        // Without this reset, a version set by one test would bring up its update dialog in the
        // next.
        UmengUpdateAgent.setNewestVersion(null);
    }

    private void login(String user) {
        host.launch();
        host.step("type username " + user);
        host.step("type password 123456");
        host.step("tap login");
    }

    private void openSettings() {
        login("13800000003");
        host.step("menu action_settings");
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /**
     * Builds an update response for the given version; the log and size are the same on every
     * call.
     */
    private static UpdateResponse version(String version) {
        UpdateResponse r = new UpdateResponse();
        r.version = version;
        r.updateLog = "修复已知问题";
        r.target_size = "2097152";
        return r;
    }

    private static int notifications() {
        // Counts every notification posted so far, so tests compare the count before and after a
        // step.
        return shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().size();
    }

    @Test
    public void settingsShowTheBuildVersionAndLeadOn() {
        openSettings();
        assertEquals("当前版本：1.1.2", text("currentVersion"));
        host.step("tap changePassword");
        assertTrue(host.top() instanceof PasswordChangeActivity);
        host.step("back");
        host.step("tap logout");
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void checkUpdateAnswersFromTheNewestVersion() {
        openSettings();
        host.step("tap checkUpdate");
        // With no newer version, the check shows a message dialog, and confirming it gives the
        // toast saying the app is up to date.
        assertTrue(text("message").startsWith("您当前是"));
        host.step("tap 确定");
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        UmengUpdateAgent.setNewestVersion(version("1.2.0"));
        host.step("tap checkUpdate");
        host.step("tap 确定");
        assertTrue(text("umeng_update_content").contains("1.2.0"));
        // After the check box is ticked and the dialog cancelled, the next check of 1.2.0 shows
        // neither the dialog nor a toast, so the toast count stays the same.
        host.step("tap umeng_update_id_check");
        host.step("tap umeng_update_id_cancel");
        int toasts = ShadowToast.shownToastCount();
        host.step("tap checkUpdate");
        host.step("tap 确定");
        assertFalse(host.screen().contains("umeng_update_content"));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void updateRules() {
        // A version starting with "for" is forced: the dialog appears at launch without a cancel
        // button, and tapping ok leaves it on screen.
        UmengUpdateAgent.setNewestVersion(version("for1.2.0"));
        host.launch();
        assertTrue(text("umeng_update_content").contains("for1.2.0"));
        // The hidden cancel button is looked up in the dialog's own view tree.
        assertEquals(View.GONE, host.find("umeng_update_id_ok").getRootView()
                .findViewById(host.id("umeng_update_id_cancel")).getVisibility());
        host.step("tap umeng_update_id_ok");
        assertTrue(host.screen().contains("umeng_update_content"));

        UmengUpdateAgent.setNewestVersion(null);
        host.step("type username 13800000003");
        host.step("type password 123456");
        host.step("tap login");
        host.step("menu action_settings");
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the check stops at the no-network toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        host.step("tap checkUpdate");
        assertEquals("现在无法连接到网络，请检查网络连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackAddsTypedMessages() {
        openSettings();
        host.step("tap feedback");
        assertTrue(host.top() instanceof MyConversationActivity);
        ListView list = (ListView) host.find("conversation_list");
        int before = list.getCount();
        // Sending with an empty input adds nothing; typed text is appended at the old count,
        // prefixed with 我：.
        host.step("tap conversation_send");
        assertEquals(before, list.getCount());
        host.step("type conversation_input 希望增加夜间模式");
        host.step("tap conversation_send");
        assertEquals(before + 1, list.getCount());
        assertEquals("我：希望增加夜间模式", list.getAdapter().getItem(before));
    }

    @Test
    public void notificationOpensItsPage() {
        login("13800000003");
        int before = notifications();
        host.step("push {\"title\":\"新活动\",\"content\":\"咖啡第二杯半价\",\"url\":\"/webapp/siteSale/detailApp?saleId=21\","
                + "\"time\":\"2026-12-15 10:20:00\"}");
        assertEquals(before + 1, notifications());
        assertTrue(host.screen().contains("tvContent TextView \"咖啡第二杯半价\""));
        // Opening the notification starts the web screen, with the payload's relative url appended
        // to the server url.
        host.step("notification");
        Activity web = host.top();
        assertTrue(web instanceof ShopWebActivity);
        assertEquals(HostApplication.server.url() + "/webapp/siteSale/detailApp?saleId=21",
                web.getIntent().getStringExtra("URL"));
    }

    private void regainConnection() {
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connection is dropped first and then restored, with each change broadcast and
        // settled, so the connected broadcast follows a disconnected one.
        shadowOf(cm).setActiveNetworkInfo(null);
        Host.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.settle();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Host.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.settle();
    }

    private boolean pushDelivered() {
        int before = notifications();
        // Even with an empty url, a running push service posts exactly one notification.
        host.step("push {\"title\":\"t\",\"content\":\"c\",\"url\":\"\",\"time\":\"2026-12-15 10:20:00\"}");
        return notifications() == before + 1;
    }

    @Test
    public void aRegainedConnectionRestartsPushAtMostEveryFourSeconds() {
        login("13800000003");
        PushAgent push = PushAgent.getInstance(Host.app());
        // After push is disabled, a regained connection brings it back. A second disable and
        // regain straight afterwards leaves it off.
        push.disable();
        regainConnection();
        assertTrue(pushDelivered());
        push.disable();
        regainConnection();
        assertFalse(pushDelivered());
    }

    /** The location manager the app's location requests went to (the adapter keeps one while any wait). */
    private static LocationManager requestedLocationManager() {
        // Reads the adapter's private mAMapLocManager field and then its mManager field; returns
        // null when the adapter holds no proxy.
        Object proxy = ReflectionHelpers.getField(LocationAdapter.getInstance(), "mAMapLocManager");
        return proxy == null ? null : (LocationManager) ReflectionHelpers.getField(proxy, "mManager");
    }

    private void locate(Location here) {
        LocationManager lm = requestedLocationManager();
        // With no waiting request there is no manager, so the location is dropped.
        if (lm != null) {
            shadowOf(lm).simulateLocation(here);
            host.settle();
        }
    }

    private static List<String> speedUploads() {
        return HostApplication.server.uploads("/api/app/measuredSpeed");
    }

    @Test
    public void tenTimedRequestsGoWithTheLocationAtMostOnceAnHour() throws Exception {
        login("13800000005");
        host.step("tap shihua_point_discount");
        host.step("menu action_detail_history");
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        locate(here);
        // Each pull down makes a timed request, and a location is fed in after it. After at most
        // 12 pulls the size check below fails if nothing was sent.
        for (int i = 0; i < 12 && speedUploads().isEmpty(); i++) {
            host.step("pull ptrList down");
            locate(here);
        }
        List<String> uploads = speedUploads();
        // Exactly one upload of 10 records arrives, and the tenth record carries the latitude that
        // was fed in.
        assertEquals(1, uploads.size());
        JSONArray records = new JSONArray(uploads.get(0));
        assertEquals(10, records.length());
        assertEquals("31.23", records.getJSONObject(9).getString("lat"));
        // Three more requests made straight afterwards must not add a second upload.
        for (int i = 0; i < 3; i++) {
            host.step("pull ptrList down");
            locate(here);
        }
        uploads = speedUploads();
        assertEquals(1, uploads.size());
    }

    @Test
    public void aLocationRequestCancelledBeforeItStartsLeavesNoUpdates() {
        LocationManager lm = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
        int waiting = shadowOf(lm).getLocationUpdateListeners().size();
        LocationAdapter.Listener listener = new LocationAdapter.Listener() {
            @Override
            public void onLocationChanged(LocationAdapter.Location location) {
            }
        };
        // The request is cancelled before anything settles, so the system manager's listener count
        // ends where it started.
        LocationAdapter.getInstance().requestLocation(listener, 1000);
        LocationAdapter.getInstance().cancelRequest(listener);
        host.settle();
        assertEquals(waiting, shadowOf(lm).getLocationUpdateListeners().size());
    }
}
