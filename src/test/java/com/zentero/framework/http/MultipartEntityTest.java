/*
 * Checks MultipartEntity's body and bookkeeping. build adds a file, a text and a stream part, with
 * a listener that records each (sent, total) progress report. The tests compare the written bytes
 * with the expected multipart text, the reported content length and the last progress report. They
 * also check that a second write repeats the body and that a deleted file makes writing fail.
 */
package com.zentero.framework.http;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultipartEntityTest {
    private final List<int[]> progress = new ArrayList<>();
    private File file;

    private MultipartEntity build() throws IOException {
        MultipartEntity e = new MultipartEntity((sent, total) -> progress.add(new int[]{sent, total}));
        file = File.createTempFile("part", ".txt");
        try (FileOutputStream f = new FileOutputStream(file)) {
            f.write("hello".getBytes());
        }
        e.addFileParam("f", file, "a.txt", "text/plain");
        e.addParam("name", "Tom");
        e.addStreamParam("s", "b.bin", new ByteArrayInputStream(new byte[]{1, 2}), "application/octet-stream");
        return e;
    }

    private static String write(MultipartEntity e) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        e.writeTo(out);
        // ISO-8859-1 maps each byte to one char, so the string's length is the byte count and the
        // raw bytes 1 and 2 survive.
        return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void writesTextStreamAndFilePartsWithMatchingLength() throws IOException {
        MultipartEntity e = build();
        String type = e.getContentType().getValue();
        assertTrue(type.startsWith("multipart/form-data; boundary="));
        // Each part starts with "--" and the boundary from the Content-Type; the last delimiter
        // ends with another "--".
        String b = "--" + type.substring(type.indexOf('=') + 1);
        String body = write(e);
        // Text parts come first, then the stream, then the file, unlike the order they were added
        // in.
        assertEquals(b + "\r\nContent-Disposition: form-data; name=\"name\"\r\n"
                + "Content-Type: text/plain; charset=UTF-8\r\n\r\nTom\r\n"
                + b + "\r\nContent-Disposition: form-data; name=\"s\"; filename=\"b.bin\"\r\n"
                + "Content-Type: application/octet-stream\r\nContent-Transfer-Encoding: 8bit\r\n\r\n\1\2\r\n"
                + b + "\r\nContent-Disposition: form-data; name=\"f\"; filename=\"a.txt\"\r\n"
                + "Content-Type: text/plain\r\nContent-Transfer-Encoding: 8bit\r\n\r\nhello\r\n"
                + b + "--\r\n", body);
        assertEquals(body.length(), e.getContentLength());
        int[] last = progress.get(progress.size() - 1);
        assertArrayEquals(new int[]{body.length(), body.length()}, last);
    }

    @Test
    public void rewritesTheSameBodyAndFailsOnAMissingFile() throws IOException {
        MultipartEntity e = build();
        String first = write(e);
        progress.clear();
        assertEquals(first, write(e));
        // Progress starts over: the first report of the second write counts fewer bytes than the
        // whole body.
        assertTrue(progress.get(0)[0] < first.length());
        assertTrue(file.delete());
        try {
            write(e);
            fail();
        } catch (Exception ex) {
            assertTrue(ex instanceof FileNotFoundException);
        }
    }
}
