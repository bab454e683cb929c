/*
 * Wraps a reply array in a ByteBuffer and reads it in order from position 0. Each get advances the
 * position, so encode methods must read fields in the server's exact order.
 */
package com.nortetra.io;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * 读取服务器的回复。数字为大端序，boolean 占一个字节（非0为true），
 * 字符串为 UTF-8 字节长度（int）加上这些字节。
 * 回复比读取的内容短时抛出 java.nio.BufferUnderflowException。
 */
public class IoBuffer {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	private final ByteBuffer buffer;

	public IoBuffer(byte[] data) {
		buffer = ByteBuffer.wrap(data);
	}

	public byte getByte() {
		return buffer.get();
	}

	public boolean getBoolean() {
		return buffer.get() != 0;
	}

	public int getInt() {
		return buffer.getInt();
	}

	public long getLong() {
		return buffer.getLong();
	}

	public String getString() {
		// "ab" takes 6 bytes: length 2, then 2 bytes. A negative length throws
		// NegativeArraySizeException, which send only logs.
		byte[] bytes = new byte[buffer.getInt()];
		buffer.get(bytes);
		return new String(bytes, UTF_8);
	}
}
