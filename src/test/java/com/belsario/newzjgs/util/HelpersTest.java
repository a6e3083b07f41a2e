/*
 * Pins down helper behaviour the app relies on: AesGcmCrypto sealing and its empty-string answer
 * on any failure, RxTimeTool formatting, how RxSPTool keeps plain keys apart from its JSON cache,
 * and the timing window of RxTool.isFastClick.
 */
package com.belsario.newzjgs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vondear.rxtool.RxTool;
import com.vondear.rxtool.RxTimeTool;
import com.vondear.rxtool.RxSPTool;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AesGcmCrypto;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * 16 bytes, a valid AES key length.
     */
    private static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aesGcmRoundTripsWithAFreshIvEachTime() {
        String sealed = AesGcmCrypto.encrypt("学号2021001", KEY);
        assertEquals("学号2021001", AesGcmCrypto.decrypt(sealed, KEY));
        // Sealing the same text twice gives different output, so sealed values can't be compared
        // for equality.
        assertNotEquals(sealed, AesGcmCrypto.encrypt("学号2021001", KEY));
        // Worked: the text is 13 UTF-8 bytes, two 3-byte characters and seven digits, so the
        // expected length is 24 + 2 × (13 + 16) = 82 characters.
        assertEquals(24 + 2 * ("学号2021001".getBytes(StandardCharsets.UTF_8).length + 16), sealed.length());
    }

    @Test
    public void aesGcmGivesEmptyForAWrongKeyOrAlteredOrShortValue() {
        String sealed = AesGcmCrypto.encrypt("2021001", KEY);
        assertEquals("", AesGcmCrypto.decrypt(sealed, "fedcba9876543210".getBytes(StandardCharsets.UTF_8)));
        char last = sealed.charAt(sealed.length() - 1);
        // Replaces the last character with '0' or '1', whichever differs, so exactly one character
        // changes and the length stays the same.
        assertEquals("", AesGcmCrypto.decrypt(sealed.substring(0, sealed.length() - 1) + (last == '0' ? '1' : '0'), KEY));
        // 23 characters is shorter than the 24-character prefix and 24 is the prefix with nothing
        // after it; both give empty rather than throwing.
        assertEquals("", AesGcmCrypto.decrypt(sealed.substring(0, 23), KEY));
        assertEquals("", AesGcmCrypto.decrypt(sealed.substring(0, 24), KEY));
        // A 5-byte key also gives empty, on the sealing side.
        assertEquals("", AesGcmCrypto.encrypt("2021001", "short".getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void dateUtilsFormatsNowWithThePattern() {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        String before = day.format(new Date());
        String now = RxTimeTool.getCurTimeString(day);
        // Either reading is accepted in case the day changes between the two calls.
        assertTrue(now.equals(before) || now.equals(day.format(new Date())));
        // The deprecated constructor counts years from 1900 and months from zero.
        assertEquals("2024-01-02", RxTimeTool.date2String(new Date(124, 0, 2), new SimpleDateFormat("yyyy-MM-dd")));
    }

    @Test
    public void sharedPrefsKeepEachKeyApartAndJsonCacheSeparate() {
        RxSPTool.putString(app, "userName", "2021001");
        RxSPTool.putBoolean(app, "hasLogin", true);
        RxSPTool.putJSONCache(app, "schoolCache", "{}");
        assertEquals("2021001", RxSPTool.getContent(app, "userName"));
        assertTrue(RxSPTool.getBoolean(app, "hasLogin"));
        assertEquals("{}", RxSPTool.readJSONCache(app, "schoolCache"));
        // The JSON cache is stored apart: its key is absent from plain strings, which read back as
        // empty.
        assertEquals("", RxSPTool.getString(app, "schoolCache"));
        assertNull(RxSPTool.readJSONCache(app, "userName"));
        RxSPTool.clearPreference(app, "userName", "userName");
        assertEquals("", RxSPTool.getString(app, "userName"));
        // Naming the JSON_CACHE store with a null key empties it whole.
        RxSPTool.clearPreference(app, "JSON_CACHE", null);
        assertNull(RxSPTool.readJSONCache(app, "schoolCache"));
    }

    @Test
    public void rapidCallIsOneWithinTheWindowOfTheLastCountedCall() throws InterruptedException {
        // Worked: the first call at 0 ms is counted and returns false; calls at 100 and 400 ms
        // fall within 1000 ms of it; at 1200 ms the answer is false, which shows the fast calls
        // did not move the mark.
        assertFalse(RxTool.isFastClick(1000));
        Thread.sleep(100);
        assertTrue(RxTool.isFastClick(1000));
        Thread.sleep(300);
        assertTrue(RxTool.isFastClick(1000));
        Thread.sleep(800);
        assertFalse(RxTool.isFastClick(1000));
    }
}
