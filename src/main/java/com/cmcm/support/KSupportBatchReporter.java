/*
 * Packs cached .ich files into size-capped batches, encodes them and posts them, deleting the
 * files that were sent. startReport validates its inputs and splits the files into two groups by
 * name prefix. It runs reportNormalTable on one group and reportAutoTable on the other. Each
 * routine builds its own header and drops expired files, deleting them. It then appends file
 * contents into a buffer limited to 9000 bytes minus the header, passes the joined bytes through
 * NativeCrypto.d, and hands them to reprotData for NativeCrypto.c2 and the HTTP post. Files are
 * removed only after a post succeeds.
 */
package com.cmcm.support;

import android.util.Log;

import com.cmcm.support.base.KFile;
import com.cmcm.support.base.KLog;
import com.cmcm.support.http.KHttpData;
import com.cmcm.support.http.KHttpPoster;
import com.cmcm.support.jni.NativeCrypto;

import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class KSupportBatchReporter {

    /**
     * The posted table name gets the piece count appended, so a header plus two files gives
     * "batchdata_table_3".
     */
    private final static String BATCHTABLENAME = "batchdata_table_";

    /**
     * Byte cap for header plus file contents together; a 200-byte header leaves 8800 bytes for
     * files.
     */
    private static final int MAX_BATCH_BUFFER_LENGTH = 9000;

    // report result codes
    static final int REPORT_RESULT_FAIL_NETWORK = -1;
    /**
     * Returned for rejected arguments or an empty encoded header, as opposed to the network code
     * -1.
     */
    private static final int REPORT_RESULT_FAIL_DATA = -2;

    /**
     * Group 1 captures the digits before the extension, read as the file's creation time:
     * "x_12345.ich" yields 12345.
     */
    static Pattern ICH_FILE_PATTERN = Pattern.compile(".*_(\\d+).ich");

    /**
     * The poster and the logging switch are both fixed by the debug flag given to the constructor.
     */
    private final KHttpPoster mPoster;
    private final boolean isDebugMode;

    KSupportBatchReporter(boolean debug) {
        mPoster = new KHttpPoster(debug);
        isDebugMode = debug;
    }

    /**
     * Returns false if either array is null or c2 yields null; otherwise posts the plain bytes
     * alongside the c2 output and returns the poster's result. secretKey must be non-null because
     * getKey is called on it directly, and the key's last time is narrowed to int before use.
     */
    private boolean reprotData(
            String address
            ,byte[] realData
            ,int dcount
            ,int[] arrDatasLen
            ,int oldHeadersize
            ,KSupportEncryptKey secretKey
    ) {
        if (realData == null || arrDatasLen == null) {
            return false;
        }

        KSupportEncryptKey.Key keyInfo = secretKey.getKey();
        byte[] dataEncode = NativeCrypto.c2(realData, (int)keyInfo.getLastTime(), keyInfo.getKey(), oldHeadersize,arrDatasLen);

        if (dataEncode == null) {
            return false;
        }

        KHttpData kdata = new KHttpData();
        kdata.setData(realData);
        kdata.setEncryptData(dataEncode);
        kdata.setTableName(BATCHTABLENAME + String.valueOf(dcount));
        return mPoster.httpPost(
                kdata
                , address
                , null
        );
    }

    /**
     * An interrupt ends the wait early and is only printed, so callers carry on as if the pause
     * completed.
     */
    private static void sleepx(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null on a read error, or when the file is longer than |max| bytes. Callers pass the
     * space still free, so an oversized file is skipped whole rather than truncated, and it stays
     * on disk for a later batch.
     */
    private byte[] safeReadIch(File ich, int max) {
        byte[] data = null;
        try {
            data = KFile.readBuffer(ich);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (data == null) {
            return null;
        }

        if (data.length > Math.abs(max)) {
            return null;
        }

        return data;
    }

    public static boolean isEmpty(byte[] buffer) {
        return buffer == null || buffer.length == 0;
    }

    /**
     * Header comes from pubData alone; apart from that the batching, cleanup and return codes
     * match reportNormalTable.
     */
    private int reportAutoTable(
            String address
            ,File[] ichs
            ,int ckey
            ,int tt
            ,KLog log
            ,KSupportEncryptKey secretKey
            ,String pubData
    ) {
        byte[] gendrdData = KSupportUtil.encodeAutoHeader(pubData);
        if (isEmpty(gendrdData)) {
            return REPORT_RESULT_FAIL_DATA;
        }

        if (isDebugMode) {
            logDebug(" * ENCODED HEADER : " + gendrdData.length + " LIMIT="+MAX_BATCH_BUFFER_LENGTH);
        }

        // Room left for file bytes; the buffer below is sized to it, and each read is capped by
        // it, so every put fits.
        int tempBlankBufferLength = MAX_BATCH_BUFFER_LENGTH - gendrdData.length;

        List<File> penddingIchs = new ArrayList<>();
        List<Integer> arrLen = new ArrayList<>();

        ByteBuffer bf = ByteBuffer.allocate(tempBlankBufferLength);
        int realStreamLength = 0;

        for (final File ich : ichs) {
            // Once the room reaches exactly zero, later files are left untouched for the next
            // call.
            if (tempBlankBufferLength <= 0) {
                if (isDebugMode) logDebug(" * REACH LIMITAIONS @BREAK");
                break;
            }

            if (!ich.isFile()) {
                continue;
            }

            // Names that don't match the pattern give time 0, which counts as expired, so such
            // files are deleted unsent.
            if (isExpired(getCreateTime(ich.getName()), tt)) {
                ich.delete();
                if (isDebugMode) logDebug(" * IS EXPIRED : " + ich.getName());
                continue;
            }

            final byte[] sdata = safeReadIch(ich, tempBlankBufferLength);
            if (isEmpty(sdata)) {
                if (isDebugMode) logDebug(" * EMPTY DATA : " + ich.getName());
                continue;
            }

            // A 500-byte file taken with 8800 free leaves 8300 for the next one.
            tempBlankBufferLength -= sdata.length;

            realStreamLength += sdata.length;

            bf.put(sdata);

            penddingIchs.add(ich);

            arrLen.add(sdata.length);
            // Each accepted file name is logged with a true flag as it joins the batch.
            if(log != null) log.Log(true,"ich_cache",ich.getName());
        }

        // Nothing to send still returns 0, so a set of only expired or empty files is not an
        // error.
        if (penddingIchs.isEmpty()) {
            if (isDebugMode) logDebug(" * NO ICHS NEED REPORT");
            return 0;
        }

        ((Buffer) bf).rewind();

        // After the rewind, get copies exactly the bytes appended, in file order.
        byte[] content = new byte[realStreamLength];
        bf.get(content);

        int num = penddingIchs.size() + 1; // header + contents

        // Per-file lengths in append order, given to c2 along with the header length.
        int[] arrDatasLen = new int[arrLen.size()];
        for (int i = 0 ; i < arrDatasLen.length ; i++) {
            arrDatasLen[i] = arrLen.get(i);
        }
        boolean result = reprotData(
                address
                , createBatchReportBin(gendrdData, content, num, ckey)
                , num
                , arrDatasLen
                , gendrdData.length
                , secretKey
        );

        // Files are deleted only on success, and the method pauses two seconds before returning;
        // on failure every file stays for a retry.
        if (result) {

            rm(penddingIchs);

            if (isDebugMode) logDebug(" * REPORT SUCCESS : DC+H=" + num + " DC=" + penddingIchs.size() + " SIZE=" + (gendrdData.length + content.length));
            sleepx(2 * 1000);
            return 0;
        }

        return REPORT_RESULT_FAIL_NETWORK;
    }

    /**
     * Header is built from hdata, dcode, ckey and uuid; the batching and cleanup match
     * reportAutoTable.
     */
    private int reportNormalTable(
            String address, File[] ichs
            , String hdata, String dcode
            , int ckey, String uuid
            , int tt
            , KLog log
            , KSupportEncryptKey secretKey
    ) {
        byte[] gendrdData = KSupportUtil.encodeHeader(hdata, dcode, ckey, uuid);
        if (isEmpty(gendrdData)) {
            return REPORT_RESULT_FAIL_DATA;
        }

        if (isDebugMode) {
            logDebug(" * ENCODED HEADER : " + gendrdData.length + " LIMIT="+MAX_BATCH_BUFFER_LENGTH);
        }

        int tempBlankBufferLength = MAX_BATCH_BUFFER_LENGTH - gendrdData.length;

        List<File> penddingIchs = new ArrayList<>();
        List<Integer> arrLen = new ArrayList<>();

        ByteBuffer bf = ByteBuffer.allocate(tempBlankBufferLength);
        int realStreamLength = 0;

        for (final File ich : ichs) {
            if (tempBlankBufferLength <= 0) {
                if (isDebugMode) logDebug(" * REACH LIMITAIONS @BREAK");
                break;
            }

            if (!ich.isFile()) {
                continue;
            }

            if (isExpired(getCreateTime(ich.getName()), tt)) {
                ich.delete();
                if (isDebugMode) logDebug(" * IS EXPIRED : " + ich.getName());
                continue;
            }

            final byte[] sdata = safeReadIch(ich, tempBlankBufferLength);
            if (isEmpty(sdata)) {
                if (isDebugMode) logDebug(" * EMPTY DATA : " + ich.getName());
                continue;
            }

            tempBlankBufferLength -= sdata.length;

            realStreamLength += sdata.length;

            bf.put(sdata);

            penddingIchs.add(ich);

            arrLen.add(sdata.length);
            if(log != null) log.Log(true,"ich_cache",ich.getName());
        }

        if (penddingIchs.isEmpty()) {
            if (isDebugMode) logDebug(" * NO ICHS NEED REPORT");
            return 0;
        }

        ((Buffer) bf).rewind();

        byte[] content = new byte[realStreamLength];
        bf.get(content);

        int num = penddingIchs.size() + 1; // header + contents

        int[] arrDatasLen = new int[arrLen.size()];
        for (int i = 0 ; i < arrDatasLen.length ; i++) {
            arrDatasLen[i] = arrLen.get(i);
        }
        boolean result = reprotData(
                address
                , createBatchReportBin(gendrdData, content, num, ckey)
                , num
                , arrDatasLen
                , gendrdData.length
                , secretKey
        );

        if (result) {

            rm(penddingIchs);

            if (isDebugMode) logDebug(" * REPORT SUCCESS : DC+H=" + num + " DC=" + penddingIchs.size() + " SIZE=" + (gendrdData.length + content.length));
            sleepx(2 * 1000);
            return 0;
        }

        return REPORT_RESULT_FAIL_NETWORK;
    }

    /**
     * Returns -2 if address, dcode, uuid or pubData is null, if ichs is null or empty, or if ckey
     * is -1; hdata is not checked here. When both groups run, the auto result replaces the normal
     * one: a normal -1 followed by an auto 0 returns 0.
     */
    public int startReport(
            String address
            ,File[] ichs
            ,String hdata
            ,String dcode
            ,int ckey
            ,String uuid
            ,int tt
            ,KLog log
            ,KSupportEncryptKey secretKey
            ,String pubData
    ) {
        if (address == null || ichs == null || ichs.length == 0 || dcode == null || -1 == ckey || uuid == null || pubData == null) {
            return REPORT_RESULT_FAIL_DATA;
        }

        int result = 0;

        int nNormal = 0;
        int nAuto = 0;

        // A first pass counts each group so the arrays below are sized exactly; the counters are
        // then reused as fill indexes.
        for (File f : ichs) {
            if (IsNormalTable(f.getName())) {
                nNormal++;
            } else {
                nAuto++;
            }
        }

        if (nNormal > 0) {
            File[] ichsNormal = new File[nNormal];
            nNormal = 0;
            for (File f : ichs) {
                if (IsNormalTable(f.getName())) {
                    ichsNormal[nNormal] = f;
                    nNormal++;
                }
            }
            result = reportNormalTable(address,ichsNormal,hdata,dcode,ckey,uuid,tt,log,secretKey);
        }

        if (nAuto > 0) {
            File[] ichsAuto = new File[nAuto];
            nAuto = 0;
            for (File f : ichs) {
                if (!IsNormalTable(f.getName())) {
                    ichsAuto[nAuto] = f;
                    nAuto++;
                }
            }
            result = reportAutoTable(address,ichsAuto,ckey,tt,log,secretKey,pubData);
        }

        return result;
    }

    /**
     * Also guarded here, so calls without their own isDebugMode check still stay silent.
     */
    private void logDebug(String msg) {
        if (isDebugMode) Log.d("KSupport", msg);
    }

    /**
     * True for a null or empty list, or when every delete succeeds; one failed delete makes it
     * false, though the rest are still attempted.
     */
    public static boolean rm(List<File> fs) {
        boolean ok = true;
        if (fs != null) {
            int n = 0;
            for (File f : fs) {
                if(f.delete()) n++;
            }
            ok = (n == fs.size());
        }
        return ok;
    }

    /**
     * dc is the piece count, header included, and is passed with the joined length and ckey to
     * NativeCrypto.d.
     */
    private byte[] createBatchReportBin(byte[] hdata, byte[] ddata, int dc, int ckey) {
        byte[] data = join(hdata, ddata);
        return NativeCrypto.d(data, data.length, dc, ckey);
    }

    /**
     * Header bytes come first; a 3-byte h and a 5-byte d give an 8-byte array with d starting at
     * index 3.
     */
    public static byte[] join(byte[] h, byte[] d) {
        ByteBuffer b = ByteBuffer.allocate(h.length + d.length);
        b.put(h);
        b.put(d);
        return b.array();
    }

    /**
     * Anything that is not a zero-or-negative time is expired when getDayDiff reaches the given
     * day count.
     */
    public static boolean isExpired(long time, int day) {
        // an invalid timestamp counts as expired
        if (time <= 0) {
            return true;
        }
        return KSupportUtil.getDayDiff(time) >= day;
    }

    /**
     * Yields 0 when the name doesn't match or the digits overflow a long.
     */
    static long getCreateTime(String fileName) {
        long millSecTime = 0;
        try {
            Matcher m = ICH_FILE_PATTERN.matcher(fileName);
            if (m.matches()) {
                millSecTime = Long.parseLong(m.group(1));
            }
        } catch (Exception e) {
            millSecTime = 0;
            e.printStackTrace();
        }
        return millSecTime;
    }

    /**
     * Names starting with "kav_event" go to the auto group; every other name is treated as a
     * normal table.
     */
    private static boolean IsNormalTable(String filename) {
        return !filename.startsWith("kav_event");
    }

}
