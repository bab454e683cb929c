/*
 * Connects the Haxe game layer to a GameClient for a match-three game. Each static entry point
 * stores the HaxeObject it is given as a callback target, then asks the shared client to send a
 * request. The listeners that initAction registers once forward each server reply back by calling
 * a named Haxe method on the stored object. getInstance builds the singleton, reads the server
 * address from SystemManager, initialises the client and registers those listeners, so it has to
 * run before anything touches client. The callback fields are static and keep only the latest
 * object for each kind of request, so a newer call redirects the reply meant for an earlier one.
 */
package com.nortetra;

import android.util.Log;

import com.nortetra.activity.doAction.ActivityDao;
import com.nortetra.doAction.activity.GameActivityPhoneDo;
import com.nortetra.doAction.exchange.IExchangeDo;
import com.nortetra.doAction.system.INetworkErrorDo;
import com.nortetra.doAction.user.IDroppedDo;
import com.nortetra.pojo.task.TaskGift;
import com.nortetra.sanxiao.doAction.SXGetAllInfoMessageDo;
import com.nortetra.sanxiao.doAction.SXLoginRewardDo;
import com.nortetra.sanxiao.doAction.SXLoginRewardStateDo;
import com.nortetra.sanxiao.doAction.SXRegularUpMessageDo;
import com.nortetra.sanxiao.doAction.SXShareDo;
import com.nortetra.sanxiao.doAction.SXSignUpDo;
import com.nortetra.sanxiao.doAction.SXSmitImpInfoMessageDo;
import com.nortetra.sanxiao.message.SXGetAllInfoMessage;
import com.nortetra.sanxiao.pojo.SXSignUpInfo;

import org.haxe.lime.GameActivity;
import org.haxe.lime.HaxeObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;

/**
 * 三消游戏的管理类
 */
public class TripleHappyManager {
    public static final boolean isFinalIp = false;
    /**
     * getInstance replaces this value with the address from SystemManager before initialising the
     * client, so the literal only holds until the first getInstance call.
     */
    private static String URL = "http://203.0.113.35:1286/GameServer/client/index.jsp";
    /**
     * Passed to GameClient.init as the game id for every request the client makes.
     */
    private static final int GAME_ID = 1032;
    private static final String GAME_CHANEL_CODE = "1002";
    private static String GAME_VERSION_CODE = "0.0.1";
    private String MAC = "456";
    /**
     * Both fields are assigned together inside getInstance, so a non-null client means the
     * listeners in initAction are already registered.
     */
    private static TripleHappyManager instance;
    private static GameClient client;
    /**
     * The share mode string passed to client.shareSx. Whichever mode is sent, the reply comes back
     * through doShareSx.
     */
    private final static String SHARE_SAVE = "0";//留存
    private final static String SHARE_CHECK = "1";//登陆检测
    /**
     * The mode strings passed to client.signUpSx. Each sign-in entry point picks one, and every
     * reply comes back through the single doSignUpSx listener to signCallBack.
     */
    private final static String SIGN_UP_A = "0";//增加天数
    private final static String SIGN_UP_B = "1";//判断签到方式
    private final static String SIGN_UP_C = "2";//改变签到方式
    private final static String SIGN_UP_D = "3";//签到信息
    /**
     * Each callback target is written by its entry point before the request goes out and is read
     * by the matching listener in initAction when the reply arrives.
     */
    static HaxeObject promotionHaxeObject;
    static HaxeObject exchangeCallBack;
    static HaxeObject submitPhoneCallBack;
    static HaxeObject shareWxHaxeObject;
    static HaxeObject signCallBack;
    static HaxeObject getAllInfoCallback;
    static HaxeObject loginRewardCallBack;

    /**
     * Unlike sign or signInfo, this does not call getInstance, so client must already have been
     * created by an earlier call.
     */
    public static void addSign(HaxeObject hxObj) {
        Log.v("trace java", "TripleHappyManager.addSign");
        // The target is stored before the request is sent so that doSignUpSx can find it when the
        // reply comes in.
        signCallBack = hxObj;
        client.signUpSx(SIGN_UP_B);
        Log.v("trace java", "TripleHappyManager.addSign end");
    }

