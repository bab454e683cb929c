/*
 * Builds button backgrounds for a floating UI from drawable and nine-patch resources loaded
 * through ResourceLoader. A single shared instance holds a Context, and every loading method
 * returns null or does nothing when that Context is absent. Raw resource bytes are decoded into a
 * Bitmap. For nine-patch images, padding is read from the bitmap's chunk before the drawable is
 * built. Normal, pressed and disabled images are combined into a StateListDrawable and set as the
 * view's background.
 */
package com.qihoo.gamecenter.sdk.suspend.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.qihoo.gamecenter.sdk.common.resource.ResourceLoader;
import com.qihoo.gamecenter.sdk.suspend.util.LogUtil;

public class DrawableManager {
    private static DrawableManager instance;
    private Context context;

    private DrawableManager(Context mContext) {
        if (mContext != null) {
            this.context = mContext;
        }
    }

    /**
     * Only the first call's context is kept; later calls return the same instance and ignore their
     * argument, and a null first context leaves every loader returning null for the life of the
     * process.
     */
    public static DrawableManager getInstance(Context context) {
        if (instance == null) {
            instance = new DrawableManager(context);
        }
        return instance;
    }

    // little-endian int from the nine-patch chunk
    private static int readInt(byte[] buffer, int offset) {
        // Example: bytes 0x10, 0x00, 0x00, 0x00 give 16, because the first byte is the lowest.
        return (buffer[offset + 0] & 0xFF) | ((buffer[offset + 1] & 0xFF) << 8 | (buffer[offset + 2] & 0xFF) << 16 | buffer[offset + 3] << 24);
    }

    /**
     * Fills padding from four consecutive ints at byte offsets 12, 16, 20 and 24 of the chunk, so
     * the chunk must hold at least 28 bytes.
     */
    public static void readNinePatchPadding(byte[] chunks, Rect padding) {
        padding.left = readInt(chunks, 12);
        padding.right = readInt(chunks, 16);
        padding.top = readInt(chunks, 20);
        padding.bottom = readInt(chunks, 24);
    }

    public NinePatchDrawable getNinePatchDrawable(int drawableId) {
        Bitmap bitmap = getBitmap(drawableId);
        NinePatchDrawable ninePatchDrawable = null;
        if (bitmap != null) {
            byte[] chunks = bitmap.getNinePatchChunk();
            Rect pad = new Rect();
            readNinePatchPadding(chunks, pad);
            // With no context, the Resources argument is null.
            ninePatchDrawable = new NinePatchDrawable(this.context != null ? this.context.getResources() : null, bitmap, chunks, pad, null);
        }
        return ninePatchDrawable;
    }

    public void setButtonBackground(View button, int normalDrawableId, int pushedDrawableId, int disableDrawableId) {
        try {
            Drawable normalDrawable = getDrawable(normalDrawableId);
            Drawable pushedDrawable = getDrawable(pushedDrawableId);
            Drawable disableDrawable = getDrawable(disableDrawableId);
            StateListDrawable stateListDrawable = new StateListDrawable();
            // StateListDrawable uses the first entry whose states all match, so this order decides
            // the image. An enabled, pressed view gets the pushed image. An enabled view that is
            // neither pressed nor focused gets the normal image. A disabled but focused view still
            // gets the pushed image, through the focused-only entry.
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pushedDrawable);
            stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, pushedDrawable);
            stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
            stateListDrawable.addState(new int[]{android.R.attr.state_focused}, pushedDrawable);
            if (disableDrawable != null) {
                // An empty state set matches any state, so it must be added last. It only catches
                // views that are neither enabled nor focused, which are the disabled ones here.
                stateListDrawable.addState(new int[0], disableDrawable);
            }
            setBackground(button, stateListDrawable);
        } catch (Exception e) {
            // On failure the background is left unchanged.
            LogUtil.logException("DrawableManager", e);
        }
    }

    @SuppressWarnings("deprecation")
    public void setBackground(View button, Drawable drawable) {
        button.setBackgroundDrawable(drawable);
    }

    public Drawable getDrawable(int drawableId) {
        if (this.context == null) {
            return null;
        }
        // Returns null when there is no context.
        return ResourceLoader.loadDrawable(this.context, "", drawableId);
    }

    public Bitmap getBitmap(int drawableId) {
        Bitmap bitmap = null;
        // Returns null with no context, with missing or empty bytes, or when BitmapFactory cannot
        // decode the data.
        if (this.context != null) {
            byte[] b = ResourceLoader.loadBytes(this.context, "", drawableId);
            if (b != null && b.length > 0) {
                bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
            }
        }
        return bitmap;
    }

    /**
     * Same state layout as setButtonBackground, but each image keeps its nine-patch stretch areas
     * and padding; does nothing without a context.
     */
    public void setNinePatchBackground(View button, int normalDrawableId, int pressedDrawableId, int disableDrawableId) {
        if (this.context != null) {
            try {
                NinePatchDrawable normalDrawable = getNinePatchDrawable(normalDrawableId);
                NinePatchDrawable pressedDrawable = getNinePatchDrawable(pressedDrawableId);
                NinePatchDrawable disableDrawable = getNinePatchDrawable(disableDrawableId);
                StateListDrawable stateListDrawable = new StateListDrawable();
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedDrawable);
                stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, pressedDrawable);
                stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
                stateListDrawable.addState(new int[]{android.R.attr.state_focused}, pressedDrawable);
                if (disableDrawable != null) {
                    stateListDrawable.addState(new int[0], disableDrawable);
                }
                setBackground(button, stateListDrawable);
            } catch (Exception e) {
                LogUtil.logException("DrawableManager", e);
            }
        }
    }
}
