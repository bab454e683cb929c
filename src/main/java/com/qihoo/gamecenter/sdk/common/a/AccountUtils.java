/*
 * Static helpers for account input and for checking a bound service's signature. getAccountType
 * sorts a string into email (1), phone (2) or other (4). A phone is an 11-digit number starting
 * with 1, optionally prefixed +86. md5 and toHex turn bytes into uppercase hex. getPublicKeys
 * finds a package among resolved services and hashes each signing certificate's public key, and
 * hasLegalPublicKey compares those hashes with an expected one. getServiceVersionCode reads an
 * integer from a fixed package's manifest metadata.
 */
package com.qihoo.gamecenter.sdk.common.a;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.j.d;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.regex.Pattern;

public class AccountUtils
{
  /**
   * Uppercase digits make toHex output uppercase, which is why hasLegalPublicKey compares without
   * regard to case.
   */
  private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

  public static int getAccountType(String account)
  {
    int type;
    // Email is tested first, but an email needs an @ and a phone is all digits, so the order never
    // changes the result.
    if (isEmail(account))
      type = 1;
    else if (isPhone(account))
      type = 2;
    else
      type = 4;
    return type;
  }

  public static boolean isEmail(String text)
  {
    return Pattern.matches("^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w{2,3}){1,3})$", text);
  }

  public static boolean isPhone(String text)
  {
    // True exactly when normalizePhone returns non-null, so null or empty input gives false.
    return !TextUtils.isEmpty(normalizePhone(text));
  }

  public static String md5(byte[] data)
  {
    // Stays null when MessageDigest has no MD5 provider, and that null is what the caller
    // receives.
    String hex = null;
    try
    {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.update(data);
      hex = toHex(digest.digest());
    }
    catch (NoSuchAlgorithmException e)
    {
      d.c("AccountUtils", e.toString());
    }
    return hex;
  }

  // Returns the 11-digit mainland number (without "+86") or null if not a valid phone number
  public static String normalizePhone(String text)
  {
    String phone = null;
    if (text != null)
    {
      String number = text.trim();
      // The input is trimmed and +86 is stripped before the length check: " +8613800000000"
      // becomes 13800000000, which has 11 digits, starts with 1, and is kept.
      if (number.startsWith("+86"))
        number = number.substring("+86".length());
      if ((number.length() == 11) && (number.charAt(0) == '1') && (isAllDigits(number)))
        phone = number;
    }
    return phone;
  }

  public static String toHex(byte[] data)
  {
    StringBuilder hex = new StringBuilder(2 * data.length);
    for (int i = 0; i < data.length; i++)
    {
      // Each byte yields two digits, high nibble first. Masking with 0xF0 before the unsigned
      // shift stops a negative byte from sign-extending, so 0xAB gives "AB".
      hex.append(HEX_DIGITS[((0xF0 & data[i]) >>> 4)]);
      hex.append(HEX_DIGITS[(0xF & data[i])]);
    }
    return hex.toString();
  }

  public static boolean isAllDigits(String text)
  {
    boolean allDigits = false;
    if (!TextUtils.isEmpty(text))
    {
      // Returns false at the first non-digit found scanning from the end. Character.isDigit also
      // accepts non-ASCII Unicode digits.
      for (int i = text.length() - 1; i >= 0; i--)
      {
        if (!Character.isDigit(text.charAt(i)))
          return allDigits;
      }
      allDigits = true;
    }
    return allDigits;
  }