    public static void exchangeCode(String code, HaxeObject exHaObj) {
        Log.v("trace java", "@#$ TripleHappyManager exchangeCode code=" + code);
        // Ensures client exists and its listeners are registered before the code is sent. The
        // reply reaches addDuiHuanContent through doExchange.
        getInstance();
        exchangeCallBack = exHaObj;
        client.exchangeCode(code);
        Log.v("trace java", "TripleHappyManager.exchangeCode end");
    }

    public static void getAllActivitysNew(HaxeObject hObj) {
        promotionHaxeObject = hObj;
        Log.v("trace java", "@#$ TripleHappyManager getAllActivitysNew() ");
        // The singleton is built only when no client exists yet. The result then reaches
        // setPromotionMessages through doAllActivitys.
        if (client == null) {
            getInstance();
        }
        client.getAllActivityListNew();
        Log.v("trace java", "TripleHappyManager.getAllActivitysNew end");
    }

    public static void getAllInfoSx(HaxeObject hObj) {
        Log.v("trace java", "TripleHappyManager.getAllInfoSx");
        // The reply is handed to getAllMessage on the UI thread by the doGetAllInfoSx listener.
        getInstance();
        getAllInfoCallback = hObj;
        client.getAllInfoSx();
        Log.v("trace java", "TripleHappyManager.getAllInfoSx end");
    }

    public static TripleHappyManager getInstance() {
        // The object is created on the first call only. Later calls return the same instance
        // without re-reading the server address or registering listeners again.
        if (instance == null) {
            Log.v("trace java", "TripleHappyManager.getInstance");
            instance = new TripleHappyManager();
            // 取得服务器的Ip
            URL = SystemManager.getInstance().getServerIp();
            // 初始化GameClient
            client = GameClient.getInstance().init(URL, GameActivity.getContext(), GAME_ID);
            // This must follow the client assignment, because initAction registers every listener
            // on client.
            instance.initAction();
            Log.v("trace java", "TripleHappyManager.getInstance end");
        }
        return instance;
    }

    /**
     * 判断玩家是否分享
     */
    public static void isShareSx(HaxeObject hxObj) {
        Log.v("trace java", "TripleHappyManager.isShareSx");
        shareWxHaxeObject = hxObj;
        if (client == null) {
            getInstance();
        }
        // The reply arrives in doShareSx as a boolean and is passed to reSetShareTime on
        // shareWxHaxeObject.
        client.shareSx(SHARE_CHECK);
        Log.v("trace java", "TripleHappyManager.isShareSx end");
    }

    /**
     * 领取登陆奖励
     */
    public static void loginReward() {
        Log.v("trace java", "TripleHappyManager.loginReward ");
        // No callback object is stored here. The result code only reaches the sxLoginReward
        // listener, which logs it, and client must already exist.
        client.loginReward();
        Log.v("trace java", "TripleHappyManager.loginReward  end");
    }

    /**
     * 登陆领取标识
     */
    public static void loginRewardState(HaxeObject hObj) {
        Log.v("trace java", "TripleHappyManager.loginRewardCallBack ");
        // The listener passes the returned code to addVipReward on this object. The log text there
        // reads 0 as claimable and 1 as already claimed.
        loginRewardCallBack = hObj;
        client.loginRewardState();
        Log.v("trace java", "TripleHappyManager.loginRewardCallBack end");
    }

    /**
     * 改变签到方式
     */
    public static void prepareSign(HaxeObject hObj) {
        Log.v("trace java", "TripleHappyManager.prepareSign");
        signCallBack = hObj;
        // Mode C uses the same signCallBack and doSignUpSx path as the other sign-in modes.
        client.signUpSx(SIGN_UP_C);
        Log.v("trace java", "TripleHappyManager.end");
    }

    /**
     * 定时更新三消数据
     */
    public static void regularUpdateSx(int fiveKillFrequency, int tenKillFrequency, int[] goldId, int goldNum) {
        Log.v("trace java", "TripleHappyManager.regularUpdateSx");
        getInstance();
        // The four values are forwarded unchanged. The server's reply code is only printed by the
        // doRegularUpdateSx listener.
        client.regularUpdateSx(fiveKillFrequency, tenKillFrequency, goldId, goldNum);
        Log.v("trace java", "TripleHappyManager.regularUpdateSx end");
    }

