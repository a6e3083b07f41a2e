package com.belsario.newzjgs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vondear.rxtool.AppContextHolder;
import com.vondear.rxtool.DateUtils;
import com.vondear.rxtool.SharedPrefsUtils;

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

    private static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aesGcmRoundTripsWithAFreshIvEachTime() {
        String sealed = AesGcmCrypto.encrypt("学号2021001", KEY);
        assertEquals("学号2021001", AesGcmCrypto.decrypt(sealed, KEY));
        assertNotEquals(sealed, AesGcmCrypto.encrypt("学号2021001", KEY));
        assertEquals(24 + 2 * ("学号2021001".getBytes(StandardCharsets.UTF_8).length + 16), sealed.length());
    }

    @Test
    public void aesGcmGivesEmptyForAWrongKeyOrAlteredOrShortValue() {
        String sealed = AesGcmCrypto.encrypt("2021001", KEY);
        assertEquals("", AesGcmCrypto.decrypt(sealed, "fedcba9876543210".getBytes(StandardCharsets.UTF_8)));
        char last = sealed.charAt(sealed.length() - 1);
        assertEquals("", AesGcmCrypto.decrypt(sealed.substring(0, sealed.length() - 1) + (last == '0' ? '1' : '0'), KEY));
        assertEquals("", AesGcmCrypto.decrypt(sealed.substring(0, 23), KEY));
        assertEquals("", AesGcmCrypto.decrypt(sealed.substring(0, 24), KEY));
        assertEquals("", AesGcmCrypto.encrypt("2021001", "short".getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void dateUtilsFormatsNowWithThePattern() {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        String before = day.format(new Date());
        String now = DateUtils.formatNow(day);
        assertTrue(now.equals(before) || now.equals(day.format(new Date())));
        assertEquals("2024-01-02", DateUtils.format(new Date(124, 0, 2), new SimpleDateFormat("yyyy-MM-dd")));
    }

    @Test
    public void sharedPrefsKeepEachKeyApartAndJsonCacheSeparate() {
        SharedPrefsUtils.putStringValue(app, "userName", "2021001");
        SharedPrefsUtils.putBoolean(app, "hasLogin", true);
        SharedPrefsUtils.putJsonCache(app, "schoolCache", "{}");
        assertEquals("2021001", SharedPrefsUtils.getString2(app, "userName"));
        assertTrue(SharedPrefsUtils.getBoolean2(app, "hasLogin"));
        assertEquals("{}", SharedPrefsUtils.getJsonCache(app, "schoolCache"));
        assertEquals("", SharedPrefsUtils.getStringOrEmpty(app, "schoolCache"));
        assertNull(SharedPrefsUtils.getJsonCache(app, "userName"));
        SharedPrefsUtils.remove(app, "userName", "userName");
        assertEquals("", SharedPrefsUtils.getStringOrEmpty(app, "userName"));
        SharedPrefsUtils.remove(app, "JSON_CACHE", null);
        assertNull(SharedPrefsUtils.getJsonCache(app, "schoolCache"));
    }

    @Test
    public void rapidCallIsOneWithinTheWindowOfTheLastCountedCall() throws InterruptedException {
        assertFalse(AppContextHolder.isRapidCall(1000));
        Thread.sleep(100);
        assertTrue(AppContextHolder.isRapidCall(1000));
        Thread.sleep(300);
        assertTrue(AppContextHolder.isRapidCall(1000));
        Thread.sleep(800);
        assertFalse(AppContextHolder.isRapidCall(1000));
    }
}
