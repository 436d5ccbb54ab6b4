/*
 * Tracks network connectivity and broadcasts changes. The static fields hold the last connectivity
 * state and network type seen. They are filled when the class loads and refreshed each time the
 * receiver gets a connectivity broadcast. Before each refresh it posts a ConnectivityChangedEvent,
 * whose fields compare the live state against those stored values. getType separately turns the
 * active network into a label such as "WiFi" or "3G".
 */
package com.solretra.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.solretra.util.EventDispatcher;
import com.solretra.util.Utils;

public class ConnectivityMonitor extends BroadcastReceiver {

    /**
     * Last-seen state, used as the "before" side of each ConnectivityChangedEvent.
     */
    private static boolean sConnected;
    private static int sNetworkType;

    static {
        // Runs when the class is first used and calls getMan, so Utils.appContext must already be
        // set by then.
        sConnected = isConnected();
        sNetworkType = getNetworkType();
    }

    public static ConnectivityManager getMan() {
        return (ConnectivityManager) Utils.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static boolean isConnected(NetworkInfo networkInfo) {
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isConnected() {
        return isConnected(getMan().getActiveNetworkInfo());
    }

    public static int getNetworkType() {
        NetworkInfo networkInfo = getMan().getActiveNetworkInfo();
        // Returns -1 when there is no active network, so going from no network to any network
        // counts as a type change.
        return networkInfo != null ? networkInfo.getType() : -1;
    }


    /**
     * Maps the active network to a NetWorkType label. Wi-Fi gives "WiFi", and mobile subtypes give
     * 2G, 3G or 4G. For example, a mobile HSPA link returns "3G", an unlisted mobile subtype or
     * any other network type gives "unknown_network_type", and no active network gives
     * "no_network".
     */
    public static String getType() {
        String type;
        NetworkInfo info = getMan().getActiveNetworkInfo();
        if(info == null) {
            type = NetWorkType.NO_NETWORK.name;
        } else {
            int netType = info.getType();
            int subType = info.getSubtype();

            if(netType == ConnectivityManager.TYPE_WIFI) {
                type = NetWorkType.WIFI.name;
            } else if(netType == ConnectivityManager.TYPE_MOBILE) {
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        type = NetWorkType.G2.name;

                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        type = NetWorkType.G3.name;

                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        type = NetWorkType.G4.name;

                        break;
                    default:
                        type = NetWorkType.UNKNOWN.name;

                        break;
                }
            } else {
                type = NetWorkType.UNKNOWN.name;
            }
        }


        return type;
    }

    /**
     * Only logs, but calling any static method loads the class, so this is how the static block is
     * made to capture the starting state.
     */
    public static void init() {
        Log.i("net", "ConnectivityMoniter.init, sConnected = " + sConnected + ", sNetworkType = " + sNetworkType);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other broadcasts sent to this receiver are ignored.
        if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            Log.i("net", "ConnectivityMoniter.onReceive networkInfo: " + getMan().getActiveNetworkInfo());

            // The event must be created before the static fields are updated, because its fields
            // compare against the old values. Reversing these steps would make both change flags
            // always false.
            EventDispatcher.post(new ConnectivityChangedEvent());

            sConnected = isConnected();
            sNetworkType = getNetworkType();
        }
    }

    /**
     * Every field is computed when the event is built. For example, if sConnected was true and the
     * device is now offline, connected is false and connectedChanged is true.
     */
    public final static class ConnectivityChangedEvent {
        public final ConnectivityManager man = getMan();
        public final boolean connected = isConnected();
        public final boolean connectedChanged = connected != sConnected;
        public final boolean networkTypeChanged = getNetworkType() != sNetworkType;
    }

    public enum NetWorkType {
        WIFI("WiFi"),
        G2("2G"),
        G3("3G"),
        G4("4G"),
        UNKNOWN("unknown_network_type"),
        NO_NETWORK("no_network"),;

        /**
         * getType returns this label and not the constant's name(); for example, G3 gives "3G".
         */
        public final String name;

        NetWorkType(String name) {
            this.name = name;
        }
    }

}
