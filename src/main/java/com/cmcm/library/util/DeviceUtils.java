/*
 * Static helpers that probe the running device and the app: vendor and model checks against
 * lowercased Build fields, system-property lookups, telephony and network state, free storage,
 * package metadata, unit conversions, view screenshots and soft-keyboard control. Model checks
 * compare against MODEL, a lowercased copy of Build.MODEL taken once at class load, usually by
 * testing whether any entry of a HashSet occurs inside it, either in an inline loop or through
 * hasDeviceList. A few answers are cached in static fields (the smart-bar flag, the CPU count and
 * two model flags) and reused on later calls without any locking. Most methods that call services
 * or the package manager catch checked exceptions and fall back to an empty string, false, -1 or
 * null instead of throwing.
 */
package com.cmcm.library.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

public class DeviceUtils {
    /**
     * Divides by scaledDensity, which is density times the user's font scale, and adds 0.5 before
     * the int cast so positive values round to nearest. For example, at scaledDensity 3.0, 45 px
     * gives 15.5 and truncates to 15, 46 px gives 15.83 and still gives 15, and 47 px gives 16.17
     * and gives 16.
     */
    public static int px2sp(Context context, float pxValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * Becomes true once hasSmartBar has reached any answer, whether by reflection, by the
     * device-name fallback or because the manufacturer check failed. After that the cached
     * m_bHasSmartBar below is returned without probing again.
     */
    private static boolean m_bDetected = false;
    private static boolean m_bHasSmartBar = false;

    /**
     * For nav key
     *
     * @return whether the device has a Meizu smart bar
     */
    public static boolean hasSmartBar() {
        if (m_bDetected) {
            return m_bHasSmartBar;
        }

        // Meizu star
        if (android.os.Build.MANUFACTURER.equals("Meizu") && android.os.Build.VERSION.SDK_INT >= 14) {
            try {
                // Looks up a static no-argument hasSmartBar method on android.os.Build by
                // reflection because it is not in the public Build API. invoke(null) is valid only
                // because that method is static.
                Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
                // A null return from invoke would throw NullPointerException when unboxed. That
                // exception is caught below like a missing method, so the device-name fallback
                // still produces an answer.
                m_bHasSmartBar = (boolean) ((Boolean) method.invoke(null)).booleanValue();
                m_bDetected = true;
                return m_bHasSmartBar;
            } catch (Exception e) {
                // Reflection failed: guess from the device name
                if (!android.os.Build.DEVICE.equals("mx") && Build.DEVICE.contains("mx")) {
                    m_bHasSmartBar = true;
                    m_bDetected = true;
                    return m_bHasSmartBar;
                } else {
                    m_bHasSmartBar = false;
                    m_bDetected = true;
                    return m_bHasSmartBar;
                }
            }
        }

        // Meizu end
        m_bHasSmartBar = false;
        m_bDetected = true;
        return m_bHasSmartBar;
    }

    /**
     * Cached CPU count, where 0 means not computed yet. getCpuNum always stores at least 1, so
     * after the first call the cache is never 0 again.
     */
    private static int mCpuNum = 0;

    /**
     * Counts the cpuN entries under /sys/devices/system/cpu, falling back to 1.
     *
     * @return CPU count
     */
    public static int getCpuNum() {
        if (mCpuNum > 0) {
            return mCpuNum;
        }
        // Counts kernel entries under this directory whose whole name is "cpu" followed by digits.
        // Entries cpu0 through cpu7 give 8, while cpufreq, cpuidle or a bare "cpu" are not
        // counted.
        File cpuDev = new File("/sys/devices/system/cpu");
        if (cpuDev.exists() && cpuDev.isDirectory()) {
            String[] cpuInfo = cpuDev.list(new FilenameFilter() {
                public boolean accept(File dir, String filename) {
                    // Skips null or empty names before the regex so Pattern.matches is never given
                    // a null input.
                    if (TextUtils.isEmpty(filename)) {
                        return false;
                    }
                    return Pattern.matches("cpu\\d+", filename);
                }
            });
            // File.list returns null when the directory cannot be read, and both a null and an
            // empty listing fall through to the default of 1.
            if (cpuInfo != null && cpuInfo.length != 0) {
                mCpuNum = cpuInfo.length;
                return mCpuNum;
            }
        }
        mCpuNum = 1;
        return mCpuNum;
    }

    /**
     * Phone radio type
     *
     * @param ctx
     * @param default_ptype
     * @return none,gsm,cdma,sip
     */
    public static String getPhoneType(Context ctx, String default_ptype) {
        // An empty string marks "no answer". A null manager, a phone type outside the four mapped
        // constants, or any thrown exception leaves it empty, so default_ptype is returned
        // instead.
        String sPhoneType = "";
        try {
            TelephonyManager tmana = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (tmana != null) {
                switch (tmana.getPhoneType()) {
                    case TelephonyManager.PHONE_TYPE_NONE:
                        sPhoneType = "none";
                        break;
                    case TelephonyManager.PHONE_TYPE_GSM:
                        sPhoneType = "gsm";
                        break;
                    case TelephonyManager.PHONE_TYPE_CDMA:
                        sPhoneType = "cdma";
                        break;
                    case TelephonyManager.PHONE_TYPE_SIP:
                        sPhoneType = "sip";
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // ignore
        }
        if (!TextUtils.isEmpty(sPhoneType)) {
            return sPhoneType;
        } else {
            return default_ptype;
        }
    }

    /**
     * True on API 20 (KITKAT_WATCH) or later, the same threshold isAndroidL uses.
     */
    public static boolean isUseForNewAvatarChange() {
        // level 20: Android 4.4W
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH;
    }

    /**
     * 是否为MIUI
     *
     * @return
     */
    public static boolean isMiui() {
        // Tests Build fields in a fixed order and stops at the first hit: DISPLAY uppercased and
        // searched for the marker, then substring tests on MODEL and DEVICE, case-insensitive
        // equality on MANUFACTURER, and last a substring test on PRODUCT. The MODEL, DEVICE and
        // PRODUCT tests are case-sensitive.
        boolean ret = false;
        String miui = null;
        try {
            // Reading DISPLAY inside the try means a NoSuchFieldError leaves miui null, and the
            // remaining fields are still checked.
            miui = android.os.Build.DISPLAY;
        } catch (NoSuchFieldError e) {
            e.printStackTrace();
        }

        if (miui != null && miui.toUpperCase().contains("MIUI")) {
            ret = true;
        } else {
            // check mione-miui
            miui = android.os.Build.MODEL;
            if (miui != null && miui.contains("MI-ONE")) {
                ret = true;
            } else {
                miui = android.os.Build.DEVICE;
                if (miui != null && miui.contains("mione")) {
                    ret = true;
                } else {
                    miui = android.os.Build.MANUFACTURER;
                    if (miui != null && miui.equalsIgnoreCase("Xiaomi")) {
                        ret = true;
                    } else {
                        miui = android.os.Build.PRODUCT;
                        if (miui != null && miui.contains("mione")) {
                            ret = true;
                        }
                    }
                }
            }
        }
        return ret;
    }

    public static String GetPhoneModel() {
        String value = "";
        try {
            // SystemProperties is a hidden platform class. Any exception from it leaves the empty
            // string, while a property that is not set comes back as the default "unknown". The
            // two getters below follow the same pattern with other keys.
            value = SystemProperties.get("ro.product.model", "unknown");
        } catch (Exception e) {
            // no handle
        }
        return value;
    }

    public static String GetPhoneBrand() {
        String value = "";
        try {
            value = SystemProperties.get("ro.product.brand", "unknown");
        } catch (Exception e) {
            // no handle
        }
        return value;
    }

    public static String GetPhoneFristBootTime() {
        String value = "";
        try {
            value = SystemProperties.get("ro.runtime.firstboot", "unknown");
        } catch (Exception e) {
            // no handle
        }
        return value;
    }

    /**
     * Returns false for a null context or a missing PowerManager. Otherwise it returns whatever
     * PowerManager.isScreenOn reports.
     */
    public static boolean isScreenOn(Context context) {
        boolean result = false;
        if (context != null) {
            PowerManager pm = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                result = pm.isScreenOn();
            }
        }
        return result;
    }

    /**
     * Default display text and SimpleDateFormat-style patterns for a month/day date and an
     * hour:minute time.
     */
    public static final String DEFAULT_MATCH_START_DATA = "00/00";
    public static final String MATCH_START_DATA_FORMAT = "MM/dd";
    public static final String DEFAULT_MATCH_START_TIME = "00:00";
    public static final String MATCH_START_TIME_FORMAT = "HH:mm";

    /**
     * These model strings are lowercase so they can be compared directly against the lowercased
     * MODEL.
     */
    public static final String NEXUS_5 = "nexus 5";
    public static final String NEXUS_5X = "nexus 5x";
    public static final String NEXUS_6P = "nexus 6p";
    public static final String NEXUS_9 = "nexus 9";
    /**
     * Target length of the zero-padded string that getUUID(String) builds.
     */
    private static final int UUID_LENGTH = 32;

    public static final String GTI9100G = "gt-i9100g";
    public static final String GTI9100 = "gt-i9100";
    public static final String GTI8190N = "gt-i8190n";

    @SuppressLint("SdCardPath")
    public static final String DATA_DIR = "/data/data/";

    /**
     * Lowercase model fragments that are used with MODEL.contains. A model string that embeds the
     * fragment, for example with a carrier suffix after it, also matches.
     */
    public static final String SAMS5_PREFIX = "sm-g900";
    public static final String SAMS5_2_PREFIX = "scl23";
    public static final String SAMS5_3_PREFIX = "sm-s902";
    public static final String SAMS5_4_PREFIX = "sm-g901";
    public static final String SAMS5_5_PREFIX = "sm-g906";
    public static final String SAM_ALPHA_PREFIX = "sm-g850";
    public static final String SAMNOTE4_EDGE_PREFIX = "sm-n915";
    public static final String SAMNOTE4_EDGE_PREFIX_2 = "sc-01g";

    public static final String SAMS6_PREFIX = "sm-g920";
    public static final String SAMS6_PREFIX_2 = "sc-05g";
    public static final String SAMS6_EDGE_PREFIX_2 = "sc-04g";

    public static final String SAMNOTE4_PREFIX = "sm-n910";
    public static final String SAMNOTE4_PREFIX_3 = "sc-05f";
    public static final String SAMNOTE4_2_PREFIX = "sm-n916";
    public static final String SAMS7_PREFIX = "sm-g930";
    public static final String SAMNOTE5_PREFIX = "sm-n920";
    public static final String SAMS5_MINI_PREFIX = "sm-g800";
    public static final String SAMS6_EDGE_PREFIX = "sm-g925";
    public static final String SAMS6_EDGE_PLUS_PREFIX = "sm-g928";
    public static final String SAMA8_PREFIX = "sm-a800";
    public static final String SAMA5_PREFIX = "sm-a510";
    public static final String SAMA7_PREFIX = "sm-a710";
    public static final String SAMA9_PREFIX = "sm-a900";

    public static final String HTC_DESIRE_816 = "htc_d816x";
    public static final String HTC_A9_PREFIX = "htc_a9";
    public static final String HTC_A9_TYPE2_PREFIX = "htc one a9";
    public static final String HTC_A9_TYPE3_PREFIX = "2pq93";

    public static final String HUAWEI_MATE_8 = "huawei nxt-al10";

    /**
     * Lowercased once at class initialisation using the default locale. Every check that reads
     * these copies needs lowercase literals, otherwise nothing can match.
     */
    private static final String MODEL = Build.MODEL.toLowerCase();
    private static final String MANUFACTURER = Build.MANUFACTURER.toLowerCase();
    private static final String BRAND = Build.BRAND.toLowerCase();
    private static final String LG_SPIRITE = "h440y";
    private static final String LG_SPIRITE_N = "h440n";
    private static final String ASUS_ZEN_C = "asus_z007";
    private static final String ASUS_ZEN_2 = "z00d";
    private static final String XPERIA_X_PERFORMANCE = "f813";
    private static final String XPERIA_XA = "f311";
    private static final String XPERIA_X = "f512";

    /**
     * Computed once at class load with a case-insensitive comparison. It is a public non-final
     * static, so other code can reassign it.
     */
    public static boolean IS_SONY = Build.MANUFACTURER.equalsIgnoreCase("sony");

    // India MCC codes
    public static final String MCC_INDIA = "404";
    /**
     * isIndiaMCC compares these by exact string equality, so a full operator code such as "40410"
     * does not match; only the three-digit country part does.
     */
    public static final String MCC_INDIA1 = "405";
    public static final String MCC_INDIA2 = "406";


    /**
     * 是否为小米2
     */
    public static boolean isMI2() {
        // Caches the result in m_bDetectedMi2 and m_bMi2 on the first call. The model must equal
        // the literal exactly, ignoring case, so a longer model string that contains it does not
        // count.
        if (m_bDetectedMi2) {
            return m_bMi2;
        }
        m_bMi2 = MANUFACTURER.equals("xiaomi") && MODEL.equalsIgnoreCase("mi 2");
        m_bDetectedMi2 = true;
        return m_bMi2;
    }

    private static boolean m_bDetectedMi2 = false;
    private static boolean m_bMi2 = false;

    /**
     * @return 是否为htc品牌
     */
    public static boolean isHTCBrand() {
        // Reads the ro.product.brand property through GetPhoneBrand rather than Build.BRAND. Both
        // "unknown" and the empty error fallback give false.
        String brand = GetPhoneBrand();
        if (TextUtils.isEmpty(brand)) {
            return false;
        } else if (brand.toLowerCase().contains("htc")) {
            return true;
        }
        return false;
    }


    public static boolean isQiku() {
        // True when either the lowercased manufacturer or the brand property equals the literal,
        // ignoring case. Because MANUFACTURER is already lowercase, only equalsIgnoreCase lets it
        // match the mixed-case literal.
        String QIKU = "QiKu";
        String sysBrand = GetPhoneBrand();
        if ((!TextUtils.isEmpty(MANUFACTURER) && MANUFACTURER.equalsIgnoreCase(QIKU)) || (!TextUtils.isEmpty(sysBrand) && sysBrand.equalsIgnoreCase(QIKU))) {
            return true;
        }
        return false;
    }

    public static boolean isOppo() {
        // Reads and lowercases Build.BRAND on every call rather than using the cached BRAND. It is
        // a substring match, so any brand containing the literal counts.
        return Build.BRAND.toLowerCase().contains("oppo");
    }

    public static boolean isOppoV3() {
        boolean isOppoV3 = false;
        if (isOppo()) {
            // Only that exact version string sets true, so a later minor version or a missing
            // property leaves false. isAboveColoerOSV3 instead accepts any major version of 3 or
            // more.
            String opporom = SystemProperties.get("ro.build.version.opporom");
            if ("V3.0.0".equals(opporom)) {
                isOppoV3 = true;
            }
        }
        return isOppoV3;
    }

    /**
     * Left-pads the id with zeros to UUID_LENGTH characters.
     */
    private static String getUUID(String androidId) {
        // A null id is treated as length 0 and gives 32 zeros. A 16-character id gets 16 zeros in
        // front of it for a total of 32. An id of 32 characters or more gets no padding and is
        // returned whole, never truncated.
        int length = 0;
        if (androidId != null) {
            length = androidId.length();
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < (UUID_LENGTH - length); i++) {
            builder.append('0');
        }
        if (androidId != null) {
            builder.append(androidId);
        }
        return builder.toString();
    }

    public static boolean hasTelephony(Context context) {
        boolean ret = false;
        try {
            // Any non-null line number counts as telephony present, including an empty one. A null
            // manager, a SecurityException when phone-state permission is missing, or any other
            // Throwable gives false.
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String s = tm.getLine1Number();
            if (s != null) {
                ret = true;
            } else {
                ret = false;
            }
        } catch (Throwable th) {
            ret = false;
        }
        return ret;
    }

    /**
     * Returns the lowercased copy, unlike getModel(Context), which returns Build.MODEL in its
     * original case.
     */
    public static String getModel() {
        return MODEL;
    }

    public static boolean isGTP1000() {
        // Exact match ignoring case, so model strings with extra suffixes do not qualify.
        return MODEL.equalsIgnoreCase("gt-p1000");
    }

    public static boolean isZTEU985() {
        // Needs both an exact manufacturer match and the model fragment; a matching model from
        // another manufacturer gives false.
        return MANUFACTURER.equals("zte") && (MODEL.contains("zte u985"));
    }

    public static boolean isGtS5830i() {
        return MODEL.equalsIgnoreCase("gt-s5830i");
    }

    public static boolean isNexus5() {
        // Exact equality, so "nexus 5x" gives false here, while isNexus5X uses contains and gives
        // true for it.
        return MODEL.equals("nexus 5");
    }

    /**
     * Boxed Boolean so that null can mean "not computed yet"; it is filled on the first isNote3
     * call.
     */
    private static Boolean sIsNote3 = null;

    public static boolean isNote3() {
        if (sIsNote3 == null) {
            // The (?i) flag makes case irrelevant. matches() must cover the whole string, and the
            // trailing .* absorbs any suffix, so "sm-n9005" matches.
            sIsNote3 = MODEL.matches("(?i)(SM-N900|SM-N750).*");
        }

        return sIsNote3;
    }

    public static boolean isSB() {
        // Broad match: any manufacturer containing either of the first two literals counts
        // whatever the model is, and so does any model containing the second literal. The
        // remaining clauses each need a manufacturer and model pair. The "gt-s75" clause already
        // covers "gt-s7568".
        return MANUFACTURER.contains("spreadtrum") || MANUFACTURER.contains("zte") || MODEL.contains("zte")
                || (MANUFACTURER.contains("samsung") && MODEL.contains("gt-s7568"))
                || (MANUFACTURER.contains("alps") && MODEL.contains("r811"))
                || (MANUFACTURER.contains("samsung") && MODEL.contains("gt-s75"))
                || (MANUFACTURER.contains("k-touch") && MODEL.contains("e806"))
                || (MANUFACTURER.contains("amoi") && MODEL.contains("n821"));
    }

    /**
     * Each set is scanned by looping and calling MODEL.contains on every entry, not
     * HashSet.contains. An entry therefore matches anywhere inside the model string, and iteration
     * order does not matter because any hit returns true.
     */
    private static final HashSet<String> sSamsungNote4List = new HashSet<String>(Arrays.asList("sm-n910", "sm-n916", "sc-05f"));
    private static final HashSet<String> sSamsungS5List = new HashSet<String>(Arrays.asList("sm-g900", "scl23", "sm-s902",
            "sm-g901", "sm-g906"));
    private static final HashSet<String> sSamsungS6List = new HashSet<String>(Arrays.asList("sm-g920", "sc-05g"));
    private static final HashSet<String> sSamNote4EdgeList = new HashSet<String>(Arrays.asList("sm-n915", "sc-01g"));
    private static final HashSet<String> sSamS6EdgeList = new HashSet<String>(Arrays.asList("sm-g925", "sc-04g"));
    private static final HashSet<String> sSamsungS7List = new HashSet<String>(Arrays.asList("sm-g930"));

    /**
     * Tablet fragments read by isSamsungTablet. The S2 and S29 sets are also read by
     * isSamsungTabletS2FingerPrint, and the S8 and S0 sets by isSamsungTabletSFingerPrint.
     */
    private static final HashSet<String> sSamsungTab4List = new HashSet<String>(Arrays.asList("sm-t330", "sm-t331", "sm-t335"));
    private static final HashSet<String> sSamsungTabS2List = new HashSet<String>(Arrays.asList("sm-t710", "sm-t715"));
    private static final HashSet<String> sSamsungTabE8List = new HashSet<String>(Arrays.asList("sm-t377", "sm-t375"));
    private static final HashSet<String> sSamsungTabE9List = new HashSet<String>(Arrays.asList("sm-t560", "sm-t561"));
    private static final HashSet<String> sSamsungTabS29List = new HashSet<String>(Arrays.asList("sm-t810", "sm-t815"));
    private static final HashSet<String> sSamsungTabPro12List = new HashSet<String>(Arrays.asList("sm-t900", "sm-t905"));
    private static final HashSet<String> sSamsungTabPro10List = new HashSet<String>(Arrays.asList("sm-t520", "sm-t525"));
    private static final HashSet<String> sSamsungTabS8 = new HashSet<String>(Arrays.asList("sm-t700",
            "sm-705"));
    private static final HashSet<String> sSamsungTabS0 = new HashSet<String>(Arrays.asList("sm-t800", "sm-805", "sm-807t"));


    /**
     * Returns true at the first fragment from any of the nine tablet sets that occurs in MODEL,
     * and false only after all nine have been scanned.
     */
    public static boolean isSamsungTablet() {
        for (String model: sSamsungTab4List) {
            if (MODEL.contains(model)) {
                return true;
            }
        }

        for (String model: sSamsungTabS2List) {
            if (MODEL.contains(model)) {
                return true;
            }
        }

        for (String model: sSamsungTabE8List) {
            if (MODEL.contains(model)) {
                return true;
            }
        }

        for (String model: sSamsungTabE9List) {
            if (MODEL.contains(model)) {
                return true;
            }
        }

        for (String model: sSamsungTabS29List) {
            if (MODEL.contains(model)) {
                return true;
            }
        }

        for (String model: sSamsungTabPro12List) {
            if (MODEL.contains(model)) {
                return true;
            }
        }

        for (String model: sSamsungTabPro10List) {
            if (MODEL.contains(model)) {
                return true;
            }
        }

        for (String model: sSamsungTabS8) {
            if (MODEL.contains(model)) {
                return true;
            }
        }

        for (String model: sSamsungTabS0) {
            if (MODEL.contains(model)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks only two of the sets isSamsungTablet scans, so a true result here implies
     * isSamsungTablet is true as well.
     */
    public static boolean isSamsungTabletS2FingerPrint() {
        for (String model: sSamsungTabS2List) {
            if (MODEL.contains(model)) {
                return true;
            }
        }

        for (String model: sSamsungTabS29List) {
            if (MODEL.contains(model)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Like the S2 check, this scans a subset of the tablet sets, so true here implies
     * isSamsungTablet is true.
     */
    public static boolean isSamsungTabletSFingerPrint() {
        for (String model: sSamsungTabS8) {
            if (MODEL.contains(model)) {
                return true;
            }
        }

        for (String model: sSamsungTabS0) {
            if (MODEL.contains(model)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Reads the manufacturer property directly and compares it case-sensitively to the lowercase
     * literal, so a value with different capitalisation returns false. isSamsung simply delegates
     * here.
     */
    public static boolean isSumsung() {
        String manufacturer = SystemProperties.get("ro.product.manufacturer", "unknown");
        return "samsung".equals(manufacturer);
    }

    public static boolean isSamsung() {
        return isSumsung();
    }

    public static boolean isSamsungS5() {
        for (String model: sSamsungS5List) {
            if (MODEL.contains(model)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The "sm-g800" fragment contains none of the S5 set entries, so isSamsungS5 stays false for
     * these models.
     */
    public static boolean isSamsungS5Mini() {
        return MODEL.contains(SAMS5_MINI_PREFIX);
    }

    public static boolean isSamsungAplha() {
        return MODEL.contains(SAM_ALPHA_PREFIX);
    }

    public static boolean isSamsungNote4() {
        for (String model : sSamsungNote4List) {
            if (MODEL.contains(model)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Tests only SAMNOTE4_PREFIX, whereas isSamsungNote4 also accepts "sm-n916" and "sc-05f".
     */
    public static boolean isSamsungNote4U() {
        return MODEL.contains(SAMNOTE4_PREFIX);
    }

    public static boolean isSamsungNote4Edge() {
        for (String model : sSamNote4EdgeList) {
            if (MODEL.contains(model)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isSamsungS6() {
        for (String model: sSamsungS6List) {
            if (MODEL.contains(model)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isSamsungS6Edge() {
        for (String model : sSamS6EdgeList) {
            if (MODEL.contains(model)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isSamsungS7() {
        for (String model: sSamsungS7List) {
            if (MODEL.contains(model)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isSamsungNote5() {
        return MODEL.contains(SAMNOTE5_PREFIX);
    }

    /**
     * "sm-g928" contains neither entry of the S6 edge set, so isSamsungS6Edge is false for this
     * model.
     */
    public static boolean isSamsungS6EdgePlus() {
        return MODEL.contains(SAMS6_EDGE_PLUS_PREFIX);
    }

    public static boolean isSamsungA8() {
        return MODEL.contains(SAMA8_PREFIX);
    }

    public static boolean isSamsungA5() {
        return MODEL.contains(SAMA5_PREFIX);
    }

    public static boolean isSamsungA7() {
        return MODEL.contains(SAMA7_PREFIX);
    }

    public static boolean isSamsungA9() {
        return MODEL.contains(SAMA9_PREFIX);
    }

    /**
     * Uses the cached Build.BRAND, whereas isHTCBrand reads the ro.product.brand property; both
     * are substring tests.
     */
    public static boolean isHTC() {
        return BRAND.contains("htc");
    }

    public static boolean isHTC816() {
        return MODEL.contains("htc_d816x");
    }

    /**
     * The same three fragments as HTC_A9_PREFIX, HTC_A9_TYPE2_PREFIX and HTC_A9_TYPE3_PREFIX; any
     * one of them in MODEL is enough.
     */
    public static boolean isHTCA9() {
        return MODEL.contains("htc_a9") || MODEL.contains("htc one a9") || MODEL.contains("2pq93");
    }


    public static boolean isNexus5X() {
        return MODEL.contains(NEXUS_5X);
    }

    public static boolean isNexus6P() {
        return MODEL.contains(NEXUS_6P);
    }

    public static boolean isNexus9() {
        return MODEL.contains(NEXUS_9);
    }

    /**
     * A model substring test combined with three sub-checks. isAboveHuaweiP7 tests MANUFACTURER,
     * so a device whose model lacks the literal can still match through it.
     */
    public static boolean isHuawei() {
        return MODEL.contains("huawei") || isHuaweiMate8()
                || isHuaweiHonor7() || isAboveHuaweiP7();
    }

    private static final HashSet<String> sHuaweiMate8List = new HashSet<String>(Arrays.asList("huawei nxt-al10", "huawei nxt-l29",
            "nxt-dl00", "nxt-cl00", "nxt-tl00"));

    /**
     * Returns the live set, not a copy, so a caller that adds to it changes what isHuaweiMate8
     * matches.
     */
    public static HashSet<String> getHuaweiMate8List() {
        return sHuaweiMate8List;
    }

    /**
     * Mate8 型号，与小写的 Build.MODEL 比较
     *
     * @return isMate8
     */
    public static boolean isHuaweiMate8() {

        for (String model : sHuaweiMate8List) {
            if (MODEL.contains(model)) {
                return true;
            }
        }

        return false;
    }

    private static final HashSet<String> sHuaweiHonor7List = new HashSet<String>(Arrays.asList(
            "plk-l01", "plk-al10", "plk-tl01", "plk-ul00", "plk-cl00", "plk-al00"));

    /**
     * Also returns the live set that isHuaweiHonor7 scans.
     */
    public static HashSet<String> getHuaweiHonor7List() {
        return sHuaweiHonor7List;
    }

    /**
     * @return 是否是honor7
     */
    public static boolean isHuaweiHonor7() {
        for (String model : sHuaweiHonor7List) {
            if (MODEL.contains(model)) {
                return true;
            }
        }

        return false;
    }

    /**
     * @return 是否是P7 或者P8 或者P9
     */
    public static boolean isAboveHuaweiP7() {
        // The three tokens are short substrings, so once the manufacturer matches, any model
        // containing one of them anywhere qualifies. For example, "p8 lite" matches through "p8".
        return MANUFACTURER.contains("huawei") && (MODEL.contains("p7") || MODEL.contains("p8") || MODEL.contains("p9"));
    }

    /**
     * Compares the cached lowercase Build.BRAND against the literal as a substring.
     */
    public static boolean isLG() {
        return BRAND.contains("lge");
    }

    private static final HashSet<String> sG3DeviceModelList = new HashSet<String>(Arrays.asList(
            "lg-d850",
            "lg-d851",
            "lg-ls990",
            "lg-vs985",
            "lg-us990",
            "lg-as985",
            "lg-f400l",
            "lg-f400k",
            "lg-f400s",
            "lg-d852",
            "lg-d852g",
            "lg-d855",
            "lg-d855ar",
            "lg-d855p",
            "lg-d855k",
            "lg-d855tr",
            "lg-d858",
            "lg-859"));

    /**
     * LGG3
     *
     * @return 是否是LGG3
     */
    public static boolean isLGG3() {
        for (String model : sG3DeviceModelList) {
            if (MODEL.contains(model)) {
                return true;
            }
        }

        return false;
    }

    private static final HashSet<String> sLGGPro2List = new HashSet<String>(Arrays.asList(
            "d838", "lg-f350", "lgf350", "lg f350"
    ));

    /**
     * LGGPro2 (F350)
     */
    public static boolean isLGGPro2() {
        for (String model : sLGGPro2List) {
            if (MODEL.contains(model)) {
                return true;
            }
        }

        return false;
    }

    private static final HashSet<String> sLGLeonList = new HashSet<String>(Arrays.asList(
            "lg-h320", "lg-h340", "lg-h324", "lg-h326"
    ));

    /**
     * LGLeon(H320 / H340)
     */
    public static boolean isLGLeon() {
        for (String model : sLGLeonList) {
            if (MODEL.contains(model)) {
                return true;
            }
        }

        return false;
    }

    private static final HashSet<String> sLGG5List = new HashSet<String>(Arrays.asList(
            "vs987", "h850", "h820", "us992", "h830", "ls992", "f700"
    ));

    public static boolean isLGG5() {
        for (String model : sLGG5List) {
            if (MODEL.contains(model)) {
                return true;
            }
        }

        return false;
    }

    private static final HashSet<String> sLGV10List = new HashSet<String>(Arrays.asList(
            "lg-h900", "h901", "h960", "f600", "vs990", "lg-h961n", "h962", "h968", "f600"
    ));

    /**
     * hasDeviceList runs the same any-entry-is-a-substring loop that the methods above write out
     * inline.
     */
    public static boolean isLGV10() {
        return hasDeviceList(sLGV10List);
    }

    private static final HashSet<String> sHuaweiP9List = new HashSet<String>(Arrays.asList("eva-l19", "eva-l09", "eva-l29"));

    public static boolean isHauweiP9() {
        return hasDeviceList(sHuaweiP9List);
    }

    private static final HashSet<String> sHuaweiP9PlusList = new HashSet<String>(Arrays.asList("vie-l09",
            "vie-l29"));

    public static boolean isHuaweiP9Plus() {
        return hasDeviceList(sHuaweiP9PlusList);
    }

    private static final HashSet<String> sHuaweiAscendMate8List = new HashSet<String>(Arrays.asList("nxt-al01",
            "nxt-dl00", "nxt-cl00", "nxt-tl00"));

    public static boolean isHuaweiAscendMate8() {
        return hasDeviceList(sHuaweiAscendMate8List);
    }

    private static final HashSet<String> sHuaweiAscendMate7List = new HashSet<String>(Arrays.asList("mt7-cl00",
            "mt7-tl00", "mt7-j1", "mt7-l09", "mt7-ul00", "mt7-tl10"));

    public static boolean isHuaweiAscendMate7() {
        return hasDeviceList(sHuaweiAscendMate7List);
    }

    private static final HashSet<String> sHuaweiMateSList = new HashSet<String>(Arrays.asList(
            "crr-ul00", "crr-cr00", "tl00", "crr-l09"
            ));

    public static boolean isHuaweiMateS() {
        return hasDeviceList(sHuaweiMateSList);
    }

    private static final HashSet<String> sHuaweiG7PlusList = new HashSet<String>(Arrays.asList("rio-l02",
            "rio-l01", "rio-l03", "rio-ul00", "rio-tl00", "rio-cl00", "plk-al00"));

    public static boolean isHuaweiG7Plus() {
        return hasDeviceList(sHuaweiG7PlusList);
    }

    private static final HashSet<String> sHuaweiHonor5XList = new HashSet<String>(Arrays.asList(
            "kiw-al10", "kiw-tl00", "kiw-cl10", "kiw-cl10", "kiw-ul00"
    ));

    public static boolean isHuaweiHonor5x() {
        return hasDeviceList(sHuaweiHonor5XList);
    }

    // MODEL is lowercased, so the entries must be lowercase too
    private static final HashSet<String> sXiaomiMI5List = new HashSet<String>(Arrays.asList("mi 5"));

    /**
     * A substring test, so "mi 5" also matches longer models that contain it, such as "mi 5s".
     */
    public static boolean isXiaomiMI5() {
        return hasDeviceList(sXiaomiMI5List);
    }

    private static final HashSet<String> sXiaomiRedmiNote3List = new HashSet<String>(Arrays.asList("redmi note 3"));

    public static boolean isXiaomiRedmiNote3() {
        return hasDeviceList(sXiaomiRedmiNote3List);
    }

    private static final HashSet<String> sElephoneP9000List = new HashSet<String>(Arrays.asList("p9000"));

    public static boolean isElephoneP9000() {
        return hasDeviceList(sElephoneP9000List);
    }

    private static final HashSet<String> sLenovoVibeK4NoteList = new HashSet<String>(Arrays.asList("lenovo a7010",
            "lenovo p1c72", "lenovo p1c58"));

    public static boolean isLenovoVibeK4Note() {
        return hasDeviceList(sLenovoVibeK4NoteList);
    }

    private static final HashSet<String> sOppoR7PlusList = new HashSet<String>(Arrays.asList("r7plusf"));

    public static boolean isOppoR7Plus() {
        return hasDeviceList(sOppoR7PlusList);
    }

    private static final HashSet<String> sLeTvLe1sList = new HashSet<>(Arrays.asList("le x507", "letv x500",
            "letv x501"));

    public static boolean isLeTvLe1s() {
        return hasDeviceList(sLeTvLe1sList);
    }

    private static final HashSet<String> sXperiaXList = new HashSet<String>(Arrays.asList("f5121",
            "f5122"));

    public static boolean isXperiaX() {
        return hasDeviceList(sXperiaXList);
    }

    private static final HashSet<String> sXperiaXPerfromanceList = new HashSet<String>(Arrays.asList("f8131",
            "f8132"));

    public static boolean isXperiaXPerfromance() {
        return hasDeviceList(sXperiaXPerfromanceList);
    }

    private static final HashSet<String> sNextbitRobinList = new HashSet<String>(Arrays.asList("robin"));

    /**
     * Returns true when any entry of the given set occurs in the lowercased MODEL. An empty set
     * gives false, and a null set throws NullPointerException in the for-each. Example: for the
     * set {"eva-l19", "eva-l09"} and the model "eva-l09", the second entry matches.
     */
    public static boolean hasDeviceList(HashSet<String> hashSet) {
        for (String model : hashSet) {
            if (MODEL.contains(model)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isLGSpirit() {
        return MODEL.contains(LG_SPIRITE) || MODEL.contains(LG_SPIRITE_N);
    }

    public static boolean isAsus() {
        // BRAND is already lowercase, so equalsIgnoreCase acts as plain equality against the
        // lowercase literal.
        if (BRAND.equalsIgnoreCase("asus")) {
            return true;
        }

        return false;
    }

    public static boolean isAsusZC() {
        return (MODEL.contains(ASUS_ZEN_C));
    }

    public static boolean isAsusZ2() {
        return (MODEL.contains(ASUS_ZEN_2));
    }

    private static final HashSet<String> sXperiaZ5List = new HashSet<String>(Arrays.asList(
            "e6603",//Z5
            "e6633", //Z5 Dual
            "e6653", //Z5 32e
            "e6683",//Z5 d
            "so-01h",//docomo
            "so-02h",//au
            "so-03h"//softbank
    ));

    private static final HashSet<String> sXperiaZ5CompactList = new HashSet<String>(Arrays.asList(
            "e5803",//Z5C
            "e5823"//Z5C d
    ));

    private static final HashSet<String> sXperiaZ5PremiumList = new HashSet<String>(Arrays.asList(
            "e6833",//Z5P
            "e6853",//Z5P 32e
            "e6883"//Z5P d
    ));

    public static boolean isXperia() {
        // Tests the three short constant fragments first and then the three Z5 sets. A short
        // fragment such as "f512" also covers longer codes like "f5121" and "f5122", which are the
        // entries of sXperiaXList.
        if (MODEL.contains(XPERIA_X_PERFORMANCE) || MODEL.contains(XPERIA_XA) || MODEL.contains(XPERIA_X)) {
            return true;
        }

        for (String model : sXperiaZ5List) {
            if (MODEL.contains(model)) {
                return true;
            }
        }

        for (String model : sXperiaZ5CompactList) {
            if (MODEL.contains(model)) {
                return true;
            }
        }

        for (String model : sXperiaZ5PremiumList) {
            if (MODEL.contains(model)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isOnePlus() {
        // Reads and lowercases Build.BRAND on each call rather than using the cached BRAND.
        return Build.BRAND.toLowerCase().contains("oneplus");
    }

    public static boolean isNexusSeries() {
        // Any model containing the literal, so a true result from isNexus5X, isNexus6P or isNexus9
        // implies this is true too.
        return MODEL.contains("nexus");
    }

    public static boolean isOppoColor2_0Version() {
        String[] version = getVersion();
        // Slot 2 of getVersion holds Build.MODEL, so this is true only for the matching brand
        // together with that exact model, compared in lowercase.
        return isOppo() && version[2].toLowerCase().equals("x9007");
    }

    public static String[] getVersion() {
        // Four slots, each starting as the literal text "null". Slot 0 is the third
        // whitespace-separated token of the first /proc/version line, slot 1 is the release
        // string, slot 2 is Build.MODEL and slot 3 is Build.DISPLAY. A first line "Linux version
        // 3.10.49 (...)" puts "3.10.49" in slot 0.
        String[] version = {"null", "null", "null", "null"};
        String strTemp;
        String[] arrayOfString;
        String strPath = "/proc/version";
        BufferedReader localBufferedReader = null;
        FileReader localFileReader = null;
        try {
            localFileReader = new FileReader(strPath);
            localBufferedReader = new BufferedReader(localFileReader, 8192);
            strTemp = localBufferedReader.readLine();
            arrayOfString = strTemp.split("\\s+");
            version[0] = arrayOfString[2];
        } catch (IOException e) {

        } finally {
            // Closing in finally releases the file whether or not the read succeeded, and each
            // close swallows its own exception so the second close still runs.
            if (localFileReader != null) {
                try {
                    localFileReader.close();
                } catch (Exception e) {
                }
            }

            if (localBufferedReader != null) {
                try {
                    localBufferedReader.close();
                } catch (Exception e) {
                }
            }
        }
        // Filled after the file read, so slots 1 to 3 are set even when /proc/version could not be
        // opened.
        version[1] = getOSVersionString();
        try {
            version[2] = Build.MODEL;
            version[3] = Build.DISPLAY;
        } catch (NoSuchFieldError s) {
        }
        return version;
    }


    /**
     * @return true on API level 20 and above
     */
    public static boolean isAndroidL() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH;
    }

    /**
     * use param mcc not imei.
     * @param mcc
     * @return
     */
    public static boolean isIndiaMCC(String mcc) {
        // The isEmpty test short-circuits, so null or "" gives false without reaching the equals
        // calls.
        if (!TextUtils.isEmpty(mcc) && (MCC_INDIA.equals(mcc) || MCC_INDIA1.equals(mcc) || MCC_INDIA2.equals(mcc))) {
            return true;
        }
        return false;
    }

    /**
     * Closes a resource that may be null and swallows only IOException; runtime exceptions still
     * propagate.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static String getOSVersionString() {
        String value = "";
        try {
            // Reads Build.VERSION.RELEASE and falls back to the ro.build.version.release property
            // only if that read throws.
            value = android.os.Build.VERSION.RELEASE;
        } catch (Exception e) {
            value = SystemProperties.get("ro.build.version.release", "unknown");
        }
        return value;
    }

    /**
     * vivo FunTouch OS 2.5 及以上
     *
     * @return
     */
    public static boolean isAboveFunTouchOSV2_5(){
        // Requires Build.BRAND to equal the literal ignoring case and a property value shaped as a
        // word starting with "rom", an underscore, then a dotted version. The default "unkonw" has
        // no underscore, so it leaves false.
        boolean bRet = false;
        try {
            String ver = SystemProperties.get("ro.vivo.rom.version", "unkonw");
            String brand = Build.BRAND;
            if (ver != null && brand != null && brand.toLowerCase().equalsIgnoreCase("vivo")) {
                // Example: "rom_2.5" splits into ["rom", "2.5"] and then into ["2", "5"], giving
                // major 2 and minor 5 and so true. "rom_3.0" is true from the major alone, and
                // "rom_2.1" is false. Non-numeric parts throw NumberFormatException, which the
                // outer catch turns into false.
                String[] strTmps = ver.split("\\_");
                if (strTmps.length >= 2 && strTmps[0].toLowerCase().startsWith("rom")) {
                    String[] strVers = strTmps[1].split("\\.");
                    if (strVers.length >= 2) {
                        int majorVerNum = Integer.parseInt(strVers[0]);
                        int subVerNum = Integer.parseInt(strVers[1]);
                        if (majorVerNum >= 2) {
                            // The version is at least 2.5 when the major exceeds 2, or when the
                            // major is exactly 2 and the minor is 5 or more.
                            if (majorVerNum > 2 || subVerNum >= 5) {
                                bRet = true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bRet;
    }

    public static boolean isAboveColoerOSV3(){
        boolean bRet = false;
        String ver = SystemProperties.get("ro.build.version.opporom", "unkonw");
        String brand = Build.BRAND;

        if (ver != null && brand != null && brand.toLowerCase().equalsIgnoreCase("oppo")) {
            String[] strVers = ver.split("\\.");
            // Takes the part before the first dot and requires it to start with v or V and have at
            // least one more character. "V3.0.0" yields "V3", which parses to major 3 and gives
            // true. "V2.1" gives 2 and false, and "unkonw" fails the v test.
            if (strVers.length >= 1 && strVers[0].toLowerCase().startsWith("v") && strVers[0].length() >= 2) {
                try {
                    // Parses everything after the leading v. A non-numeric rest such as "vx"
                    // throws NumberFormatException, which is printed and leaves false.
                    int majorVerNum = Integer.parseInt(strVers[0].substring(1, strVers[0].length()));
                    if (majorVerNum >= 3) {
                        bRet = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bRet;
    }

    /**
     * Android ID
     *
     * @param ctx
     * @return Android id
     */
    public static String getAndroidID(Context ctx) {
        String value = "";
        try {
            // A null context yields "" without touching settings. A null result from
            // Settings.Secure.getString is passed through unchanged. getAndroidId reads the same
            // setting through the ANDROID_ID constant.
            value = ctx == null ? "" : Settings.Secure.getString(ctx.getContentResolver(), "android_id");
        } catch (Exception e) {
            //no handle
        }
        return value;
    }

    public static int getResIdFromFileName(Context cx, String resType, String file_name) {
        Resources rs = cx.getResources();
        String pkgName = getMyPackageName(cx);
        // getIdentifier returns 0 when the package from getMyPackageName has no resource of that
        // name and type.
        return rs.getIdentifier(file_name, resType, pkgName);
    }

    ////////////////////////////////////////////////////////////////////////////////
    //方法名：getPackageInfo
    //功  能：得到本应用信息包PackageInfo
    //参  数：Context对象
    //////////////////////////////////////////////////////////////////////////////////
    private static PackageInfo getPackageInfo(Context c) {
        // Returns null after printing the trace if the package manager cannot find the app's own
        // package. getAppName, getVersionCode and getVersionName all read fields from this result.
        PackageInfo packageInfo = null;
        try {
            String pkgName = c.getPackageName();
            packageInfo =
                    c.getPackageManager().getPackageInfo(pkgName,
                            PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo;
    }

    //////////////////////////////////////////////////////////////
    //方法名：getAppName
    //功  能：得到应用名称
    //////////////////////////////////////////////////////////////////
    public static String getAppName(Context cx) {
        PackageInfo pi = getPackageInfo(cx);
        PackageManager packageManager = cx.getPackageManager();
        // getApplicationLabel returns a CharSequence, which is turned into a String here.
        String appName = packageManager.getApplicationLabel(pi.applicationInfo).toString();
        return appName;
    }

    ////////////////////////////////////////////////////////////////////////////////
    //功  能：获得当前版本号
    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    public static int getVersionCode(Context cx) {
        return getPackageInfo(cx).versionCode;
    }

    ////////////////////////////////////////////////////////////////////////////////
    //方法名：getVersionName
    //功  能：得到应用的版本名称
    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    public static String getVersionName(Context cx) {
        return getPackageInfo(cx).versionName;
    }

    public static String getMyPackageName(Context cx) {
        String name = null;
        try {
            // Takes the context's package name through the package manager and reads the name
            // back; a lookup failure returns null.
            name = cx.getPackageManager().getPackageInfo(cx.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    ////////////////////////////////////////////////////////////////////////////////
    //方法名：isNetworkActive
    //功  能：判断网络是否处于激活状态
    //参  数：Context对象
    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    public static boolean isNetworkActive(Context cx) {
        boolean bRet = false;
        ConnectivityManager cManager = (ConnectivityManager) cx.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // Looks only at the default active network and requires isAvailable rather than
        // isConnected, so a network that is available but still connecting counts as active.
        NetworkInfo info = cManager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            bRet = true;
        }

        return bRet;
    }

    /**
     * 判断WIFI是否已经连接
     *
     * @return
     */
    public static boolean isWiFiActive(Context inContext) {
        // Scans every entry from getAllNetworkInfo and returns true at the first one whose type
        // name is exactly "WIFI" and which is connected.
        Context context = inContext.getApplicationContext();
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getTypeName().equals("WIFI") && info[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static String getChannelName(Context cx, String tag) {
        // Requires a non-null meta-data bundle and a present key. The value is turned to text with
        // toString, so an integer meta-data value comes back as its decimal string.
        return getAppMetaDate(cx).get(tag).toString();
    }

    /**
     * 获取可用存储空间
     * 外部存储不可用（-1）时改用内部存储
     *
     * @return 返回MB为单位
     */
    public static long getAvailableStorageSpace() {
        // Both branches report whole mebibytes rounded down. Only the -1 sentinel triggers the
        // fallback; a mounted but full card returning 0 does not.
        long storageSpace = getExternalStorageSpace();
        if (storageSpace == -1) {
            storageSpace = getInternalStorageSpace();
        }
        return storageSpace;
    }

    /**
     * 获取外部存储空间
     *
     * @return 返回MB为单位 -1表示丢失SD卡
     */
    public static long getExternalStorageSpace() {
        long availableSDCardSpace = -1;
        // Only the MEDIA_MOUNTED state passes, so read-only mounts, removed cards and other states
        // all keep the -1 sentinel.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());

            long blockSize = sf.getBlockSize();
            long availCount = sf.getAvailableBlocks();
            // Both values are long before multiplying, and dividing by 1024 twice floors to whole
            // MiB. For example, 262144 free blocks of 4096 bytes is 1073741824 bytes, which gives
            // 1024.
            availableSDCardSpace = availCount * blockSize / 1024 / 1024;
        }
        return availableSDCardSpace;
    }

    /**
     * 获取内部存储空间
     *
     * @return 返回MB为单位
     */
    public static long getInternalStorageSpace() {
        StatFs sf = new StatFs(Environment.getDataDirectory().getPath());

        long blockSize = sf.getBlockSize();
        long availCount = sf.getAvailableBlocks();
        // Same formula for the data partition: 1000 free blocks of 4096 bytes is 4096000 bytes,
        // which gives 4000 KiB and then floors to 3.
        return availCount * blockSize / 1024 / 1024;
    }

    /**
     * @param cx 获取应用下的metadate 的值
     * @return metadate 对应的值
     */
    public static Bundle getAppMetaDate(Context cx) {
        Bundle metaData = null;
        try {
            ApplicationInfo appInfo = cx.getPackageManager().getApplicationInfo(cx.getPackageName(),
                    PackageManager.GET_META_DATA);
            // The metaData field is null when the manifest declares no meta-data for the
            // application, so callers get null in that case as well as on lookup failure.
            metaData = appInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaData;
    }

    /**
     * 检测apk是否已安装
     *
     * @param context
     * @param pkgName
     * @return
     */
    public static boolean checkApkExist(Context context, String pkgName) {
        // Null or empty names return false immediately. Otherwise the result depends only on
        // whether getApplicationInfo throws NameNotFoundException, and the
        // GET_UNINSTALLED_PACKAGES flag also finds packages removed with their data kept.
        if (pkgName == null || "".equals(pkgName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(pkgName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 得到IMEI
     *
     * @param cx
     * @return
     */
    public static String getImei(Context cx) {
        TelephonyManager tm = (TelephonyManager) cx.getSystemService(Context.TELEPHONY_SERVICE);
        // Nothing is caught here, unlike hasTelephony, so a SecurityException from a missing
        // phone-state permission reaches the caller.
        return tm.getDeviceId();
    }

    /**
     * 得到Mac地址
     *
     * @param cx
     * @return
     */
    public static String getMacAddress(Context cx) {
        WifiManager wifi = (WifiManager) cx.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * 得到手机型号
     *
     * @param cx
     * @return
     */
    public static String getModel(Context cx) {
        // Ignores cx and returns Build.MODEL in its original case.
        return android.os.Build.MODEL;
    }

    /**
     * @param act     所需要打开的Activity
     * @param web_url 网页地址
     */
    public static void openWebBrower(Activity act, String web_url) {
        // startActivity throws ActivityNotFoundException when no app handles the URI; nothing here
        // catches it.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(web_url));
        act.startActivity(i);
    }

    /**
     * @param act 所需要打开的Activity
     * @param tel 电话号码
     */
    public static void openCallPhone(Activity act, String tel) {
        // Parses tel as given, so it must already include its scheme, for example "tel:123".
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(tel));
        act.startActivity(i);
    }

    /**
     * 发送邮件
     *
     * @param act        所需要打开的Activity
     * @param emailUrl   邮箱地址数组
     * @param emailTitle 邮件标题
     * @param emailBody  邮件内容
     */
    public static void openEmail(Activity act, String[] emailUrl, String emailTitle, String emailBody) {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("plain/text");
        email.putExtra(android.content.Intent.EXTRA_EMAIL, emailUrl);
        email.putExtra(android.content.Intent.EXTRA_SUBJECT, emailTitle);
        email.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
        // Shows a chooser with this title so the user can pick a sending app, rather than
        // launching a default handler directly.
        act.startActivity(Intent.createChooser(email, "请选择发送邮件的应用"));
    }

    public static int getStatusBarHeight(Activity act) {
        Rect frame = new Rect();
        // The top of the visible display frame equals the status bar height only after the window
        // has been laid out with the bar showing; before that, or in fullscreen, it can be 0.
        act.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    public static Rect getScreenPx(Context context) {
        // A rectangle anchored at 0,0 whose right and bottom edges are the display metrics width
        // and height in pixels.
        return new Rect(0, 0,
                context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
    }

    public static int[] getViewLocation(Activity act, View v) {
        int[] location = new int[2];
        if (v != null) {
            v.getLocationOnScreen(location);
        }

        // Moves y from screen coordinates to coordinates measured below the status bar. With a
        // null view the location stays at 0,0, so y becomes minus the bar height, for example -72.
        location[1] -= DeviceUtils.getStatusBarHeight(act);

        return location;
    }

    /**
     * Ignores context and returns raw screen coordinates, with no status-bar adjustment.
     */
    public static int[] getViewLocation(Context context, View v) {
        int[] location = new int[2];
        if (v != null) {
            v.getLocationOnScreen(location);
        }

        return location;
    }

    /**
     * 根据View获取截屏
     */
    public static Bitmap getShotScreenByView(final View view) {
        // Returns null for a null view. Otherwise it tries the drawing cache first and falls back
        // to drawing into a fresh bitmap when no cache bitmap is produced.
        if (view == null) {
            return null;
        }

        Bitmap resultBitmap = null;
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap cacheBitmap = view.getDrawingCache(true);
        if (cacheBitmap != null) {
            // The returned bitmap is taken from the cache before caching is switched off, because
            // disabling the cache releases the cache bitmap.
            resultBitmap = Bitmap.createBitmap(cacheBitmap);
            view.setDrawingCacheEnabled(false);
        } else {
            resultBitmap = getShotScreenByView2(view);
        }
        return resultBitmap;
    }

    private static Bitmap getShotScreenByView2(final View view) {
        // Uses the measured size, so a view that has not been measured (zero width or height)
        // gives null. An ARGB_8888 bitmap takes 4 bytes per pixel, so a 1080x1920 view needs
        // 8294400 bytes.
        final int widht = view.getMeasuredWidth();
        final int height = view.getMeasuredHeight();

        if (widht > 0 && height > 0) {
            Bitmap result = Bitmap.createBitmap(widht, height,
                    Bitmap.Config.ARGB_8888);
            Canvas cvs = new Canvas(result);
            view.draw(cvs);
            return result;
        }

        return null;
    }

    /**
     * 隐藏输入法键盘
     *
     * @param context
     * @param view
     */
    public static void hideIMM(Context context, View view) {
        // Does nothing when either the service or the view is null; flag 0 places no restriction
        // on the hide request.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘
        }
    }

    public static void showIMM(Context context, View view) {
        // Focus is requested first because showSoftInput acts on the view that has input focus.
        // The flag 2 is InputMethodManager.SHOW_FORCED.
        view.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(view, 2);
    }

    public static boolean getIMMStatus(Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive(); // 返回true表示输入法打开
        return isOpen;
    }

    public static void showIMM(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown, so
        // calling this twice returns to the starting state. Hide flag 2 is HIDE_NOT_ALWAYS.
        imm.toggleSoftInput(0, 2);
    }

    /**
     * 获取IMSI串号
     *
     * @param context
     * @return
     */
    public static String getIMSI(Context context) {
        // The subscriber id needs phone-state permission; this call is not guarded, so any
        // exception reaches the caller.
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
    }

    /**
     * 获取屏幕密度
     *
     * @param context
     * @return
     */
    public static float getScreenDensity(Context context) {
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        // Density is a scale factor relative to 160 dpi, so a 480 dpi screen reports 3.0.
        return dm.density;
    }

    /**
     * 获取设备唯一编号
     *
     * @param context
     * @return
     */
    public static String getAndroidId(Context context) {
        String androidID = "";
        try {
            // Reads the same setting as getAndroidID. On failure the trace is printed and "" is
            // returned.
            androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return androidID;
    }

    /**
     * 获取设备品牌
     *
     * @return
     */
    public static String getBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * 获取运营商代码－－SIM卡
     */
    public static String getSimMCC(Context context) {
        String _MCC = "";

        String _networkOperator =
                ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        // The operator code is the MCC followed by the MNC. Codes shorter than 5 characters yield
        // "", otherwise the first three characters are the MCC, so "12345" gives "123".
        if (!TextUtils.isEmpty(_networkOperator) && _networkOperator.length() >= 5) {
            _MCC = _networkOperator.substring(0, 3);
        }
        return _MCC;

    }

    /**
     * 获取运营商代码－－SIM卡
     */
    public static String getSimMNC(Context pContext) {
        String _MNC = "";
        String _networkOperator =
                ((TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        if (!TextUtils.isEmpty(_networkOperator) && _networkOperator.length() >= 5) {
            // Takes everything after the first three characters, so the MNC may have two or three
            // digits: "12345" gives "45" and "123456" gives "456".
            _MNC = _networkOperator.substring(3);
        }
        return _MNC;

    }

    /**
     * 获取运营商代码
     */
    public static String getMCC(Context pContext) {
        String mcc = "";

        String _networkOperator =
                ((TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
        // Uses the registered network's operator rather than the SIM's, so while roaming this can
        // differ from getSimMCC.
        if (!TextUtils.isEmpty(_networkOperator) && _networkOperator.length() >= 5) {
            mcc = _networkOperator.substring(0, 3);
        }
        return mcc;

    }

    /**
     * 获取运营商代码
     */
    public static String getMNC(Context pContext) {
        String _MNC = "";

        String _networkOperator =
                ((TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
        if (!TextUtils.isEmpty(_networkOperator) && _networkOperator.length() >= 5) {
            _MNC = _networkOperator.substring(3);
        }
        return _MNC;

    }

    /**
     * 根据手机的分辨率从 dip 的单位  转成为 px
     *
     * @param context
     * @param dipValue
     * @return
     */
    public static float dip2px(Context context, float dipValue) {
        // applyDimension multiplies by density, so 16 dip at density 2.0 gives 32.0 px, returned
        // unrounded as a float.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dipValue, context.getResources().getDisplayMetrics());
    }

    /**
     * 根据手机的分辨率从 sp 的单位  转成为 px
     *
     * @param context
     * @param pxValue
     * @return
     */
    public static float sp2px(Context context, float pxValue) {
        // The value passed in is treated as sp and multiplied by scaledDensity, which includes the
        // font-scale setting. At density 2.0 and font scale 1.15, 14 sp gives 32.2 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                pxValue, context.getResources().getDisplayMetrics());
    }

    public static String getUUID(Context ctx) {
        // A null context returns null. Otherwise the id from getAndroidId, which may be "" or
        // null, is zero-padded on the left to 32 characters, so a 16-character id becomes 16 zeros
        // followed by the id.
        if (ctx == null) {
            return null;
        }
        String androidID = getAndroidId(ctx);
        return getUUID(androidID);
    }

    /**
     * 通过进程名获取进程id
     *
     * @param context
     * @param processName
     * @return
     */
    public static int getMyAppProcessIdByProcessName(Context context, String processName) {
        // Returns -1 for a null context, an empty name, a null process list or no match. Names are
        // compared ignoring case, and the pid of the first matching process is returned.
        if (context == null || TextUtils.isEmpty(processName)) {
            return -1;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
        if (appProcessList != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
                if (processName.equalsIgnoreCase(appProcess.processName)) {
                    return appProcess.pid;
                }
            }
        }
        return -1;
    }

    /*
     * 根据进程ID，删除本地进程
     */
    public static boolean killProcessByPid(int pid) {
        // A true result means only that killProcess returned without throwing, not that the target
        // process actually ended. The platform limits which processes an app may kill.
        try {
            android.os.Process.killProcess(pid);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
