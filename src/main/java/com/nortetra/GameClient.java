/*
 * Sends requests to the game server and delivers its replies. Each request method builds a message
 * carrying the stored mac and gameId, then passes it with its action to send, which queues it on
 * one background thread. There, post sends the message id and the decode parameters as a form
 * POST. The message's encode reads the reply bytes, and the action hands the result to the
 * callback registered through the matching do or callBack method. Connection failures go to the
 * doNetWorkError handler and short replies go to the callBack_Dropped handler. init must run
 * before any request, because url, gameId and mac come from it.
 */
package com.nortetra;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.nortetra.action.AbstractAction;
import com.nortetra.action.activity.GameActivityPhoneMessageAction;
import com.nortetra.action.exchange.ExchangeMessageAction;
import com.nortetra.activity.action.ActivityListMessageAction;
import com.nortetra.activity.doAction.ActivityDao;
import com.nortetra.activity.message.ActivityListMessage;
import com.nortetra.doAction.activity.GameActivityPhoneDo;
import com.nortetra.doAction.exchange.IExchangeDo;
import com.nortetra.doAction.system.INetworkErrorDo;
import com.nortetra.doAction.user.IDroppedDo;
import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;
import com.nortetra.message.activity.GameActivityPhoneMessage;
import com.nortetra.message.exchange.ExchangeMessage;
import com.nortetra.message.user.LoginMacMessage;
import com.nortetra.sanxiao.action.SXGetAllInfoMessageAction;
import com.nortetra.sanxiao.action.SXLoginRewardMessageAction;
import com.nortetra.sanxiao.action.SXLoginRewardStateMessageAction;
import com.nortetra.sanxiao.action.SXRegularUpMessageAction;
import com.nortetra.sanxiao.action.SXShareMessageAction;
import com.nortetra.sanxiao.action.SXSignUpMessageAction;
import com.nortetra.sanxiao.action.SXSmitImpInfoMessageAction;
import com.nortetra.sanxiao.doAction.SXGetAllInfoMessageDo;
import com.nortetra.sanxiao.doAction.SXLoginRewardDo;
import com.nortetra.sanxiao.doAction.SXLoginRewardStateDo;
import com.nortetra.sanxiao.doAction.SXRegularUpMessageDo;
import com.nortetra.sanxiao.doAction.SXShareDo;
import com.nortetra.sanxiao.doAction.SXSignUpDo;
import com.nortetra.sanxiao.doAction.SXSmitImpInfoMessageDo;
import com.nortetra.sanxiao.message.SXGetAllInfoMessage;
import com.nortetra.sanxiao.message.SXLoginRewardMessage;
import com.nortetra.sanxiao.message.SXLoginRewardStateMessage;
import com.nortetra.sanxiao.message.SXRegularUpMessage;
import com.nortetra.sanxiao.message.SXShareMessage;
import com.nortetra.sanxiao.message.SXSignUpMessage;
import com.nortetra.sanxiao.message.SXSmitImpInfoMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.BufferUnderflowException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 游戏服务器的客户端。消息在后台线程依次发送（HTTP POST：消息id和 decode 的参数），
 * 回复由消息的 encode 读取后交给它的 action；回调在这个后台线程上执行。
 */
public class GameClient {

	private static final String TAG = "GameClient";

	/**
	 * Created eagerly, so every caller shares one client, one sender thread and one set of
	 * settings.
	 */
	private static GameClient instance = new GameClient();

	/**
	 * 按调用顺序发送消息的后台线程
	 */
	private final ExecutorService sender = Executors.newSingleThreadExecutor();

	/**
	 * Set by init; post opens a new connection to it for each message.
	 */
	private String url;
	private Context context;
	private int gameId;
	/**
	 * Read once in init; every later message reuses this value even if the Wi-Fi state changes.
	 */
	private String mac;
	/**
	 * Set by doNetWorkError; send calls it for IOExceptions, which include non-200 replies.
	 */
	private INetworkErrorDo networkErrorDo;
	private IDroppedDo droppedDo;

