/*
 * Checks AccountUtils' static helpers: account-type codes, phone normalisation, hex and MD5 text,
 * and the lookup of an account service through the package manager. install adds a fake package to
 * Robolectric's package manager and registers it as resolving the service intent.
 * getServiceVersionCode then reads that package's metadata, and hasLegalPublicKey compares the MD5
 * of its signing certificate's public key with the given hex.
 */
package com.qihoo.gamecenter.sdk.common.a;

import static com.qihoo.gamecenter.sdk.common.a.AccountUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.*;
import android.os.Bundle;
import android.util.Base64;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountUtilsTest {
    // a self-signed EC certificate; KEY is the MD5 of its public key, found with openssl
    static final String CERT = "MIIBAjCBqAIBATAKBggqhkjOPQQDAjAMMQowCAYDVQQDDAFhMCAXDTI2MTIxMjIyMTUyNloYDzIxMjYxMTE4MjIxNTI2WjAMMQowCAYDVQQDDAFhMFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEO7qNi770ElTd9FP2N9pgNNVsBit/LT47j4pqtdXl/DYKJWg/FCIIuKGrGA9qRA85rWg3LK4oMVRxm++617XK2TAKBggqhkjOPQQDAgNJADBGAiEA0aHRqJ1s36c5RYsj5KG/pzrtK9F6XSs/uNNuqzyZMsUCIQC+ftOHfiEFNfyNk+6h8EXiMkVt7WqVav10ggN+62yhEg==";
    static final String KEY = "84660522ca6be9a3012ba4ce2ea6c5a7";
    final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * The intent each fake package is registered under; the same object is passed to
     * hasLegalPublicKey.
     */
    final Intent service = new Intent("com.qihoo.account");

    void install(String pkg, int uid, byte[] signature, Bundle meta) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        p.applicationInfo.uid = uid;
        p.applicationInfo.metaData = meta;
        p.signatures = new Signature[]{new Signature(signature)};
        ResolveInfo r = new ResolveInfo();
        r.serviceInfo = new ServiceInfo();
        r.serviceInfo.packageName = pkg;
        // Shares the package's ApplicationInfo, so the uid and metadata reached through the
        // resolved service are the ones set above.
        r.serviceInfo.applicationInfo = p.applicationInfo;
        shadowOf(ctx.getPackageManager()).installPackage(p);
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(service, r);
    }

    @Test
    public void accountsHexSigningKeyAndServiceVersion() {
        assertEquals(1, getAccountType("tom.li@qq.com"));
        // The leading space still gives type 2, while a space inside the number gives 4 below.
        assertEquals(2, getAccountType(" +8613812345678"));
        assertEquals("13812345678", normalizePhone("+8613812345678"));
        assertEquals(4, getAccountType("+86 13812345678"));
        // Each byte becomes two upper-case digits of its unsigned value: -1 is FF, -128 is 80, 15
        // is 0F.
        assertEquals("FF800F", toHex(new byte[]{-1, -128, 15}));

        // -1 while no package answers the intent.
        assertEquals(-1, getServiceVersionCode(ctx));
        Bundle meta = new Bundle();
        meta.putInt("ACCOUNT_SERVICE_VERSION_CODE", 7);
        install("com.qihoo.appstore", 10077, Base64.decode(CERT, 0), meta);
        assertEquals(7, getServiceVersionCode(ctx));
        assertTrue(hasLegalPublicKey(ctx, service, "com.qihoo.appstore", KEY));
        // Replacing each 8 with 9 changes the first digit, so a near key is refused.
        assertFalse(hasLegalPublicKey(ctx, service, "com.qihoo.appstore", KEY.replace('8', '9')));
    }

    @Test
    public void rules() {
        assertEquals(4, getAccountType("tom@qq"));
        assertNull(normalizePhone("23812345678"));
        assertNull(normalizePhone("1381234567"));
        assertNull(normalizePhone("1381234567x"));
        assertNull(normalizePhone(null));
        // The standard MD5 test vector for "abc", in upper-case hex.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", md5("abc".getBytes()));

        // Two bytes that are no certificate, and no metadata: no version code and no key match.
        install("com.qihoo.appstore", 10077, new byte[]{1, 2}, null);
        assertEquals(-1, getServiceVersionCode(ctx));
        assertFalse(hasLegalPublicKey(ctx, service, "com.qihoo.appstore", KEY));
        assertFalse(hasLegalPublicKey(ctx, service, "com.absent", KEY));
    }
}
