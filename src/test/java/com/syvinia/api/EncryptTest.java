/*
 * Tests the Encrypt helpers in generalClass. XXTEA text has to round-trip, and bad Base64 input
 * gives "0". Trade numbers depend on the requested length, and XOR text with a key has to
 * round-trip. getByteString must return the same 32-character hex hash each time it runs with the
 * same context.
 */
package com.syvinia.api;

import static org.junit.Assert.*;

import generalClass.Encrypt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J20: the encryption helpers, with Encrypt's own (empty) XXTEA key. */
@RunWith(RobolectricTestRunner.class)
public class EncryptTest {
    /**
     * A new instance per test, so the timestamp and context set in one test do not reach another.
     */
    Encrypt e = new Encrypt();

    @Test
    public void xxteaRoundTripsAndRejectsBadBase64() {
        String json = "{\"a\":\"中文\"}";
        String sealed = e.encryptXXTEA(json);
        assertNotEquals(json, sealed);
        assertEquals(json, e.decryptXXTEA(sealed));
        // Input that is not valid Base64 gives "0" instead of throwing.
        assertEquals("0", e.decryptXXTEA("="));
    }

    @Test
    public void tradeNumbersOf10To32Characters() {
        e.setTimeStamp("1700000000");
        // Trace for length 32: "ab" upper-cased to "AB", then the timestamp without its first
        // digit (9 digits), then 21 random characters, making 2+9+21=32.
        assertTrue(e.getTradeNo("ab", 32).matches("AB700000000[a-z0-8]{21}"));
        // At length 12 no timestamp is included: "AB" plus 10 random characters.
        assertTrue(e.getTradeNo("ab", 12).matches("AB[a-z0-8]{10}"));
        // Lengths outside 10 to 32 give "Error!".
        assertEquals("Error!", e.getTradeNo("ab", 9));
        assertEquals("Error!", e.getTradeNo("ab", 33));
    }

    @Test
    public void xorRoundTrips() {
        String sealed = Encrypt.xorEncrypt("hello", "key");
        // trim() is applied because the sealed text may end in a line break.
        assertNotEquals("aGVsbG8=", sealed.trim());
        assertEquals("hello", Encrypt.xorDecrypt(sealed, "key"));
    }

    @Test
    public void imageHashOfTheThreeImages() {
        e.setContext(RuntimeEnvironment.getApplication());
        String hash = e.getByteString();
        assertTrue(hash.matches("[0-9a-f]{32}"));
        assertNotEquals(SdkApi.md5(""), hash);
        // The hash is stable, so calling it twice gives the same value.
        assertEquals(hash, e.getByteString());
    }
}
