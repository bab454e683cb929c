/*
 * Checks how PubUtils.string2JSON and AlipayResult read an Alipay result text. string2JSON splits
 * on the given separator and keeps each value as written, with braces and quotes included. For
 * this text, AlipayResult reads success as "true" but a signature check of 1, and it reports
 * neither a successful pay nor an expected status.
 */
package com.jallatro.pay.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.jallatro.pay.util.PubUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An Alipay result text read by string2JSON and AlipayResult: a success without Alipay's signature fails. */
@RunWith(RobolectricTestRunner.class)
public class AlipayResultTest {
	@Test
	public void resultText() throws Exception {
		String inner = "partner=\"P\"&seller=\"S\"&out_trade_no=\"o_1\"&subject=\"Gift_1_rmb_100\"&body=\"b\""
				+ "&total_fee=\"1.0\"&notify_url=\"n\"&success=\"true\"&sign_type=\"RSA\"&sign=\"c2lnbg==\"";
		// The outer text separates fields with ';' and wraps values in braces, and the result
		// field holds the inner list separated by '&'.
		String text = "resultStatus={9000};memo={};result={" + inner + "}";
		JSONObject json = PubUtils.string2JSON(text, ";");
		assertEquals("{9000}", json.getString("resultStatus"));
		// The quotes around o_1 stay part of the value.
		assertEquals("\"o_1\"", PubUtils.string2JSON(inner, "&").getString("out_trade_no"));
		AlipayResult r = new AlipayResult(text);
		assertEquals("true", r.parseSuccess());
		assertEquals(1, r.checkSignature());
		assertFalse(r.isPaySuccessful());
		assertFalse(r.isStatusExpected());
		// Status 4000 is not a successful pay but counts as an expected status.
		AlipayResult failed = new AlipayResult("resultStatus={4000};memo={};result={}");
		assertFalse(failed.isPaySuccessful());
		assertEquals(true, failed.isStatusExpected());
	}
}