    /**
     * 分享留存
     **/
    public static void shareSx() {
        Log.v("trace java", "TripleHappyManager.shareSx");
	if(client==null){
            getInstance();
	}
        // The reply goes through doShareSx to shareWxHaxeObject, which is whatever object
        // isShareSx stored most recently, because this method stores none.
        client.shareSx(SHARE_SAVE);
        Log.v("trace java", "TripleHappyManager.shareSx end");
    }

    /**
     * 签到
     */
    public static void sign(HaxeObject hObj) {
        Log.v("trace java", "TripleHappyManager.sign");
        // getInstance runs before the target is stored, so on the first call initAction has
        // already registered doSignUpSx by the time the request is sent.
        getInstance();
        signCallBack = hObj;
        client.signUpSx(SIGN_UP_A);
        Log.v("trace java", "TripleHappyManager.sign end");
    }

    /**
     * 获取签到信息
     */
    public static void signInfo(HaxeObject sObj) {
        Log.v("trace java", "TripleHappyManager.signInfo");
        getInstance();
        signCallBack = sObj;
        // Mode D also delivers its result through setSignMsg on signCallBack.
        client.signUpSx(SIGN_UP_D);
        Log.v("trace java", "TripleHappyManager.signInfo end");
    }

    /**
     * 每局更新三消数据
     */
    public static void smitImpInfoSx(int[] killNum){
        Log.v("trace java", "TripleHappyManager.smitImpInfoSx");
        getInstance();
        // The per-round counts are forwarded as given. The reply is only printed by the
        // doSmitImpInfoSx listener.
        client.smitImpInfoSx(killNum);
        Log.v("trace java", "TripleHappyManager.smitImpInfoSx end");
    }

    public static void submitPhoneInfo(String phone, HaxeObject sPhoObj) {
        Log.v("trace java", "@#$ TripleHappyManager submitPhoneInfo() ");
        if (client == null) {
            getInstance();
        }
        GameClient.getInstance().getMAC();
        submitPhoneCallBack = sPhoObj;
        // The server's reply text comes back through doSumitPhone and is passed to
        // addSubmitPhoneInfo on submitPhoneCallBack.
        client.submitPhoneInfo(phone);
        Log.v("trace java", "@#$ TripleHappyManager submitPhoneInfo() phone " + phone);
    }

