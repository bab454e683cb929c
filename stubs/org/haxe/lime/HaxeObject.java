/*
 * Stand-in for the Lime engine's HaxeObject, the handle through which Java calls back into the
 * game's Haxe scripts. The engine is not rebuilt here: this one keeps and prints every call, so a
 * run or a test can read what the Haxe side would have received.
 */
package org.haxe.lime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HaxeObject {

	/** One received call: the Haxe function's name and its arguments. */
	public static class Call {
		public final String function;
		public final Object[] args;

		Call(String function, Object[] args) {
			this.function = function;
			this.args = args;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder(function).append('(');
			for (int i = 0; i < args.length; i++) {
				Object a = args[i];
				if (i > 0) {
					sb.append(", ");
				}
				if (a instanceof int[]) {
					sb.append(Arrays.toString((int[]) a));
				} else {
					sb.append(a);
				}
			}
			return sb.append(')').toString();
		}
	}

	private final List<Call> calls = new ArrayList<Call>();

	public Object call(String function, Object[] args) {
		Call c = new Call(function, args);
		synchronized (calls) {
			calls.add(c);
		}
		System.out.println("HaxeObject <- " + c);
		return null;
	}

	public Object call1(String function, Object arg) {
		return call(function, new Object[] { arg });
	}

	/** The calls received so far, in order. */
	public List<Call> received() {
		synchronized (calls) {
			return new ArrayList<Call>(calls);
		}
	}
}
