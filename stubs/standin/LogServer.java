/*
 * Stand-in for the game's log server (/svc/rs/baseData/...: postMethod takes the event log,
 * getGameList answers the promotion list, saveUserdownload takes a promotion download report).
 * Each request carries one form field "params" (JSON text, for saveUserdownload maybe followed by
 * "#" and an error message); the reply is JSON built from what was sent.
 */
package standin;

import java.io.IOException;

class LogServer implements StandInServer.Service {

	@Override
	public byte[] answer(StandInServer.Request r) throws IOException {
		String params = r.params.get("params");
		String reply;
		if (params == null || !params.startsWith("{")) {
			reply = "{\"code\":1,\"msg\":\"no params\"}";
		} else if (r.path.endsWith("/postMethod")) {
			reply = "{\"code\":0,\"msg\":\"log saved\"}";
		} else if (r.path.endsWith("/getGameList")) {
			// no promotion campaign runs here: the list is empty for every game and channel
			reply = "{\"code\":0,\"games\":[]}";
		} else if (r.path.endsWith("/saveUserdownload")) {
			reply = "{\"code\":0,\"msg\":\"" + (params.contains("#") ? "error saved" : "download saved") + "\"}";
		} else {
			reply = "{\"code\":2,\"msg\":\"unknown\"}";
		}
		return reply.getBytes("UTF-8");
	}
}
