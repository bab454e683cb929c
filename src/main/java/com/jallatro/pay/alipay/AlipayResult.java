/*
 * Interprets a raw payment result string. parseSuccess splits it on ';', unwraps the inner
 * "result" value, splits that on '&' and returns its success flag, storing resultStatus along the
 * way. checkSignature rebuilds the signed text from the inner fields and checks it with
 * RsaUtil.verify. isPaySuccessful needs both checks to pass. isStatusExpected compares the stored
 * status, so it can only be true after parseSuccess has run.
 */
package com.jallatro.pay.alipay;

import android.util.Log;

import com.jallatro.pay.util.PubUtils;

import org.json.JSONObject;

public class AlipayResult {
	private static String partner = "YOUR_ALIPAY_PARTNER_ID";
	private static String seller = "YOUR_ALIPAY_SELLER_ID";
	private static String privateKey = "YOUR_ALIPAY_PRIVATE_KEY";
	/**
	 * Base64-encoded X.509 key that checkSignature passes to RsaUtil.verify.
	 */
	private static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCbmvPeLX5RjNgenfx4ufl/6wdcWLRYQY6C6/FNL03nWyihxlU6OJoJuGPhsLmlPZPNVIGxsrAgiyiVpp27ZkBrIHnuNSluE2J8NdqUKG232HrtS16RIDwljFLrXH8HjYIF5FPEIIThiKA1Hl0Xxs+9a3H8RI5STMsHUc2EXQ2NawIDAQAB";
	private static String mspApkName = "alipay_msp.apk"; // MSP APK名
	private static int verifyResult; // 签名校验异常
	private static int statusOne = 1; // 签名校验未通过
	private static int statusTwo = 2; // 签名校验通过
	
	// 期望的 resultStatus，带参构造时为 "4000"
	public String expectedStatus;
	
	/**
	 * Set only by the one-argument constructor; the no-argument constructor leaves both it and
	 * expectedStatus null.
	 */
	String rawResult;
	/**
	 * Written by parseSuccess without its first and last character; while it is null,
	 * isStatusExpected returns false.
	 */
	String resultStatus;

	public AlipayResult() {
		
	}
	
	public AlipayResult(String rawResult) {
		this.expectedStatus = "4000";
		this.rawResult = rawResult;
	}
	
	// parse payment's result and return its success flag
	String parseSuccess() {
		// Stays null when the inner result is empty or any step throws, e.g. getString on a
		// missing key.
		String success = null;
		try {
			JSONObject result = PubUtils.string2JSON(rawResult, ";");
			String result2Value = result.getString("result");
			if (!result2Value.equals("")) {
			    // Drops the first and last character, so "xabcx" becomes "abc"; a one-character
			    // value makes substring throw, and the method then returns null.
			    result2Value = result2Value.substring(1, result2Value.length() - 1);
			}
			resultStatus = result.getString("resultStatus");
			if (!resultStatus.equals("")) {
			    resultStatus = resultStatus.substring(1, resultStatus.length() - 1);
			}
			Log.v("result", result2Value);
			Log.v("resultStatus", resultStatus);
			if (!result2Value.equals("")) {
				JSONObject result2 = PubUtils.string2JSON(result2Value, "&");
			    success = result2.getString("success");
			    // Stripping the quotes lets a quoted true match "true" in isPaySuccessful.
			    success = success.replace("\"", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	
	// check signature
	public int checkSignature() {
		// retrieve the sign and sign_type
		int verifyResult = statusOne;
		try {
            JSONObject json = PubUtils.string2JSON(rawResult, ";");
            String result = json.getString("result");
            // Unlike parseSuccess there is no empty check here: an empty value throws, and the
            // method returns 0.
            result = result.substring(1, result.length() - 1);
            JSONObject result2 = PubUtils.string2JSON(result, "&");
            // Rebuilds the signed text from eight inner fields in a fixed order joined by '&';
            // these values keep any quotes, while sign and sign_type below are unquoted.
            String content = "partner=" + result2.getString("partner") + "&seller=" +
            		result2.getString("seller") + "&out_trade_no=" +
                    result2.getString("out_trade_no") + "&subject=" +
            		result2.getString("subject") + "&body=" +
            		result2.getString("body") + "&total_fee=" +
            		result2.getString("total_fee") + "&notify_url=" +
            		result2.getString("notify_url") + "&success=" +
            		result2.getString("success"); 
		    String signType = result2.getString("sign_type").replace("\"", "");
		    String sign = result2.getString("sign").replace("\"", "");
		    // Any sign_type other than RSA, ignoring case, or a failed verify returns 1.
		    if (!signType.equalsIgnoreCase("RSA") || !RsaUtil.verify(content, sign, publicKey))
		    	return verifyResult;
		    verifyResult = statusTwo;
		} catch (Exception e) {
		    // 0 means the check could not run, as distinct from 1 and 2.
		    verifyResult = 0;
		    e.printStackTrace();
		}
		return verifyResult;
	}
	
	boolean isPaySuccessful() {
		String flag = parseSuccess();
		// Because && short-circuits, checkSignature runs only when the flag equals "true",
		// ignoring case.
		return (flag != null && flag.equalsIgnoreCase("true"))
				&& (checkSignature() == statusTwo);
	}

	boolean isStatusExpected() {
		return resultStatus != null && resultStatus.equals(expectedStatus);
	}
}