  // Finds the matching package among the resolved services and returns the MD5 of each signing public key
  public static String[] getPublicKeys(PackageManager packageManager, List<?> services, String packageName)
  {
    String[] publicKeys = null;
    String matchedPackage = null;
    if (services != null)
    {
      // Services are scanned from the end. The search stops at the first package of the service's
      // uid whose name equals packageName, ignoring case. A null packageName throws once any
      // package is found.
      for (int i = services.size() - 1; i >= 0; i--)
      {
        ResolveInfo service = (ResolveInfo)services.get(i);
        String[] packages = packageManager.getPackagesForUid(service.serviceInfo.applicationInfo.uid);
        if (packages != null)
        {
          for (int j = packages.length - 1; j >= 0; j--)
          {
            d.a("AccountUtils", new Object[] { "package", Integer.valueOf(i), "|", Integer.valueOf(j), "=", packages[j] });
            if (packageName.equalsIgnoreCase(packages[j]))
            {
              d.a("AccountUtils", new Object[] { "包名匹配:", packageName });
              // Keeps the caller's spelling rather than packages[j], and getPackageInfo later
              // looks the package up by this name.
              matchedPackage = packageName;
              break;
            }
          }
        }
        if (matchedPackage != null)
          break;
      }
    }
    if (!TextUtils.isEmpty(matchedPackage))
    {
      try
      {
        // Each signature is parsed as an X.509 certificate, and the MD5 of its encoded public key
        // is stored as hex. The result is null when nothing matched, the package is missing, or a
        // certificate fails to parse.
        PackageInfo packageInfo = packageManager.getPackageInfo(matchedPackage, PackageManager.GET_SIGNATURES);
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        int count = packageInfo.signatures.length;
        publicKeys = new String[count];
        for (int i = 0; i < count; i++)
        {
          // Only the public key is hashed, not the whole certificate, so two certificates for the
          // same key produce the same entry.
          publicKeys[i] = md5(((X509Certificate)certificateFactory.generateCertificate(new ByteArrayInputStream(packageInfo.signatures[i].toByteArray()))).getPublicKey().getEncoded());
        }
      }
      catch (PackageManager.NameNotFoundException e)
      {
        d.a("AccountUtils", new Object[] { matchedPackage, "包名找不到" });
      }
      catch (CertificateException e)
      {
        d.c("AccountUtils", e.toString());
      }
    }
    return publicKeys;
  }

  public static boolean hasLegalPublicKey(Context context, Intent intent, String packageName, String localPubKey)
  {
    PackageManager packageManager = context.getPackageManager();
    String[] publicKeys = getPublicKeys(packageManager, packageManager.queryIntentServices(intent, 0), packageName);
    if (publicKeys != null)
    {
      // Returns true at the first key hash equal to localPubKey ignoring case, and false when none
      // match or getPublicKeys returned null.
      for (int i = publicKeys.length - 1; i >= 0; i--)
      {
        if (localPubKey.equalsIgnoreCase(publicKeys[i]))
        {
          d.a("AccountUtils", new Object[] { "foundLegalPublicKey=", localPubKey });
          return true;
        }
      }
    }
    return false;
  }

  public static int getServiceVersionCode(Context context)
  {
    // -1 is both the starting value and the default passed to getInt, so a missing package and a
    // missing key look the same to callers.
    int versionCode = -1;
    PackageManager packageManager = context.getPackageManager();
    try
    {
      // If PackageInfo carries no metadata, getApplicationInfo is tried next. The method returns -1
      // when the package or the metadata key is absent.
      PackageInfo packageInfo = packageManager.getPackageInfo("com.qihoo.appstore", PackageManager.GET_META_DATA);
      if ((packageInfo != null) && (packageInfo.applicationInfo != null) && (packageInfo.applicationInfo.metaData != null))
      {
        versionCode = packageInfo.applicationInfo.metaData.getInt("ACCOUNT_SERVICE_VERSION_CODE", -1);
      }
      else
      {
        ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.qihoo.appstore", PackageManager.GET_META_DATA);
        if ((applicationInfo != null) && (applicationInfo.metaData != null))
          versionCode = applicationInfo.metaData.getInt("ACCOUNT_SERVICE_VERSION_CODE", -1);
      }
    }
    catch (PackageManager.NameNotFoundException e)
    {
      d.c("AccountUtils", "com.qihoo.appstore", "包名找不到");
    }
    catch (Exception e)
    {
      d.c("AccountUtils", e.toString());
    }
    return versionCode;
  }
}
