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
  private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

  /**
   * Returns 1 for email, 2 for phone, 4 otherwise. Email is tested first, so a string is never
   * classed as both.
   */
  public static int getAccountType(String paramString)
  {
    int i;
    if (isEmail(paramString))
      i = 1;
    else if (isPhone(paramString))
      i = 2;
    else
      i = 4;
    return i;
  }

  public static boolean isEmail(String paramString)
  {
    return Pattern.matches("^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w{2,3}){1,3})$", paramString);
  }

  public static boolean isPhone(String paramString)
  {
    return !TextUtils.isEmpty(normalizePhone(paramString));
  }

  public static String md5(byte[] paramArrayOfByte)
  {
    // Returns null if the MD5 algorithm is unavailable.
    String str = null;
    try
    {
      MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
      localMessageDigest.update(paramArrayOfByte);
      byte[] arrayOfByte = localMessageDigest.digest();
      str = toHex(arrayOfByte);
    }
    catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
    {
      d.c("AccountUtils", localNoSuchAlgorithmException.toString());
    }
    return str;
  }

  // Returns the 11-digit mainland number (without "+86") or null if not a valid phone number
  public static String normalizePhone(String paramString)
  {
    String str1 = null;
    if (paramString != null)
    {
      String str2 = paramString.trim();
      // Trimming happens before the prefix is removed, so "+8613812345678" gives "13812345678".
      // "+86 13812345678" keeps the inner space and is rejected.
      if (str2.startsWith("+86"))
        str2 = str2.substring("+86".length());
      if ((str2.length() == 11) && (str2.charAt(0) == '1') && (isAllDigits(str2)))
        str1 = str2;
    }
    return str1;
  }

  public static String toHex(byte[] paramArrayOfByte)
  {
    StringBuilder localStringBuilder = new StringBuilder(2 * paramArrayOfByte.length);
    for (int i = 0; i < paramArrayOfByte.length; i++)
    {
      // Masking before the shift keeps the index within 0..15 even for negative bytes. For
      // example, byte -1 gives "FF". Output is always uppercase.
      localStringBuilder.append(HEX_DIGITS[((0xF0 & paramArrayOfByte[i]) >>> 4)]);
      localStringBuilder.append(HEX_DIGITS[(0xF & paramArrayOfByte[i])]);
    }
    return localStringBuilder.toString();
  }

  public static boolean isAllDigits(String paramString)
  {
    boolean bool = false;
    // A null or empty string returns false.
    if (!TextUtils.isEmpty(paramString))
    {
      for (int i = paramString.length() - 1; i >= 0; i--)
      {
        if (!Character.isDigit(paramString.charAt(i)))
          return bool;
      }
      bool = true;
    }
    return bool;
  }

  // Finds the matching package among the resolved services and returns the MD5 of each signing public key
  public static String[] getPublicKeys(PackageManager packageManager, List<?> paramList, String paramString)
  {
    String[] arrayOfString = null;
    String str1 = null;
    if (paramList != null)
    {
      // Services are scanned from the end. The search stops at the first package of the service's
      // uid whose name equals paramString, ignoring case. A null paramString throws once any
      // package is found.
      for (int i = -1 + paramList.size(); i >= 0; i--)
      {
        ResolveInfo localResolveInfo = (ResolveInfo)paramList.get(i);
        String[] arrayOfPackages = packageManager.getPackagesForUid(localResolveInfo.serviceInfo.applicationInfo.uid);
        if (arrayOfPackages != null)
        {
          for (int j = -1 + arrayOfPackages.length; j >= 0; j--)
          {
            d.a("AccountUtils", new Object[] { "package", Integer.valueOf(i), "|", Integer.valueOf(j), "=", arrayOfPackages[j] });
            if (paramString.equalsIgnoreCase(arrayOfPackages[j]))
            {
              d.a("AccountUtils", new Object[] { "包名匹配:", paramString });
              str1 = paramString;
              break;
            }
          }
        }
        if (str1 != null)
          break;
      }
    }
    if (!TextUtils.isEmpty(str1))
    {
      try
      {
        // Flag 64 is GET_SIGNATURES. Each signature is parsed as an X.509 certificate, and the MD5
        // of its encoded public key is stored as hex. The result is null when nothing matched, the
        // package is missing, or a certificate fails to parse.
        PackageInfo localPackageInfo = packageManager.getPackageInfo(str1, 64);
        CertificateFactory localCertificateFactory = CertificateFactory.getInstance("X.509");
        int i1 = localPackageInfo.signatures.length;
        arrayOfString = new String[i1];
        for (int i2 = 0; i2 < i1; i2++)
        {
          arrayOfString[i2] = md5(((X509Certificate)localCertificateFactory.generateCertificate(new ByteArrayInputStream(localPackageInfo.signatures[i2].toByteArray()))).getPublicKey().getEncoded());
        }
      }
      catch (PackageManager.NameNotFoundException localNameNotFoundException)
      {
        d.a("AccountUtils", new Object[] { str1, "包名找不到" });
      }
      catch (CertificateException localCertificateException)
      {
        d.c("AccountUtils", localCertificateException.toString());
      }
    }
    return arrayOfString;
  }

  public static boolean hasLegalPublicKey(Context context, Intent intent, String packageName, String localPubKey)
  {
    PackageManager localPackageManager = context.getPackageManager();
    String[] arrayOfString = getPublicKeys(localPackageManager, localPackageManager.queryIntentServices(intent, 0), packageName);
    if (arrayOfString != null)
    {
      for (int i = -1 + arrayOfString.length; i >= 0; i--)
      {
        // The comparison ignores case, so an expected key written in lowercase hex still matches
        // toHex output.
        if (localPubKey.equalsIgnoreCase(arrayOfString[i]))
        {
          d.a("AccountUtils", new Object[] { "foundLegalPublicKey=", localPubKey });
          return true;
        }
      }
    }
    return false;
  }

  public static int getServiceVersionCode(Context paramContext)
  {
    int i = -1;
    PackageManager localPackageManager = paramContext.getPackageManager();
    try
    {
      // Flag 128 is GET_META_DATA. If PackageInfo carries no metadata, getApplicationInfo is tried
      // next. The method returns -1 when the package or the metadata key is absent.
      PackageInfo localPackageInfo = localPackageManager.getPackageInfo("com.qihoo.appstore", 128);
      if ((localPackageInfo != null) && (localPackageInfo.applicationInfo != null) && (localPackageInfo.applicationInfo.metaData != null))
      {
        i = localPackageInfo.applicationInfo.metaData.getInt("ACCOUNT_SERVICE_VERSION_CODE", -1);
      }
      else
      {
        ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo("com.qihoo.appstore", 128);
        if ((localApplicationInfo != null) && (localApplicationInfo.metaData != null))
          i = localApplicationInfo.metaData.getInt("ACCOUNT_SERVICE_VERSION_CODE", -1);
      }
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      d.c("AccountUtils", "com.qihoo.appstore", "包名找不到");
    }
    catch (Exception localException)
    {
      d.c("AccountUtils", localException.toString());
    }
    return i;
  }
}
