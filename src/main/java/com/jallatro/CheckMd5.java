/*
 * Reads the app's signing certificate and turns it into strings. getSign searches the installed
 * packages for this app and returns its first signature as characters. showUninstallAPKSignatures
 * reads the first signature of an APK file by reflection. getSingInfo takes this app's first
 * certificate and passes it to parseSignature, which hashes part of the public key together with a
 * caller key. Each method returns null when reading or parsing fails.
 */
package com.jallatro;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.DisplayMetrics;

import com.jallatro.pay.util.PubUtils;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckMd5 {
	   /**
	    * Walks every installed package until it finds this app's name. Only the first signature is
	    * used, and null is returned when there is no match.
	    */
	   private String getSign(Context pContext) {  
	        PackageManager pm = pContext.getPackageManager();  
	        List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);  
	        Iterator<PackageInfo> iterator = packages.iterator();  
	        while (iterator.hasNext()) {  
	            PackageInfo tempInfo = (PackageInfo) iterator.next();  
	            if (tempInfo.packageName.equals(pContext.getPackageName())) {  
	                Signature[] signatures = tempInfo.signatures; // 签名信息  
	                return signatures[0].toCharsString();  
	            }  
	        }  
	        return null;  
	    }  
	    /**
	     * Reaches the hidden PackageParser by reflection: it parses the file at pFilePath,
	     * collects its certificates, then reads the mSignatures field. Any reflection or parse
	     * error returns null.
	     */
	    private String showUninstallAPKSignatures(String pFilePath) {  
	        String str = null;  
	        try {  
	            Class<?> pPackageParser = Class.forName("android.content.pm.PackageParser");  
	            Object packageParser = pPackageParser.getConstructor(String.class).newInstance(pFilePath);  
	            DisplayMetrics localDisplayMetrics = new DisplayMetrics();  
	            localDisplayMetrics.setToDefaults();  
	            java.io.File sourceFile = new java.io.File(pFilePath);  
	            Object pkg = pPackageParser.getDeclaredMethod("parsePackage",  
	                    new Class[]{java.io.File.class, String.class,  
	                    DisplayMetrics.class, Integer.TYPE}).invoke(packageParser,  
	                    new Object[]{sourceFile, pFilePath,  
	                    localDisplayMetrics, Integer.valueOf(PackageManager.GET_SIGNATURES)});  

	            Method collectCertificatesMethod = pPackageParser.getDeclaredMethod("collectCertificates",  
	                    new Class[]{pkg.getClass(), Integer.TYPE});  
	            collectCertificatesMethod.invoke(packageParser, new Object[]{pkg,  
	                    Integer.valueOf(PackageManager.GET_SIGNATURES)});  
	            Field mSignaturesField = pkg.getClass().getDeclaredField("mSignatures");  
	            Signature[] mSignatures = (Signature[]) mSignaturesField.get(pkg);  
	            str = mSignatures[0].toCharsString();  
	        } catch (Exception e) {  
	            e.printStackTrace();  
	            str = null;  
	        }  

	        return str;  
	    }  
	    
	    
	    
	    Context ctx1;
		/**
		 * Only stores the context in ctx1.
		 */
		public void GetChannelCode(Context context){
			ctx1=context;
			context.getPackageResourcePath(); // 得到路径
			
		}
	    
		/** 
		 * 根据当前应用签名的公钥与给定密钥计算MD5 
		 */
		  public String getSingInfo(String KEY ,Context context){
		        // Any failure, including one thrown inside parseSignature, is caught here and
		        // returns null.
		        String mStr=null;
		        PackageManager pm=context.getPackageManager();
		        try {
		            PackageInfo packageinfo=pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
		            byte[] cert=packageinfo.signatures[0].toByteArray();
		            mStr=parseSignature(cert, KEY);
		        } catch (Exception e) {
		            e.printStackTrace();
		            mStr=null;
		        }
		        return mStr;
		    }
		  
		 /**
		  * Hashes the uppercased concatenation of a key prefix and KEY with PubUtils.MD5.
		  */
		 public String parseSignature(byte[] signature ,String KEY){
		        String mSt=null;
		        try {
		            CertificateFactory certFactoy=CertificateFactory.getInstance("X.509");
		            X509Certificate cert=(X509Certificate) certFactoy.generateCertificate(new ByteArrayInputStream(signature));
		            String key = cert.getPublicKey().toString();
		            
		            String cStr="";
		            String key1=key;
		            // Takes the text between the first and second ":" (or "="), trimmed, and keeps
		            // its first 250 characters. Example: "abc...", 250 characters or more, with
		            // KEY "k1" hashes "ABC...K1". A shorter piece throws
		            // StringIndexOutOfBoundsException, which passes out of this method. With
		            // neither marker, the whole key text is used.
		            if(key.contains("modulus:")){
		                 cStr=key.split(":")[1].trim();
		                 key1 = cStr.substring(0, 250); 
		            }else if(key.contains("modulus=")){
		                cStr=key.split("=")[1].trim();
		                key1 = cStr.substring(0, 250); 
		            }
		           
		            
		            String KEY1=KEY;
		            String KEY_MD5=(key1+KEY1).toUpperCase();
		            mSt= PubUtils.MD5(KEY_MD5);
		        } catch (CertificateException e) {
		            e.printStackTrace();
		            mSt=null;
		        }
		        return mSt;
		    }
		/**
		 * Removes all whitespace, so "a b\tc\n" becomes "abc". The empty matches from \s* replace
		 * nothing.
		 */
		public String subString(String str){ 
			String regEx="\\s*|\t|\r|\n"; 
			Pattern p =Pattern.compile(regEx); 
			Matcher m =p.matcher(str); 
			str = m.replaceAll(""); 
			return str;
			} 
			    }
