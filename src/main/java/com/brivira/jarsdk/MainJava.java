/*
 * Static bridge between a Haxe game and Android payment, redeem-code and analytics calls.
 * Constructing an instance stores the activity, a Handler and the Payment instance in static
 * fields, so it must happen before any static entry point is used. Most entry points post their
 * work to that Handler. Purchases go through showPaySDK, which maps a product id to a price and a
 * display name through three parallel arrays. Results return to Haxe through HaxeObject.call as a
 * pipe-separated string.
 */
package com.brivira.jarsdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.content.Intent;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
import com.brivira.farm.farmherohx.qihu.SdkUserBaseActivity;
import com.brivira.jarsdk.core.SendCode;
import com.brivira.jarsdk.core.UpdateGame;
import com.jallatro.pay.PayCallback;
import com.jallatro.pay.Payment;
import com.jallatro.pay.util.PubUtils;

import org.haxe.lime.GameActivity;
import org.haxe.lime.HaxeObject;

public class MainJava {
    /**
     * Incremented on every pay request and passed as its request code; both pay methods share this
     * counter.
     */
    static int payNumber = 0;
    static Activity mContext = null;
    static SendCode sendCode;
    static Handler mHandler;
    static Payment payment;
    /**
     * Time of the last counted successful payment in epoch millis. It starts at 0, so the first
     * showPaySDK call is never throttled.
     */
    static long payTime;

    static public String Pay_result_fun;  // name of the Haxe callback that receives the pay result


    public static String apikey = "YOUR_API_KEY";
    public static String vsersion = "1.1.9";

    /**
     * Last HaxeObject passed to the redeem or showMore entry points; resultDuiHuan calls back into
     * it.
     */
    public static HaxeObject duihHaxeObject = null;

    /**
     * chargeCodeName, MMPayCodeRmb and chargePName are parallel arrays: index i in each describes
     * the same product, so all three must keep the same length and order.
     */
    public static final String[] chargeCodeName = new String[]{
            "Crystal_10_rmb_10",
            "Crystal_20_rmb_200",
            "Crystal_60_rmb_600",
            "Crystal_126_rmb_1200",
            "Crystal_200_rmb_1900",
            "Crystal_310_rmb_2900",
            "Gift_1_rmb_100",
            "Gift_19_rmb_1900"
    };

    /**
     * Price for each product at the same index as chargeCodeName; for example, index 6
     * (Gift_1_rmb_100) maps to 100.
     */
    public static int[] MMPayCodeRmb = new int[]{
            10,
            200,
            600,
            1200,
            1900,
            2900,
            100,
            1900,
    };

    public static final String[] chargePName = new String[]{

            "10水晶",
            "20水晶",
            "60水晶",
            "126水晶",
            "200水晶",
            "310水晶",
            "超值礼包",
            "VIP月卡"
    };


    public MainJava(Activity context) {
        initPay(context, -1);
    }

    public void initPay(Activity context, int code) {

        // Every static method reads these fields, and mHandler posts to the looper of the thread
        // that runs this constructor.
        mContext = context;

        mHandler = new Handler();
        // apikey keeps its initial value unless PubUtils returns a non-null id.
        if (PubUtils.getBDID(mContext) != null) {
            apikey = PubUtils.getBDID(mContext);
        }


        payment = Payment.getInstance(context, code);


        statistics();


        new UpdateGame(mContext);


    }

    public static String getAppid(Context context) {
        if (PubUtils.getAppID(context) != null)
            return PubUtils.getAppID(context);
        return "1000";
    }


    /**
     * Linear search by product id that returns an empty string for an unknown id. It loops to
     * chargePName's length but reads chargeCodeName, so it depends on the arrays having equal
     * lengths.
     */
    public static String getProductName(String gameID) {
        for (int i = 0; i < chargePName.length; i++) {
            if (chargeCodeName[i].equals(gameID)) {
                return chargePName[i];
            }
        }
        return "";
    }

    /**
     * Returns 0 for an unknown id. For example, "Crystal_60_rmb_600" matches index 2 and returns
     * 600.
     */
    public static int getProductRMB(String gameID) {
        for (int i = 0; i < chargeCodeName.length; i++) {
            if (chargeCodeName[i].equals(gameID)) {
                return MMPayCodeRmb[i];
            }
        }
        return 0;
    }

