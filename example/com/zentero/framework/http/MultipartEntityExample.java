/*
 * Builds a multipart body with a text field, an in-memory stream part and a temp-file part, then
 * writes it to a byte buffer. It prints the content type, the declared length and the written
 * body, and the handler prints each progress report as sent/total.
 */
package com.zentero.framework.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MultipartEntity's example (MultipartEntity is package-private): a body with a text, a stream and a file part. */
@RunWith(RobolectricTestRunner.class)
public class MultipartEntityExample {

	@Test
	public void run() throws Exception {
		MultipartEntity body = new MultipartEntity(new HttpResponseHandler() {
			public void sendRequestProgressMessage(int sent, int all) {
				System.out.println("sent " + sent + "/" + all);
			}
		});
		// The temp file gets four bytes, so the file part has known content in the output.
		File f = File.createTempFile("ffff", "");
		Files.write(f.toPath(), "text".getBytes());
		body.addParam("a", "Tom");
		body.addStreamParam("b", "b.png", new ByteArrayInputStream("abc".getBytes()), "image/png");
		body.addFileParam("f", f, "f.txt", "text/plain");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		body.writeTo(out);
		System.out.println(body.getContentType() + ", length " + body.getContentLength() + ":\n" + out);
	}
}
