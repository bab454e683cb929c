/*
 * Holds the billing configuration that is read back by deserialization: per-channel off switches,
 * a debug flag, game id and name, each channel's keys and notify addresses, and four maps of
 * product codes. Fields are package-private and have no setters, so their values come from the
 * serialized data or from code in this package. The product-code getters look codes up by a
 * "type:amount" key.
 */
package com.jallatro.pay;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 计费配置：Payment.loadConfig 从 assets/xo.const.bin2 反序列化得到
 */
public class Const implements Serializable {

	/**
	 * Must match the value in the serialized asset, or reading it fails with
	 * InvalidClassException. A field renamed here comes back as null or false.
	 */
	private static final long serialVersionUID = 20140601L;

	// 各计费方式的关闭开关
	boolean closeMM;
	boolean closeCmcc;
	boolean closeCT189;
	boolean closeUnicomWo;
	boolean closeAlipay;
	boolean closeWeiXin;
	boolean debug;

	String GameId;
	/**
	 * Also used as the order body text by the Alipay channel and printed at start.
	 */
	String gameName;

	// 各渠道：应用ID/KEY、通知地址、通知签名KEY
	String MMAPPID;
	String MMAPPKEY;
	String mmPayClientNotifyUrl;
	String mmPayAppKey;
	String cmccPayClientNotifyUrl;
	String cmccPayAppKey;
	String ct189PayClientNotifyUrl;
	String ct189PayAppKey;
	String unicomWoPayClientNotifyUrl;
	String unicomWoPayAppKey;
	String alipayPartner;
	String alipaySeller;
	String alipayPrivateKey;
	String alipayPayClientNotifyUrl;
	String alipayPayAppKey;
	String weiXinAppId;
	String weiXinOrderUrl; // 向服务器下单取预支付ID
	String weiXinPayClientNotifyUrl;
	String weiXinPayAppKey;

	// 计费代码："计费点:金额" -> 各渠道的计费代码
	HashMap<String, String> mmCodes;
	HashMap<String, String> cmccCodes;
	HashMap<String, String> ct189Codes;
	HashMap<String, String> unicomWoCodes;

	/**
	 * The key is codeType, then a colon, then the decimal amount: codeType "Crystal" with rmb 10
	 * looks up "Crystal:10". A missing map or key yields null, which UnicomWoPayment treats as a
	 * failed payment.
	 */
	private static String code(HashMap<String, String> codes, int rmb, String codeType) {
		return codes == null ? null : codes.get(codeType + ":" + rmb);
	}

	public boolean isCloseMM() { return closeMM; }
	public boolean isCloseCmcc() { return closeCmcc; }
	public boolean isCloseCT189() { return closeCT189; }
	public boolean isCloseUnicomWo() { return closeUnicomWo; }
	public boolean isCloseAlipay() { return closeAlipay; }
	public boolean isCloseWeiXin() { return closeWeiXin; }
	public boolean isDebug() { return debug; }
	public String getGameName() { return gameName; }

	public String getMMAPPID() { return MMAPPID; }
	public String getMMAPPKEY() { return MMAPPKEY; }
	public String getMMPayClientNotifyUrl() { return mmPayClientNotifyUrl; }
	public String getMmPayAppKey() { return mmPayAppKey; }
	public String getMMProductCode(int rmb, String codeType) { return code(mmCodes, rmb, codeType); }

	public String getCmccPayClientNotifyUrl() { return cmccPayClientNotifyUrl; }
	public String getCmccPayAppKey() { return cmccPayAppKey; }
	public String getCmccProductCode(int rmb, String codeType) { return code(cmccCodes, rmb, codeType); }

	public String getCT189PayClientNotifyUrl() { return ct189PayClientNotifyUrl; }
	public String getCT189PayAppKey() { return ct189PayAppKey; }
	public String getCT189ProductCode(int rmb, String codeType) { return code(ct189Codes, rmb, codeType); }

	public String getUnicomWoPayClientNotifyUrl() { return unicomWoPayClientNotifyUrl; }
	public String getUnicomWoPayAppKey() { return unicomWoPayAppKey; }
	public String getUnicomWoProductCode(int rmb, String codeType) { return code(unicomWoCodes, rmb, codeType); }

	public String getAlipayPartner() { return alipayPartner; }
	public String getAlipaySeller() { return alipaySeller; }
	public String getAlipayPrivateKey() { return alipayPrivateKey; }
	public String getAlipayPayClientNotifyUrl() { return alipayPayClientNotifyUrl; }
	public String getAlipayPayAppKey() { return alipayPayAppKey; }

	public String getWeiXinAppId() { return weiXinAppId; }
	public String getWeiXinOrderUrl() { return weiXinOrderUrl; }
	public String getWeiXinPayClientNotifyUrl() { return weiXinPayClientNotifyUrl; }
	public String getWeiXinPayAppKey() { return weiXinPayAppKey; }
}
