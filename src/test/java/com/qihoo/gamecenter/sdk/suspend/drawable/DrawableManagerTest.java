/*
 * Checks that DrawableManager builds state-dependent backgrounds: setButtonBackground picks the
 * normal, pressed and disabled images by the view's state, and setNinePatchBackground does the
 * same with nine-patches. Native graphics mode gives real bitmaps and padding to compare.
 */
package com.qihoo.gamecenter.sdk.suspend.drawable;

import static org.junit.Assert.*;

import android.R.drawable;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawableManagerTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final DrawableManager dm = DrawableManager.getInstance(ctx);
    private final View button = new View(ctx);

    private Drawable shown() {
        // The drawable the background shows for the view's current state; null when that state has
        // none.
        return button.getBackground().getCurrent();
    }

    private void shows(int id) {
        // Compares pixels with sameAs, since the loaded drawable is a different object from the
        // one the context returns.
        Bitmap want = ((BitmapDrawable) ctx.getDrawable(id)).getBitmap();
        assertTrue(want.sameAs(((BitmapDrawable) shown()).getBitmap()));
    }

    private Rect pad(Drawable d) {
        Rect r = new Rect();
        d.getPadding(r);
        return r;
    }

    @Test
    public void buttonBackgroundsFollowTheButtonsState() {
        dm.setButtonBackground(button, drawable.star_off, drawable.star_on, drawable.btn_star_big_off);
        shows(drawable.star_off);
        button.setPressed(true);
        shows(drawable.star_on);
        button.setPressed(false);
        button.setEnabled(false);
        shows(drawable.btn_star_big_off);

        dm.setNinePatchBackground(button, drawable.editbox_background_normal, drawable.dialog_frame, 0);
        button.setEnabled(true);
        assertEquals(pad(ctx.getDrawable(drawable.editbox_background_normal)), pad(shown()));
        // Non-empty padding shows a nine-patch was used; a plain image reports none.
        assertNotEquals(new Rect(), pad(shown()));
        button.setPressed(true);
        assertEquals(pad(ctx.getDrawable(drawable.dialog_frame)), pad(shown()));
    }

    @Test
    public void noDisabledIdLeavesNoDisabledStateAndAPlainPngIsNoNinePatch() {
        dm.setButtonBackground(button, drawable.star_off, drawable.star_on, 0);
        button.setEnabled(false);
        // With disabled id 0, no image is set for the disabled state.
        assertNull(shown());
        Drawable before = button.getBackground();
        dm.setNinePatchBackground(button, drawable.star_off, drawable.star_on, 0);
        // Plain PNGs are no nine-patches, so the background is left as it was.
        assertSame(before, button.getBackground());
    }
}