	public static GameClient getInstance() {
		return instance;
	}

	/**
	 * @param url 游戏服务器的地址
	 */
	public GameClient init(String url, Context context, int gameId) {
		this.url = url;
		// The application context is kept because this singleton lives for the whole process.
		this.context = context.getApplicationContext();
		this.gameId = gameId;
		mac = getMAC();
		return this;
	}

	/**
	 * 手机的 mac 地址，取不到时为 ""
	 */
	public String getMAC() {
		// Reads through context, so init must have set it. A missing WifiManager, missing
		// connection info or null address each yield "".
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		String address = info == null ? null : info.getMacAddress();
		return address == null ? "" : address;
	}

	/**
	 * Each request method queues one message. If no callback is registered for it when the reply
	 * arrives, NoInitDoActionException is thrown and send only logs it.
	 */
	public void exchangeCode(String code) {
		ExchangeMessage message = new ExchangeMessage();
		message.setMac(mac);
		message.setGameId(gameId);
		message.setCode(code);
		send(message, ExchangeMessageAction.getInstance());
	}

	public void submitPhoneInfo(String phone) {
		GameActivityPhoneMessage message = new GameActivityPhoneMessage();
		message.setMac(mac);
		message.setGameId(gameId);
		message.setPhone(phone);
		send(message, GameActivityPhoneMessageAction.getInstance());
	}

	public void getAllActivityListNew() {
		send(new ActivityListMessage(mac, gameId), ActivityListMessageAction.getInstance());
	}

	public void getAllInfoSx() {
		send(new SXGetAllInfoMessage(mac, gameId), SXGetAllInfoMessageAction.getInstance());
	}

	public void shareSx(String type) {
		send(new SXShareMessage(mac, gameId, type), SXShareMessageAction.getInstance());
	}

	public void signUpSx(String type) {
		send(new SXSignUpMessage(mac, gameId, type), SXSignUpMessageAction.getInstance());
	}

	public void loginReward() {
		send(new SXLoginRewardMessage(mac, gameId), SXLoginRewardMessageAction.getInstance());
	}

	public void loginRewardState() {
		send(new SXLoginRewardStateMessage(mac, gameId), SXLoginRewardStateMessageAction.getInstance());
	}

	/**
	 * goldId goes out as the text form of the array, e.g. {1,2} becomes "[1, 2]".
	 */
	public void regularUpdateSx(int fiveKillFrequency, int tenKillFrequency, int[] goldId, int goldNum) {
		send(new SXRegularUpMessage(mac, gameId, fiveKillFrequency, tenKillFrequency, goldId, goldNum),
				SXRegularUpMessageAction.getInstance());
	}

	public void smitImpInfoSx(int[] killNum) {
		send(new SXSmitImpInfoMessage(mac, gameId, killNum), SXSmitImpInfoMessageAction.getInstance());
	}

	/**
	 * mac 登入，结果只记入日志
	 */
	public void loginMac() {
		// This inline action needs no registration; it runs on the sender thread and only logs the
		// login flag.
		send(new LoginMacMessage(mac, gameId), new AbstractAction<LoginMacMessage>() {
			@Override
			public void doAction(LoginMacMessage message) {
				Log.v(TAG, "mac 登入 " + mac + " : " + message.isLogin());
			}
		});
	}

	/**
	 * Registration stores the callback in a static field of the action class. It replaces any
	 * earlier callback and also serves messages that were queued before it.
	 */
	public void doAllActivityListNew(ActivityDao dao) {
		ActivityListMessageAction.getInstance().setDoAction(dao);
	}

	public void callBack_exchangeCode(IExchangeDo exchangeDo) {
		ExchangeMessageAction.getInstance().setDoAction(exchangeDo);
	}

	public void callBack_SubmitPhoneInfo(GameActivityPhoneDo phoneDo) {
		GameActivityPhoneMessageAction.getInstance().setDoAction(phoneDo);
	}

	public void doShareSx(SXShareDo shareDo) {
		SXShareMessageAction.getInstance().setDoAction(shareDo);
	}