    /**
     * Registers one listener for each kind of reply on client. It is called once from getInstance
     * right after the client is initialised.
     */
    public void initAction() {
        Log.v("trace java", "TripleHappyManager.initAction");
        client.doAllActivityListNew(new ActivityDao() {
            @Override
            public void doAllActivitys(List activitys) {
                try {
                    Log.v("trace java", "@#$ TripleHappyManager doAllActivityListNew() activitys.size()==" + activitys.size());
                    // An empty list skips the Haxe call altogether, so setPromotionMessages is
                    // never told there are no activities.
                    if (activitys != null && activitys.size() > 0) {
                        // Slot i of each array belongs to activity i. Every activity adds one
                        // ';'-terminated entry to explainsStrings and one '|'-terminated entry to
                        // explainsStrings_, so entries can be split back by position.
                        int[] promotionId = new int[activitys.size()];
                        int[] promotionTypeId = new int[activitys.size()];
                        String explainsStrings = new String();
                        int[] num = new int[activitys.size()];
                        String timesStrings = new String();
                        String explainsStrings_ = "";

                        for (int i = 0; i < activitys.size(); i++) {
                            com.nortetra.activity.pojo.GameActivity ga = (com.nortetra.activity.pojo.GameActivity) activitys.get(i);
                            promotionId[i] = ga.getId();
                            promotionTypeId[i] = ga.getTypeId();
                            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            // Each activity appends "start-end;" using the pattern above. Two
                            // activities give "s1-e1;s2-e2;".
                            timesStrings = timesStrings + format.format(ga.getStartDate()) + "-" + format.format(ga.getEndDate()) + ";";
                            // Type 1 puts g1 into explainsStrings_ and parses g2 into num. Type 2
                            // keeps only g1 in explainsStrings_. Type 3 puts g1 into
                            // explainsStrings and g2 into explainsStrings_. Other types leave
                            // blanks. For example, types [1,3] with (g1 "x", g2 "5") and (g1 "y",
                            // g2 "z") give " ;y;", "x|z|" and num [5,0].
                            switch (promotionTypeId[i]) {
                                case 1:
                                    String[] strings = ga.getG1().split(";");
                                    explainsStrings_ = explainsStrings_ + ga.getG1() + "|";
                                    explainsStrings += " ;";
                                    // A g2 that is not a number throws NumberFormatException. The
                                    // outer catch absorbs it, so nothing at all is sent to Haxe
                                    // for the whole list.
                                    num[i] = Integer.parseInt(ga.getG2());
                                    break;
                                case 2:
                                    String[] strings1 = ga.getG1().split(":");
                                    explainsStrings_ = explainsStrings_ + ga.getG1() + "|";
                                    explainsStrings += " ;";
                                    break;
                                case 3:
                                    explainsStrings += ga.getG1() + ";";
                                    explainsStrings_ = explainsStrings_ + ga.getG2() + "|";
                                    break;
                                default:
                                    explainsStrings += " ;";
                                    Log.v("trace java", "@#$ TripleHappyManager doAllActivityListNew() explainsStrings=" + explainsStrings);
                                    explainsStrings_ = explainsStrings_ + "|";
                                    break;
                            }
                            Log.v("trace java", "@#$ TripleHappyManager doAllActivityListNew() ga=" + ga.toString() + ",timesStrings=" + timesStrings);
                        }
                        // The order of the arguments must match the parameters of the Haxe method
                        // setPromotionMessages.
                        promotionHaxeObject.call("setPromotionMessages", new Object[]{promotionId, promotionTypeId, explainsStrings, explainsStrings_, num, timesStrings});
                        Log.v("trace java", "TripleHappyManager.doAllActivitys");
                    }
                } catch (Exception e1) {
                    // Any failure while converting or calling is only printed, and the Haxe side
                    // receives no reply.
                    System.out.print(e1.toString());
                }
                Log.v("trace java", "TripleHappyManager.initAction: client.doAllActivitys end");
            }
        });
        // 兑换码兑换的回调
        client.callBack_exchangeCode(new IExchangeDo() {
            @Override
            public void doExchange(String objcontent, List ls) {
                Log.v("trace java", "TripleHappyManager.initAction: client.doExchangeCode");
                try {
                    String msg = objcontent;
                    System.out.println(msg);
                    int[] giftId = new int[ls.size()];
                    int[] giftNum = new int[ls.size()];
                    int j = 0;
                    for (Iterator it = ls.iterator(); it.hasNext(); ) {
                        TaskGift giftInfo = (TaskGift) it.next();
                        giftId[j] = giftInfo.getId();
                        giftNum[j] = giftInfo.getNum();
                        j++;
                        System.out.println(giftInfo);
                    }

                    Log.v("trace java", "TripleHappyManager doExchange ids=" + giftId + ",numbers=" + giftNum + " msg" + msg);
                    if (giftId.length > 0) {
                        Log.v("trace java", "TripleHappyManager doExchange ids[0]=" + giftId[0] + ",numbers[0]=" + giftNum[0]);
                    }
                    // This is also reached when the list is empty, so Haxe gets zero-length arrays
                    // together with the message.
                    exchangeCallBack.call("addDuiHuanContent", new Object[]{giftId, giftNum, msg});
                } catch (Exception e1) {
                    System.out.print(e1.toString());
                }
                Log.v("trace java", "TripleHappyManager.initAction: client.doExchangeCode end");
            }
        });
        //分享回调函数
        client.doShareSx(new SXShareDo() {

            @Override
            public void doShareSx(boolean isok) {
                // 分享回调函数
                try {
                    Log.v("trace java", "TripleHappyManager doShareSx isok=" + isok);
                    // The boolean is boxed into the argument array for reSetShareTime.
                    shareWxHaxeObject.call("reSetShareTime", new Object[]{isok});
                    Log.v("trace java", "TripleHappyManager doShareSx end");
                } catch (Exception e) {
                    System.out.print(e.toString());
                }

            }
        });
        //签到回调函数
        client.doSignUpSx(new SXSignUpDo() {

            @Override
            public void doSignUpSx(int isok, int issign, SXSignUpInfo info) {
                try {
                    Log.v("trace java", "@#$ TripleHappyManager doSignUp() info=" + info + ",ok =" + isok);

                    signCallBack.call("setSignMsg",
                        new Object[]{info.todayIsSign(), isok == 1, issign, info.getTotalNoSigNum() + info.getTotalNum() + info.getPrepareSigNum(), info.getPrepareSigNum(), info.getNoSigNum()});
                    Log.v("trace java", "TripleHappyManager: signCallBack.call( setSignMsg ) end");
                } catch (Exception e) {
                    System.out.print(e.toString());
                }
                // The target is cleared after every reply, even one that failed, so a later reply
                // or network error that arrives without a new request is not delivered to a stale
                // object.
                signCallBack = null;
            }
        });

        //定时更新三消数据回调函数
        client.doRegularUpdateSx(new SXRegularUpMessageDo() {
            @Override
            public void regularUpdateSx(String code) {
                System.out.println("定时更新三消："+code);
            }
        });
        //每局更新数据回调
        client.doSmitImpInfoSx(new SXSmitImpInfoMessageDo() {
            @Override
            public void smitImpInfoSx(String isOk) {
                System.out.println("每局更新三消："+isOk);
            }
        });
        //获取所有数据
        client.doGetAllInfoSx(new SXGetAllInfoMessageDo() {
            @Override
            public void getAllInfoSx(final SXGetAllInfoMessage message) {
                // The Haxe call is moved onto the UI thread, which is why message is declared
                // final for the Runnable to capture.
                GameActivity.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.v("trace java", "@#$ TripleHappyManager getAllInfoSx() message=" + message.toString());
                            getAllInfoCallback.call("getAllMessage",
                                    new Object[]{message.getGold(), message.getPebbel(), message.getPhysical(), message.getProp(), message.getStars()});
                            Log.v("trace java", "@#$ TripleHappyManager getAllInfoSx() message=" + message.toString());
                            System.out.println("TripleHappyManager.message  " + message.toString());
                        } catch (Exception e) {
                            System.out.print(e.toString());
                        }
                    }
                });
            }
        });
        client.callBack_SubmitPhoneInfo(new GameActivityPhoneDo() {

            @Override
            public void doSumitPhone(String backMsg) {

                // This call has no try block, unlike the other listeners, so an exception from it
                // propagates out of doSumitPhone.
                submitPhoneCallBack.call("addSubmitPhoneInfo", new Object[]{backMsg});
                Log.v("trace java", "TripleHappyManager.callBack_SubmitPhoneInfo backMsg " + backMsg);
                System.out.println("=======im in phone" + backMsg);
            }

        });

        client.doNetWorkError(new INetworkErrorDo() {

            // Only a pending sign-in request is told about the error, and only when signCallBack
            // is set. The error code arg0 is not used.
            @Override
            public void doNetworkError(int arg0) {
                try {
                    if (signCallBack != null) {
                        signCallBack.call("connectToServerError", new Object[]{});
                        // Clearing the target here matches doSignUpSx, so any later sign-in reply
                        // is not delivered to this object.
                        signCallBack = null;
                    }
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
        });


        client.callBack_Dropped(new IDroppedDo() {

            @Override
            public void doDropped() {
            }

        });

        client.doLoginReward(new SXLoginRewardDo() {

            @Override
            public void sxLoginReward(int code) {
                Log.v("trace java", "TripleHappyManager.loginReward  state " + code);
                // The printed text reads 0 as success and 1 as failure. No Haxe object is notified
                // of the claim result.
                System.out.println("三消登陆送vip领取(0成功，1失败)：" + code);
            }
        });

        client.doLoginRewardState(new SXLoginRewardStateDo() {
            @Override
            public void sxLoginRewardState(int code) {
                System.out.println("三消登陆送vip领取标识(0可以领取，1已经领取过)"+code);
                // loginRewardCallBack is set only by loginRewardState, which has to have been
                // called before this reply arrives.
                loginRewardCallBack.call("addVipReward",new Object[]{code});
                Log.v("trace java", "TripleHappyManager.sxLoginRewardState state " + code);
            }
        });
        Log.v("trace java", "TripleHappyManager.initAction end");
    }

    /**
     * Asks client to log in by MAC. getInstance must have run first for client to be set.
     */
    public void login() {
        client.loginMac();
    }

}
