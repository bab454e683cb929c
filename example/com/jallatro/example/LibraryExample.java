/*
 * Runs under Robolectric with native graphics and prints what two helper classes return. From
 * DrawableManager it prints how many states a button background built from two platform images
 * has, and the padding of a nine-patch it loads. From AccountUtils it prints the account type,
 * normalized phone number, MD5 and service version code for sample input.
 */
package com.jallatro.example;

import android.R.drawable;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import com.qihoo.gamecenter.sdk.common.a.AccountUtils;
import com.qihoo.gamecenter.sdk.suspend.drawable.DrawableManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

/** DrawableManager and AccountUtils in use (MultipartEntity: MultipartEntityExample). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryExample {

    @Test
    public void run() throws Exception {
        // 31: a button's state list (no disabled image), a nine-patch's padding
        Context ctx = RuntimeEnvironment.getApplication();
        // getInstance takes the application context. setButtonBackground has to run before
        // getBackground is read, because the cast to StateListDrawable relies on the background it
        // installs.
        DrawableManager dm = DrawableManager.getInstance(ctx);
        View button = new View(ctx);
        dm.setButtonBackground(button, drawable.star_off, drawable.star_on, 0);
        System.out.println(((StateListDrawable) button.getBackground()).getStateCount() + " states");
        Rect pad = new Rect();
        // getPadding fills the existing Rect in place, so pad must be created first; the printed
        // Rect is the nine-patch's padding on each side.
        dm.getNinePatchDrawable(drawable.editbox_background_normal).getPadding(pad);
        System.out.println("nine-patch pad " + pad);

        // 32: account type, phone, MD5, 360 service version (-1: none)
        System.out.println("type " + AccountUtils.getAccountType("tom@qq.com")
                + ", phone " + AccountUtils.normalizePhone("+8613812345678")
                + ", md5 " + AccountUtils.md5("abc".getBytes())
                + ", 360 service " + AccountUtils.getServiceVersionCode(ctx));
    }
}
