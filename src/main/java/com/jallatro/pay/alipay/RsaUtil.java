/*
 * Wraps java.security RSA with SHA1WithRSA for signing and verifying, plus RSA/ECB/PKCS1Padding
 * encryption. sign builds a private key from a Base64Util-decoded PKCS#8 string and returns the
 * encoded signature of the content's UTF-8 bytes. verify builds a public key from an X.509 string
 * and checks a decoded signature against those bytes. sign, verify and encrypt each catch every
 * exception, print it and return null or false, so a bad key and a bad signature look the same to
 * callers.
 */
package com.jallatro.pay.alipay;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/*
 * RSA 工具类。提供签名，验证签名，公钥加密等方法。
 */
public final class RsaUtil {

    private static final String KEY_ALGORITHM = "RSA";
    
    /**
     * sign and verify both read this value, so a signature made here verifies only under the same
     * algorithm.
     */
    private static String SIGNATURE_ALGORITHM = "SHA1WithRSA";

    /** 
     * RSA签名
     * @param content 待签名数据
     * @param privateKey 商户私钥
     * @return 签名值
     */
    public static String sign(String content, String privateKey) {
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec( 
                    Base64Util.decode(privateKey)); 
            KeyFactory keyf = KeyFactory.getInstance(KEY_ALGORITHM); 
            PrivateKey priKey = keyf.generatePrivate(priPKCS8); 

            java.security.Signature signature = java.security.Signature
                .getInstance(SIGNATURE_ALGORITHM); 

            signature.initSign(priKey); 
            // verify hashes the same UTF-8 bytes, so any change in text or charset between the two
            // sides makes verification fail.
            signature.update( content.getBytes("utf-8") ); 

            byte[] signed = signature.sign(); 

            return Base64Util.encode(signed);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        // A null content or a key that is not valid PKCS#8 also ends here.
        return null;
    }
    
    /** 
     * RSA验签名检查
     * @param content 待签名数据
     * @param sign 签名值
     * @param publicKey 分配给开发商公钥
     * @return 布尔值
     */
    public static boolean verify(String content, String sign, String publicKey) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            byte[] encodedKey = Base64Util.decode(publicKey);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

            java.security.Signature signature = java.security.Signature
            		.getInstance(SIGNATURE_ALGORITHM);
        
            signature.initVerify(pubKey);
            signature.update( content.getBytes("utf-8") );
        
            // A signature over different content or from another key returns false here rather
            // than throwing.
            boolean bverify = signature.verify( Base64Util.decode(sign) );
            return bverify;
            
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        // Reached on any exception, e.g. a malformed key or an undecodable sign, so false covers
        // both "invalid" and "could not check".
        return false;
    }
    /**
     * Builds a PublicKey the same way verify does, but lets the algorithm and key-spec exceptions
     * reach the caller; its KEY_ALGORITHM parameter hides the class constant.
     */
    private static  PublicKey generatePublicKey(String KEY_ALGORITHM, String publicKey) 
			throws NoSuchAlgorithmException, InvalidKeySpecException
	{
		byte[] keyBytes = Base64Util.decode(publicKey);
		X509EncodedKeySpec x509 = new X509EncodedKeySpec(keyBytes);
		KeyFactory kf = KeyFactory.getInstance(KEY_ALGORITHM);
		return kf.generatePublic(x509);
	}

    /**
     * RSA公钥加密
     * 
     * param str 加密字符串<br>
     * param publicKey 公钥<br>
     * $return 密文
     */
    private static String encrypt( String str, String publicKey) {
        try{
            //base64编码的公钥
            byte[] decoded = Base64Util.decode(publicKey);
            PublicKey pubKey = KeyFactory.getInstance("RSA")
            		.generatePublic(new X509EncodedKeySpec(decoded));
            //RSA加密
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            String outStr = new String(Base64Util.encode(cipher.doFinal(str.getBytes("UTF-8"))));
            return outStr;
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
        return null;
    }
}
