/*
 * Stand-in for the game server behind /GameServer/client/index.jsp (com.nortetra's GameClient posts
 * to it; the real server is not rebuilt). It answers each message from the posted form ("id" from
 * MessageConstant plus the fields of the message's decode) in the byte layout com.nortetra.io.IoBuffer
 * reads: numbers big-endian, a boolean as one byte, a string as its UTF-8 byte length (int) then its
 * bytes. It keeps each player's state by MAC. An unknown message id is answered with HTTP 500.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class GameServer implements StandInServer.Service {

	/** Redeem codes it knows: gift id, number, gift id, number... */
	private static final Map<String, int[]> CODES = new HashMap<String, int[]>();

	static {
		CODES.put("SANXIAO2015", new int[] { 1001, 5, 1002, 1 });
	}

	/** Days of one sign-in round. */
	private static final int SIGN_ROUND = 7;

	/** One player's state. */
	private static class Player {
		final Set<String> codes = new HashSet<String>();
		final TreeSet<LocalDate> signDays = new TreeSet<LocalDate>();
		int signMode;
		boolean shared;
		boolean rewardClaimed;
		int gold;
		int five;
		int ten;
		String goldIds = "";
		String kills = "";
	}

	private final Map<String, Player> players = new HashMap<String, Player>();

	@Override
	public synchronized byte[] answer(StandInServer.Request request) throws IOException {
		Map<String, String> p = request.params;
		String mac = p.get("mac");
		Player player = players.get(mac);
		if (player == null) {
			player = new Player();
			players.put(mac, player);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		int id = Integer.parseInt(p.get("id"));
		switch (id) {
		case 2: // LOGIN_MAC: the player is kept from now on
			out.writeBoolean(!mac.isEmpty());
			break;
		case 62: // exchange: state, message, then (state 1) gift count and gifts
			int[] gifts = CODES.get(p.get("code"));
			if (gifts == null) {
				out.writeByte(1); // ExchangeMessage.NOEXIST; state 1 carries a gift count
				writeString(out, "兑换码不存在");
				out.writeByte(0);
			} else if (!player.codes.add(p.get("code"))) {
				out.writeByte(2); // ExchangeMessage.ALREADY
				writeString(out, "已经兑换过了");
			} else {
				out.writeByte(1);
				writeString(out, "兑换成功");
				out.writeByte(gifts.length / 2);
				for (int g : gifts) {
					out.writeInt(g);
				}
			}
			break;
		case 101: // SX_GOLD
			player.five = Integer.parseInt(p.get("fiveKillFrequency"));
			player.ten = Integer.parseInt(p.get("tenKillFrequency"));
			player.goldIds = p.get("goldId");
			player.gold = Integer.parseInt(p.get("goldNum"));
			writeString(out, "ok");
			break;
		case 102: // SX_STARS
			player.kills = p.get("killNum");
			writeString(out, "ok");
			break;
		case 103: // SX_ALLINFO: gold, the five- and ten-kill counts, the gold ids, the kills, as the updates sent them
			out.writeInt(player.gold);
			out.writeInt(player.five);
			out.writeInt(player.ten);
			writeString(out, player.goldIds);
			writeString(out, player.kills);
			break;
		case 106: // SX_SIGN_UP: type 0 sign today, 1 read the mode, 2 change the mode, 3 info
			LocalDate today = LocalDate.now();
			String type = p.get("type");
			boolean ok = !"0".equals(type) || player.signDays.add(today);
			if ("2".equals(type)) {
				player.signMode = 1 - player.signMode;
			}
			int signed = player.signDays.size();
			int missed = signed == 0 ? 0 : (int) ChronoUnit.DAYS.between(player.signDays.first(), today) + 1 - signed;
			int sinceLast = signed == 0 ? 0 : Math.max(0, (int) ChronoUnit.DAYS.between(player.signDays.last(), today) - 1);
			out.writeInt(ok ? 1 : 0);
			out.writeInt(player.signMode);
			out.writeBoolean(player.signDays.contains(today));
			out.writeInt(signed);
			out.writeInt(missed);
			out.writeInt(Math.max(0, SIGN_ROUND - signed - missed));
			out.writeInt(sinceLast);
			break;
		case 108: // SX_IS_SHARE: type 0 records a share, 1 asks whether one is recorded
			if ("0".equals(p.get("type"))) {
				player.shared = true;
			}
			out.writeBoolean(player.shared);
			break;
		case 109: // ACTIVITY_LIST: one activity of each type
			out.writeByte(4);
			writeActivity(out, 1, 1, "1001;1002", "3");
			writeActivity(out, 2, 2, "5:10", "");
			writeActivity(out, 3, 3, "双倍金币", "2");
			writeActivity(out, 4, 9, "", "");
			break;
		case 110: // SUMIT_PHONE
			String phone = p.get("phone");
			writeString(out, phone.matches("1\\d{10}") ? "手机号" + phone + "已提交" : "手机号无效");
			break;
		case 130: // login reward: 0 claimed now, 1 claimed before
			out.writeInt(player.rewardClaimed ? 1 : 0);
			player.rewardClaimed = true;
			break;
		case 131: // login reward state: 0 can claim, 1 claimed
			out.writeInt(player.rewardClaimed ? 1 : 0);
			break;
		default:
			throw new IllegalArgumentException("unknown message id " + id);
		}
		return bytes.toByteArray();
	}

	/** Activity id, type, start and end (1 to 31 Jan 2015, 13:30 local time), g1, g2. */
	private static void writeActivity(DataOutputStream out, int id, int type, String g1, String g2) throws IOException {
		out.writeInt(id);
		out.writeInt(type);
		out.writeLong(new GregorianCalendar(2015, Calendar.JANUARY, 1, 13, 30).getTimeInMillis());
		out.writeLong(new GregorianCalendar(2015, Calendar.JANUARY, 31, 13, 30).getTimeInMillis());
		writeString(out, g1);
		writeString(out, g2);
	}

	private static void writeString(DataOutputStream out, String s) throws IOException {
		byte[] b = s.getBytes("UTF-8");
		out.writeInt(b.length);
		out.write(b);
	}
}
