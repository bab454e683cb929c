package com.jallatro.example;

import android.R.drawable;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import com.qihoo.gamecenter.sdk.common.a.AccountUtils;
import com.qihoo.gamecenter.sdk.suspend.drawable.DrawableManager;
import com.zentero.framework.http.HttpResponseHandler;
import java.io.*;
import java.lang.reflect.*;
import java.nio.file.Files;
import org.apache.http.HttpEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryExample {

    // MultipartEntity is package-private: reached by reflection
    static void call(Object o, String name, Object... args) throws Exception {
        for (Method m : o.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                m.invoke(o, args);
            }
        }
    }

    @Test
    public void run() throws Exception {
        // 30: a multipart body: text, stream and file parts
        Constructor<?> c = Class.forName("com.zentero.framework.http.MultipartEntity")
                .getDeclaredConstructor(HttpResponseHandler.class);
        c.setAccessible(true);
        HttpEntity body = (HttpEntity) c.newInstance((HttpResponseHandler) (n, all) -> System.out.println("sent " + n + "/" + all));
        File f = File.createTempFile("ffff", "");
        Files.write(f.toPath(), "text".getBytes());
        call(body, "addParam", "a", "Tom");
        call(body, "addStreamParam", "b", "b.png", new ByteArrayInputStream("abc".getBytes()), "image/png");
        call(body, "addFileParam", "f", f, "f.txt", "text/plain");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        body.writeTo(out);
        System.out.println(body.getContentType() + ", length " + body.getContentLength() + ":\n" + out);

        // 31: a button's state list (no disabled image), a nine-patch's padding
        Context ctx = RuntimeEnvironment.getApplication();
        DrawableManager dm = DrawableManager.getInstance(ctx);
        View button = new View(ctx);
        dm.setButtonBackground(button, drawable.star_off, drawable.star_on, 0);
        System.out.println(((StateListDrawable) button.getBackground()).getStateCount() + " states");
        Rect pad = new Rect();
        dm.getNinePatchDrawable(drawable.editbox_background_normal).getPadding(pad);
        System.out.println("nine-patch pad " + pad);

        // 32: account type, phone, MD5, 360 service version (-1: none)
        System.out.println("type " + AccountUtils.getAccountType("tom@qq.com")
                + ", phone " + AccountUtils.normalizePhone("+8613812345678")
                + ", md5 " + AccountUtils.md5("abc".getBytes())
                + ", 360 service " + AccountUtils.getServiceVersionCode(ctx));
    }
}
