/*
 * Collects device, SIM, network, display and build details, mostly as thin reads of Android system
 * services, Build fields and /proc files. Most string getters pass their result through
 * defaultValue, so null or empty values come back as DEFAULT_VALUE, while getNetworkTypeName and
 * getNetworkExtraInfo return null when there is nothing to report. Values that cost a file read
 * are kept in static fields: the CPU arch, the ARM version, the total memory size and parsed asset
 * property files keyed by file name. getUserID joins the Wi-Fi MAC address with a random suffix
 * and stores the result through SettingsManager, so later calls get the same ID back.
 */
package com.solretra.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfoUtils {
    /**
     * Log tag used by getIPList when enumerating interfaces fails.
     */
    private final static String TAG = "DeviceInfoUtils";
    
    /**
     * Returned in place of null or empty values by defaultValue and getAndroidIDNormal, so those
     * callers never receive null.
     */
    private static final String DEFAULT_VALUE = "";
    
    /**
     * the end index of the mobile country code within the SIM operator code
     */
    private static final int MCC_END_INDEX = 3;

    /**
     * Not instantiable; every member is static.
     */
    private DeviceInfoUtils() {
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    private static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static String getPlatform() {
        // Example: a release string of 4.4.2 gives "Android_4.4.2".
        return "Android_" + Build.VERSION.RELEASE;
    }

    @SuppressLint("InlinedApi")
	private static String getUUID() {
    	// Removing the hyphens leaves 32 hex characters, of which getUserID keeps the first five.
    	return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * Returns the stored ID when one exists; only an empty or null stored value triggers building
     * a new one.
     */
    public static String getUserID() {
        String uid = SettingsManager.getInstance().getUserID();
        if(TextUtils.isEmpty(uid)) {
        	// If no Wi-Fi MAC is available, getMacAddress yields an empty string and the ID is
        	// just the five random characters.
        	uid = getMacAddress(Utils.appContext) + getUUID().substring(0, 5);
        	// Storing the ID keeps it stable across calls; without this the random suffix would
        	// differ each time.
        	SettingsManager.getInstance().setUserID(uid);
        }
    	return uid; 
    }

    /**
     * mobile phone model like HTC eris
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * primary and secondary CPU ABI
     */
    public static String[] getCpuAbis() {
        return new String[]{Build.CPU_ABI, Build.CPU_ABI2};
    }

    private static String sCpuArch;

    /**
     * get the CPU arch of the device, armv5, armv6, armv7 or x86 etc
     */
    public static synchronized String getCpuArch() {
        // A null sCpuArch means not yet determined; the method is synchronized, so concurrent
        // callers do not detect the arch at the same time.
        if (sCpuArch != null) {
            return sCpuArch;
        }
        sCpuArch = null;

        // Checks the ABI for arm, then mips, then x86; an ABI matching none leaves sCpuArch null,
        // so later calls repeat these checks and also return null.
        if (Build.CPU_ABI.toLowerCase().contains("arm")) {
            sCpuArch = "arm";
            // Example: ABI armeabi-v7a with /proc/cpuinfo reporting architecture 7 gives "armv7";
            // when no version is found, getArmVersion returns 0 and the result is plain "arm".
            int version = getArmVersion();
            if (version != 0) {
                sCpuArch += "v" + Integer.toString(version);
            }
        } else if (Build.CPU_ABI.toLowerCase().contains("mips")) {
            sCpuArch = "mips";
        } else if (Build.CPU_ABI.toLowerCase().contains("x86")) {
            sCpuArch = "x86";
        }
        return sCpuArch;
    }

    private static int sArmVersion = -1;

    public static synchronized int getArmVersion() {
        // -1 marks not yet read; any read, failed or not, stores 0 or more, so /proc/cpuinfo is
        // read at most once.
        if (sArmVersion >= 0) {
            return sArmVersion;
        }
        int result = 0;
        try {
            // Matches lines such as "CPU architecture: 7" and captures the digits.
            Pattern pattern = Pattern.compile("CPU architecture:\\s*(\\d+)", Pattern.CASE_INSENSITIVE);
            final File cpuinfoFile = new File("/proc/cpuinfo");
            final BufferedReader reader = new BufferedReader(new FileReader(cpuinfoFile));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    final Matcher matcher = pattern.matcher(line);
                    if (matcher.find()) {
                        // The current result, still 0, is passed as the fallback to
                        // ParseUtils.parseInt, and the first matching line ends the scan.
                        result = ParseUtils.parseInt(matcher.group(1), result);
                        break;
                    }
                }
            } finally {
                // Runs even when reading throws; an IOException from opening or reading leaves the
                // result at 0.
                reader.close();
            }
        } catch (IOException e) {
            // Do nothing
        }
        sArmVersion = result;
        return sArmVersion;
    }

    /**
     * 0 means not yet read; a failed read leaves it at 0, so the next call tries again.
     */
    private static long sTotalMemSize = 0L;

    /**
     * in KB
     */
    public static long getTotalMemSize() {
        if (sTotalMemSize != 0) {
            return sTotalMemSize;
        }

        BufferedReader bufReader = null;
        try {
            bufReader = new BufferedReader(
                    new FileReader("/proc/meminfo"), 128);
            // Only the first line is read, which in /proc/meminfo is the MemTotal entry; its first
            // run of digits is the size. Example: "MemTotal: 1843000 kB" gives 1843000.
            String memInfo = bufReader.readLine();
            Pattern pattern = Pattern.compile("\\d+");
            Matcher matcher = pattern.matcher(memInfo);
            matcher.find();
            sTotalMemSize = ParseUtils.parseLong(matcher.group(0), sTotalMemSize);
        } catch (IOException e) {
            // Do nothing
        } finally {
            // Closes the reader on both the success and failure paths; errors from close are
            // ignored.
            try {
                if (bufReader != null) {
                    bufReader.close();
                }
            } catch (IOException e) {
                // do nothing
            }
        }
        return sTotalMemSize;
    }

    public static String getIMEI(Context context) {
        String deviceId = getTelephonyManager(context).getDeviceId();
        return defaultValue(deviceId);
    }

    public static String getNetworkOperatorName(Context context) {
        String operatorName = getTelephonyManager(context).getNetworkOperatorName();
        return defaultValue(operatorName);
    }

    public static String getDeviceSerialID() {
        String serial = null;
        try {
            // Build.SERIAL is read only on Gingerbread and later, through a nested class, so older
            // releases get DEFAULT_VALUE; any Throwable during the read gives the same.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                serial = GingerBreadCompatLayer.getAndroidSerial();
            }
        } catch (Throwable error) {
        	serial = null;
        }
        return defaultValue(serial);
    }

    public static String getICCID(Context context) {
        String iccId = getTelephonyManager(context).getSimSerialNumber();
        return defaultValue(iccId);
    }

    public static String getIMSI(Context context) {
        String imsi = getTelephonyManager(context).getSubscriberId();
        return defaultValue(imsi);
    }

    public static String getMobileNumber(Context context) {
        String number = getTelephonyManager(context).getLine1Number();
        return defaultValue(number);
    }

    public static String getMCC(Context context) {
        String simOperator = getTelephonyManager(context).getSimOperator();
        // The SIM operator code is the MCC followed by the MNC, so its first three characters are
        // the MCC. Example: "12345" gives "123"; codes shorter than three characters give "".
        return !TextUtils.isEmpty(simOperator) && simOperator.length() >= MCC_END_INDEX ?
                simOperator.substring(0, MCC_END_INDEX) : "";
    }

    public static String getMNC(Context context) {
        String simOperator = getTelephonyManager(context).getSimOperator();
        // Needs at least four characters and returns everything after the third, e.g. "45" from
        // "12345".
        return !TextUtils.isEmpty(simOperator) && simOperator.length() > MCC_END_INDEX ?
                simOperator.substring(MCC_END_INDEX) : "";
    }

    public static String getIPAddress(Context context) {
        final WifiManager wman = getWifiManager(context);
        if (wman != null && wman.getConnectionInfo() != null) {
            return Formatter.formatIpAddress(wman.getConnectionInfo().getIpAddress());
        }

        return "";
    }

    public static String getMacAddress(Context context) {
        final WifiManager wman = getWifiManager(context);
        // Returns "" when the Wi-Fi manager, its connection info or the MAC is null.
        if (wman != null && wman.getConnectionInfo() != null
                && wman.getConnectionInfo().getMacAddress() != null) {
            return wman.getConnectionInfo().getMacAddress();
        }
        return "";
    }

    public static String getManufacturer() {
        return defaultValue(Build.MANUFACTURER);
    }

    public static String getAndroidID(Context context) {
    	final String defaultValue = "";
    	String androidID = defaultValue;
    	// Looks up the ANDROID_ID field by reflection first; if Settings.Secure has no such field,
    	// "" is returned without querying the content resolver.
    	Class<Settings.Secure> c = android.provider.Settings.Secure.class;
	    try {
	    	Field fld = c.getDeclaredField("ANDROID_ID");
	        if(fld == null) {
	            return androidID;
	        } 
	    } catch (NoSuchFieldException e) {
	    	return androidID;
	    }
	    androidID = getAndroidIDNormal(context);
    	return androidID;
    }
    
    /**
     * Any Throwable from the resolver query, and an empty result, both map to DEFAULT_VALUE.
     */
    private static String getAndroidIDNormal(Context context) {
    	String androidID;
    	try {
	    	androidID = android.provider.Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	    	if(TextUtils.isEmpty(androidID)) {
	    		androidID = DEFAULT_VALUE;
	    	}
    	} catch (Throwable e) {
    		androidID = DEFAULT_VALUE;
    	}
        return androidID;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

	public static boolean isPortrait(Context context) {
	    // Landscape and undefined orientations both give false.
	    return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}
	

	public static boolean isDeviceLandscapeInNaturalOrientation(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		int rotation = display.getRotation();
		boolean landscapeByCurrentOrientation = outMetrics.heightPixels < outMetrics.widthPixels;

		// True when the rotation and the current shape disagree with a portrait-natural device:
		// unrotated (0 or 180) yet wider than tall, or turned (90 or 270) yet taller than wide.
		// Example: ROTATION_90 with metrics 800x1280 gives true. A square screen never counts as
		// landscape.
		boolean landscapeInNaturalOrientation =
		(rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) &&
		landscapeByCurrentOrientation ||
		(rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
		&& !landscapeByCurrentOrientation;

		return landscapeInNaturalOrientation;
	}
	
	public static int getCurrentActualScreenOrient(Context ctx) {
		WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics outMetrics = ctx.getResources().getDisplayMetrics();
		int rotation = display.getRotation();
		// Width and height come from the resource display metrics, while the rotation is read raw
		// from the default display.
		int w = outMetrics.widthPixels;
		int h = outMetrics.heightPixels;

		// map the rotation of a device whose natural orientation is landscape onto a portrait-based one
		if (w < h && (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)) {
			// Example: 800x1280 at ROTATION_90 is a landscape-natural device held upright; it is
			// remapped to ROTATION_180 and returns REVERSE_PORTRAIT. 1280x800 at ROTATION_0
			// becomes ROTATION_90 and returns LANDSCAPE.
			if (rotation == Surface.ROTATION_90) {
				rotation = Surface.ROTATION_180;
			} else {
				rotation = Surface.ROTATION_0;
			}
		} else if (w > h && (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)) {
			if (rotation == Surface.ROTATION_0) {
				rotation = Surface.ROTATION_90;
			} else {
				rotation = Surface.ROTATION_270;
			}
		}
		switch (rotation) {
		case Surface.ROTATION_0:
			return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		case Surface.ROTATION_90:
			return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		case Surface.ROTATION_180:
			return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
		case Surface.ROTATION_270:
			return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
		}
		// Reached only when the rotation matches none of the four Surface constants.
		return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	}
	

    public static String getCellID(Context context) {
        return getCellLocation(context, true);
    }

    public static String getLAC(Context context) {
        return getCellLocation(context, false);
    }

    /**
     * cell true picks the GSM cell id or CDMA base station id; false picks the GSM area code or
     * CDMA network id. With no location, or one of another type, the result is "0".
     */
    private static String getCellLocation(Context context, boolean cell) {
        TelephonyManager tm = getTelephonyManager(context);
        CellLocation location = tm.getCellLocation();
        int value = 0;
        if (location instanceof GsmCellLocation) {
            GsmCellLocation gsmLocation = (GsmCellLocation) location;
            if (cell) {
                value = gsmLocation.getCid();
            } else {
                value = gsmLocation.getLac();
            }
        } else if (location instanceof CdmaCellLocation) {
            CdmaCellLocation cdmaLocation = (CdmaCellLocation) location;
            if (cell) {
                value = cdmaLocation.getBaseStationId();
            } else {
                value = cdmaLocation.getNetworkId();
            }
        }
        return String.valueOf(value);
    }
	
    /**
     * Parsed asset property files keyed by file name, guarded by synchronizing on the map itself.
     */
    private static Map<String, Properties> sCachedPropertiesMap = new HashMap<String, Properties>();
	public static String getPropertyFromResource(Context context, String fileName, String name, String defaultValue) {
        synchronized (sCachedPropertiesMap) {
            Properties p = sCachedPropertiesMap.get(fileName);
            // A file that fails to open or parse is cached as an empty Properties, so later
            // lookups in it return defaultValue without reading the asset again.
            if (p == null) {
                p = new Properties();
                InputStream in = null;
                try {
                    in = context.getAssets().open(fileName);
                    p.load(in);
                } catch (Exception e) {
                    // Do nothing
                } finally {
                    FileUtils.close(in);
                }
            }
            // Also runs when p came from the cache, which simply rewrites the same entry.
            sCachedPropertiesMap.put(fileName, p);
            return p.getProperty(name, defaultValue);
        }
    }

    /**
     * Reads the version name of this app's own package; a NameNotFoundException gives "".
     */
    public static String getVersionName(Context context) {
        try {
            final PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Should not happen!
            assert "Should not happen!" == null;
            return "";
        }
    }
    
    public static int getNetworkType(Context context) {
    	TelephonyManager telMgr = getTelephonyManager(context);
    	// Returns one of the TelephonyManager NETWORK_TYPE_ constants.
    	return telMgr.getNetworkType();
    }
    
    /** check network connected */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connMgr = getConnectivityManager(context);
        NetworkInfo aInfo = connMgr.getActiveNetworkInfo();
        // Requires an active network that is connected, not merely available.
        return aInfo != null && aInfo.isConnected();
    }
    
    public static boolean isMobileNetworkAvailable(Context context) {
    	ConnectivityManager connMgr = getConnectivityManager(context);
        NetworkInfo aInfo = connMgr.getActiveNetworkInfo();
        // Tests availability rather than connection, and only for an active mobile network; an
        // active Wi-Fi network gives false.
        if(aInfo != null && aInfo.isAvailable() && aInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
        	return true;
        } else {
        	return false;
        }
    }
    
    public static String getNetworkTypeName(Context context) {
    	ConnectivityManager connMgr = getConnectivityManager(context);
        NetworkInfo aInfo = connMgr.getActiveNetworkInfo();
        // Null when there is no active available network; otherwise the subtype name for mobile
        // and the type name for any other type.
        if(aInfo != null && aInfo.isAvailable()) {
        	if(aInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
        		return aInfo.getSubtypeName();
        	} else {
        		return aInfo.getTypeName();
        	}
        } else {
        	return null;
        }
    }

    public static String getNetworkExtraInfo(Context context) {
    	ConnectivityManager connMgr = getConnectivityManager(context);
        NetworkInfo aInfo = connMgr.getActiveNetworkInfo();
        // Only an active, available mobile network yields extra info; every other case returns
        // null.
        if(aInfo != null && aInfo.isAvailable()) {
        	if(aInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
        		return aInfo.getExtraInfo();
        	} 
        }
        return null;
    }
    
    public static String getSystemLocale() {
    	// Locale.toString gives language and country joined by an underscore, e.g. "en_US".
    	return Locale.getDefault().toString(); 
    }
    
    public static String getIPList() {
        StringBuilder ips = new StringBuilder();
        try {
            for (Enumeration<NetworkInterface> it = NetworkInterface.getNetworkInterfaces(); it.hasMoreElements();) {
                NetworkInterface intf = it.nextElement();
                for (Enumeration <InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        ips.append(',').append(inetAddress.getHostAddress());
                    }
                }
            }
        } catch (SocketException e) {
            // Throws away any partial list, so a failure returns "".
            ips = new StringBuilder();
            Log.e(TAG, "Fail when get ips, message = " + e.getMessage());
        }
        return ips.length() > 0 ? ips.substring(1) : "";
    }
    
	/**
	 * Returns the MD5 digest of the UTF-8 bytes of content as 32 lowercase hex characters, or null
	 * on any exception.
	 */
	private static String getMD5(String content) {
		String retVal = null;
		try {
			MessageDigest md5CodeEngine = MessageDigest.getInstance("MD5");
			md5CodeEngine.reset();
			md5CodeEngine.update(content.getBytes("UTF-8"));
			byte[] b = md5CodeEngine.digest();

			StringBuilder md5StrBuff = new StringBuilder();  
			for (int i = 0; i < b.length; i++) {
				// toHexString drops leading zeros, so byte 0x0A gives "a"; prefixing "0" makes it
				// "0a" and keeps two characters per byte.
				if (Integer.toHexString(0xFF & b[i]).length() == 1) {
					md5StrBuff.append("0").append(Integer.toHexString(0xFF & b[i]));
				} else {
					md5StrBuff.append(Integer.toHexString(0xFF & b[i]));
				}
			}
			
			retVal = md5StrBuff.toString();
		} catch (Exception e) {
			retVal = null;
		}
		return retVal;
	}
	
	/**
	 * Version-specific Build members are read inside nested classes annotated for their API level;
	 * getBuildRadio chooses between them by SDK_INT.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private static class IceCreamSandwichCompatLayer {
	   public static String getBuildRadio() {
		   return Build.getRadioVersion();
	   }
	}
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private static class FroyoCompatLayer {
	   public static String getBuildRadio() {
		   return Build.RADIO;
	   }
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private static class GingerBreadCompatLayer {
	   public static String getAndroidSerial() {
		   return Build.SERIAL;
	   }
	}

	/**
	 * Null and empty both map to DEFAULT_VALUE.
	 */
	private static String defaultValue(String val) {
		return TextUtils.isEmpty(val) ? DEFAULT_VALUE : val;
	}
	
	public static String getBuildBoard() {
		return defaultValue(Build.BOARD);
	}

	public static String getBuildBootLoader() {
		return defaultValue(Build.BOOTLOADER);
	}
	
	public static String getBuildBrand() {
		return defaultValue(Build.BRAND);
	}
	
	public static String getBuildDevice() {
		return defaultValue(Build.DEVICE);
	}
	
	public static String getBuildDisplay() {
		return defaultValue(Build.DISPLAY);
	}
	
	public static String getBuildFingerPrint() {
		return defaultValue(Build.FINGERPRINT);
	}
	
	public static String getBuildHardware() {
		return defaultValue(Build.HARDWARE);
	}
	
	public static String getBuildId() {
		return defaultValue(Build.ID);
	}
	
	public static String getBuildProduct() {
		return defaultValue(Build.PRODUCT);
	}
	
	public static String getBuildRadio() {
		String radioStr = null;
		// Ice Cream Sandwich and later use getRadioVersion, Froyo up to that level reads
		// Build.RADIO, and older releases get DEFAULT_VALUE.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			radioStr = IceCreamSandwichCompatLayer.getBuildRadio();
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			radioStr =  FroyoCompatLayer.getBuildRadio();
		} 
		return defaultValue(radioStr);
	}
}
