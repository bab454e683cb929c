/*
 * Stand-in for the 360 game SDK's resource loader
 * (com.qihoo.gamecenter.sdk.common.resource.ResourceLoader), which is not available here.
 * Only what DrawableManager calls: it reads the resource of the given id through the Context's
 * Resources. The name argument is the SDK's own resource name; the callers here pass "" and an id.
 * A missing resource (e.g. id 0) gives null.
 */
package com.qihoo.gamecenter.sdk.common.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResourceLoader {
    private static final String TAG = "ResourceLoader";

    public static Drawable loadDrawable(Context context, String name, int id) {
        try {
            return context.getResources().getDrawable(id, context.getTheme());
        } catch (Resources.NotFoundException e) {
            Log.w(TAG, "no drawable " + name + " " + id);
            return null;
        }
    }

    public static byte[] loadBytes(Context context, String name, int id) {
        try (InputStream in = context.getResources().openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (Resources.NotFoundException | IOException e) {
            Log.w(TAG, "no resource " + name + " " + id, e);
            return null;
        }
    }
}
