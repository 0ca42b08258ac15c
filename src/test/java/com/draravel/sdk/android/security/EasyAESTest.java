/*
 * Checks EasyAES from the ad SDK: round trips for the default, 256-bit and fixed-IV instances and
 * for the static string helpers, distinct cipher text for each setting, and how a wrong key or
 * undecodable input fails. The last test decrypts an interstitial request parameter to confirm the
 * field order and that the encrypted form stays on one line.
 */
package com.draravel.sdk.android.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.draravel.sdk.android.model.TrafficDestination;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EasyAESTest {

    /**
     * The ñ and ú check that non-ASCII text survives the round trip.
     */
    private static final String TEXT = "AppPackage=com.beltatia.dolarnewsmx&AppKey=NO_APLICA&AdId=7 ñandú";

    @Test
    public void encryptThenDecryptGivesTheTextBackFor128And256BitsAndAGivenIv() {
        for (EasyAES aes : new EasyAES[]{new EasyAES("clave"), new EasyAES("clave", 256), new EasyAES("clave", 128, "vector")}) {
            assertEquals(TEXT, aes.decrypt(aes.encrypt(TEXT)));
        }
        assertEquals(TEXT, EasyAES.decryptString(EasyAES.encryptString(TEXT)));
    }

    @Test
    public void keyBitsAndIvEachChangeTheCipherTextAndAWrongKeyDoesNotDecrypt() {
        String plain = new EasyAES("clave").encrypt(TEXT);
        assertNotEquals(plain, new EasyAES("clave", 256).encrypt(TEXT));
        assertNotEquals(plain, new EasyAES("clave", 128, "vector").encrypt(TEXT));
        assertNotEquals(plain, new EasyAES("otra").encrypt(TEXT));
        // A wrong key may throw on padding or may yield other text. Either way, the original text
        // must not come back.
        try {
            assertNotEquals(TEXT, new EasyAES("otra").decrypt(plain));
        } catch (RuntimeException badPadding) {
        }
        // decryptString returns null instead of throwing on input it cannot decrypt.
        assertNull(EasyAES.decryptString("no es base64 cifrado"));
    }

    @Test
    public void adRequestsCarryTheirFieldsEncryptedOnOneLine() {
        String data = EasyAESWrapper.encryptInterstitialParam("key", "com.beltatia.dolarnewsmx", "Telcel", "Maker X1", "LTE", "WiFi",
                "19.4,-99.1", "ga-1", TrafficDestination.MONETIZATION);

        assertEquals(-1, data.indexOf('\n'));
        assertEquals("AppKey=key&AppPackage=com.beltatia.dolarnewsmx&Carrier=Telcel&Device=Maker X1&Network=LTE&Connection=WiFi"
                + "&Location=19.4,-99.1&AdvertisingId=ga-1&TrafficDestination=MONETIZATION", EasyAES.decryptString(data));
    }
}
