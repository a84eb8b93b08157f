/*
 * Answers connectivity questions through ConnectivityManager. isNetworkAvailable checks the mobile
 * network, then Wi‑Fi, then the active network. getNetworkType classifies the active network as
 * one of the byte codes below and hands mobile connections to getNetworkSubType, which maps the
 * telephony subtype to a generation. isWiFiNetwork is a thin check on getNetworkType's result.
 * Errors are absorbed: availability falls back to false and type falls back to TYPE_UNKNOWN.
 */
package com.cm.plugin.gameassistant.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtil
{
    /**
     * TYPE_UNKNOWN is also what getNetworkType returns after any throwable, so callers cannot tell
     * an unrecognised network from a failed query.
     */
    public static final byte TYPE_NO_NETWORK    = 0;
    public static final byte TYPE_WIFI          = 1;
    public static final byte TYPE_2G            = 2;
    public static final byte TYPE_3G            = 3;
    public static final byte TYPE_4G            = 4;
    public static final byte TYPE_UNKNOWN       = 10;

    public static boolean isNetworkAvailable(Context con)
    {
        return IsNetworkAvailable(con, false);
    }

    /**
     * bDefaultRetOfException is the answer returned when the network queries throw; the public
     * wrapper passes false, so errors read as "no network".
     */
    private static boolean IsNetworkAvailable(Context con, boolean bDefaultRetOfException)
    {
        boolean bRet = bDefaultRetOfException;
        if (con == null)
        {
            bRet = false;
        }
        else
        {
            ConnectivityManager conmgr = null;
            try
            {
                conmgr = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            
            if (conmgr == null)
            {
                bRet = false;
            }
            else
            {
                try
                {
                    NetworkInfo networkMobileInfo = conmgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (networkMobileInfo != null)
                    {
                        NetworkInfo.State mobileState = networkMobileInfo.getState();
                        // CONNECTING counts as available here, so a mobile link that is still
                        // being set up already yields true.
                        if ((mobileState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING))
                        {
                            bRet = true;
                            // Returning early skips the Wi‑Fi and active-network checks once the
                            // mobile network qualifies.
                            return bRet;
                        }
                    }
                    NetworkInfo networkWifiInfo = conmgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (networkWifiInfo != null)
                    {
                        NetworkInfo.State wifiState = networkWifiInfo.getState();
                        if ((wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING))
                        {
                            bRet = true;
                            return bRet;
                        }
                    }
                    // Reached only when neither mobile nor Wi‑Fi reports connected or connecting.
                    // Unlike the earlier checks, this one requires a completed connection on
                    // whatever network is active.
                    NetworkInfo networkInfo = conmgr.getActiveNetworkInfo();
                    bRet = networkInfo != null ? networkInfo.isConnected() : false;
                }
                catch (Throwable t)
                {
                    bRet = bDefaultRetOfException;
                }
            }
        }
        return bRet;
    }

    public static boolean isWiFiNetwork(Context con)
    {
        boolean result = false;

        // A failed type lookup yields TYPE_UNKNOWN, which falls into default, so errors read as
        // "not Wi‑Fi".
        byte networkType = getNetworkType(con);
        switch (networkType) {
        case TYPE_WIFI:
            result = true;
            break;
        default:
            break;
        }

        return result;
    }
    
    /**
     * @return Network type, one of the TYPE_ values.
     */
    public static byte getNetworkType(Context con)
    {
        byte endNetType = TYPE_UNKNOWN;
        try
        {
            ConnectivityManager connectMgr = (ConnectivityManager) con
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null active network means TYPE_NO_NETWORK. A null con instead throws inside the
            // try and ends as TYPE_UNKNOWN.
            NetworkInfo info = connectMgr.getActiveNetworkInfo();
            if (info != null)
            {
                switch (info.getType())
                {
                // Bluetooth is reported as TYPE_UNKNOWN, the same result the default branch gives
                // for any other transport.
                case ConnectivityManager.TYPE_BLUETOOTH:
                    endNetType = TYPE_UNKNOWN;
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    endNetType = TYPE_WIFI;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                // Every mobile variant listed here is classified by its subtype rather than by the
                // transport type.
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                case ConnectivityManager.TYPE_MOBILE_MMS:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                    endNetType = getNetworkSubType(info);
                    break;
                default:
                    endNetType = TYPE_UNKNOWN;
                    break;
                }
            }
            else
            {
                endNetType = TYPE_NO_NETWORK;
            }
        }
        catch (Throwable t)
        {
            endNetType = TYPE_UNKNOWN;
        }
        return endNetType;
    }

    /**
     * Get the detail mobile network type.
     */
    private static byte getNetworkSubType(NetworkInfo info)
    {
        byte network_subType;
        switch (info.getSubtype())
        {
        case TelephonyManager.NETWORK_TYPE_1xRTT:
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_IDEN:
            network_subType = TYPE_2G;
            break;

        case TelephonyManager.NETWORK_TYPE_EHRPD:
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
        case TelephonyManager.NETWORK_TYPE_HSDPA:
        case TelephonyManager.NETWORK_TYPE_HSPA:
        case TelephonyManager.NETWORK_TYPE_HSPAP:
        case TelephonyManager.NETWORK_TYPE_HSUPA:
        case TelephonyManager.NETWORK_TYPE_UMTS:
            network_subType = TYPE_3G;
            break;

        case TelephonyManager.NETWORK_TYPE_LTE:
            network_subType = TYPE_4G;
            break;

        default:
            network_subType = TYPE_UNKNOWN;
            break;
        }
        return network_subType;
    }
}