	public void doSignUpSx(SXSignUpDo signUpDo) {
		SXSignUpMessageAction.getInstance().setDoAction(signUpDo);
	}

	public void doRegularUpdateSx(SXRegularUpMessageDo regularUpDo) {
		SXRegularUpMessageAction.getInstance().setDoAction(regularUpDo);
	}

	public void doSmitImpInfoSx(SXSmitImpInfoMessageDo smitImpInfoDo) {
		SXSmitImpInfoMessageAction.getInstance().setDoAction(smitImpInfoDo);
	}

	public void doGetAllInfoSx(SXGetAllInfoMessageDo getAllInfoDo) {
		SXGetAllInfoMessageAction.getInstance().setDoAction(getAllInfoDo);
	}

	public void doLoginReward(SXLoginRewardDo loginRewardDo) {
		SXLoginRewardMessageAction.getInstance().setDoAction(loginRewardDo);
	}

	public void doLoginRewardState(SXLoginRewardStateDo loginRewardStateDo) {
		SXLoginRewardStateMessageAction.getInstance().setDoAction(loginRewardStateDo);
	}

	/**
	 * 连接服务器失败（连不上或回复不是 200）时的回调，参数是消息id
	 */
	public void doNetWorkError(INetworkErrorDo errorDo) {
		networkErrorDo = errorDo;
	}

	/**
	 * 回复中途断开（比消息要读的内容短）时的回调
	 */
	public void callBack_Dropped(IDroppedDo dropped) {
		droppedDo = dropped;
	}

	private <T extends AbstractMessage> void send(final T message, final AbstractAction<T> action) {
		// The single-thread executor posts messages one at a time in call order. With 10 s connect
		// and read timeouts, a slow request can hold up the ones behind it for up to about 20 s.
		sender.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// post runs first; if it throws, neither encode nor the action runs.
					message.encode(new IoBuffer(post(message)));
					// Runs on the sender thread, not the UI thread, so UI work in callbacks must
					// be switched over by the caller.
					action.doAction(message);
				} catch (IOException e) {
					// Covers refused or failed connections, timeouts, a bad url and the non-200
					// IOException thrown by post.
					Log.w(TAG, "消息 " + message.getId() + " 连接服务器失败: " + e);
					networkErrorDo.doNetworkError(message.getId());
				} catch (BufferUnderflowException e) {
					// Thrown by IoBuffer when encode reads past the end of the reply.
					Log.w(TAG, "消息 " + message.getId() + " 的回复不完整");
					droppedDo.doDropped();
				} catch (Exception e) {
					// Catches NoInitDoActionException from unregistered callbacks and runtime
					// errors thrown inside callbacks; these are only logged, with no handler
					// called.
					Log.e(TAG, "消息 " + message.getId() + " 处理失败", e);
				}
			}
		});
	}

	/**
	 * POST 消息id和参数（form-urlencoded），返回回复的字节
	 */
	private byte[] post(AbstractMessage message) throws IOException {
		// LinkedHashMap keeps the order in which decode put the entries, so form fields go out in
		// that order.
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		message.decode(data);
		// The id goes first and unencoded, and keys are not encoded. Values go through
		// String.valueOf, so a null becomes "null". For LoginMacMessage with mac "aa" and gameId
		// 7, the body is "id=<id>&mac=aa&gameId=7"; "[1, 2]" is encoded as "%5B1%2C+2%5D".
		StringBuilder form = new StringBuilder("id=").append(message.getId());
		for (Map.Entry<String, Object> e : data.entrySet()) {
			form.append('&').append(e.getKey()).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		// Enabling output makes HttpURLConnection send the request as a POST.
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		out.close();
		// A non-200 status becomes an IOException, so send reports it the same way as a failed
		// connection.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode());
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		// Reads until end of stream in 1024-byte chunks, so encode gets the whole body at once.
		for (int n; (n = in.read(buffer)) != -1; ) {
			reply.write(buffer, 0, n);
		}
		in.close();
		return reply.toByteArray();
	}
}