    /**
     * Uses sendCode, which only getShowDuiHuanMa creates, so that call must run first; both post
     * to the same Handler in order. This method always returns -1.
     */
    public static int ShowDuiHuan(final HaxeObject duihHaxeObject) {
        try {
            MainJava.duihHaxeObject = duihHaxeObject;
            mHandler.post(new Runnable() {
                public void run() {
                    sendCode.duihuan_paycode(mContext, "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static int getShowDuiHuanMa(final HaxeObject duihHaxeObject) {
        try {
            MainJava.duihHaxeObject = duihHaxeObject;
            mHandler.post(new Runnable() {
                public void run() {
                    // Builds the SendCode that ShowDuiHuan later reuses.
                    sendCode = new SendCode(mContext);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static int showMore(final HaxeObject duihHaxeObject) {
        try {
            MainJava.duihHaxeObject = duihHaxeObject;

            mHandler.post(new Runnable() {
                public void run() {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.play.cn/"));
                    mContext.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        return -1;
    }

    /**
     * duihOK is the name of the Haxe method to call. Its single argument is "0|" followed by the
     * IMSI value from PubUtils.
     */
    public static void resultDuiHuan(String duihOK) {
        if (duihHaxeObject != null) {
            duihHaxeObject.call(duihOK, new Object[]{"0|" + PubUtils.getIMSI(mContext)});
        }
    }

    public static int showPaySDK(final String productType, final HaxeObject callback, final String payResultFun) {
        Pay_result_fun = payResultFun;
        // refuse a new payment within 5 seconds of the last successful one
        try {
            // Example: if the last counted success was at t, a call at t+3000 only shows a toast
            // and returns 0, while a call at t+6000 proceeds.
            if (System.currentTimeMillis() - payTime <= 5000) {
                mHandler.post(new Runnable() {
                    public void run() {
                        Toast.makeText(mContext, "亲，您的操作太频繁啦~~~", Toast.LENGTH_SHORT).show();
                    }
                });
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // Uses Payment when either check passes. Otherwise it hands the price, name
                    // and id to the game activity's SDK user activity, along with the same
                    // callback and function name.
                    if (PubUtils.simCardReady(mContext) || PubUtils.getIMSI(mContext) != 0) {
                        payment.pay(payNumber++, getProductRMB(productType), productType, PubUtils.getAppID(mContext), new PayCallback() {
                            @Override
                            public void payResult(int requestCode, int code, String msg) {
                                // The throttle timestamp changes only when code is 0 and getIMSI
                                // is not 1.
                                if (PubUtils.getIMSI(mContext) != 1) {
                                    if (code == 0) {
                                        payTime = System.currentTimeMillis();
                                    }
                                }
                                // The reply has the form code|msg|productType|imsi, and callback
                                // receives it under the function name given to showPaySDK.
                                callback.call(payResultFun, new Object[]{code + "" + "|" + msg + "|" +
                                        productType + "|" + PubUtils.getIMSI(mContext)});

                            }
                        });
                    } else {
                        GameActivity.getInstance().sdkUserBaseActivity.doSdkPay(SdkUserBaseActivity.mQihooUserInfo,
                                getProductRMB(productType), getProductName(productType), productType,
                                callback, payResultFun, false);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }


    public static void showPaySDK4Alipay(final String productType, final int rmb, final String xo, final PayCallback payCallback) {
        System.out.println("pay.showPaySDK4Alipay" + vsersion);
        // Does nothing until initPay has set payment. There is no throttle check on this path.
        if (payment != null) {
            mHandler.post(new Runnable() {
                public void run() {
                    payment.payByAlipay(payNumber++, rmb, productType, xo, payCallback);
                }
            });
        }
    }


    public static void statistics() {
    }


    public static void onResume(Context context) {
        // Null contexts are ignored rather than forwarded to MobileAgent.
        if (context != null) {
            MobileAgent.onResume(context);
        }


    }

    public static void onPause(Context context) {
        // Null contexts are ignored, the same as in onResume.
        if (context != null) {
            MobileAgent.onPause(context);

        }

    }

    public static int setEvent(final String eventId, final String keyStr,
                               final int valueStr) {
        try {
            // Skipped when no activity is stored yet. Only eventId is sent, and the method returns
            // 0 either way.
            if (mContext != null) {
                mHandler.post(new Runnable() {
                    public void run() {
                        MobileAgent.onEvent(mContext, eventId);
                    }
                });
            }
        } catch (Exception e2) {

            e2.printStackTrace();
        }
        return 0;
    }


    public static int getPhoneType(HaxeObject hxobj, String fun) {

        // Calls fun directly on the caller's thread, not through the Handler, passing the IMSI
        // value as a string.
        hxobj.call(fun, new Object[]{PubUtils.getIMSI(mContext) + ""});
        return 0;

    }


    public static int getVserionCode() {
        PackageManager manager = mContext.getPackageManager();
        int code = 0;

        try {
            // Returns 0 if the package lookup throws NameNotFoundException.
            code = manager.getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return code;
    }

    public static String getVserionName() {
        PackageManager manager = mContext.getPackageManager();
        String name = "";

        try {
            // Returns an empty string if the package lookup throws NameNotFoundException.
            name = manager.getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return name;
    }


}
