// Replaces the B4A library Core: Canvas (text measuring) and its Bitmap wrapper.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

public class CanvasWrapper {
    private Canvas canvas;

    // a canvas over a bitmap of the view's size (the view itself is not drawn on)
    public void Initialize(View view) {
        canvas = new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888));
    }

    public void Initialize2(Bitmap bitmap) {
        canvas = new Canvas(bitmap);
    }

    // text sizes are in sp
    private static Paint paint(Typeface typeface, float textSize) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTypeface(typeface);
        p.setTextSize(textSize * BA.applicationContext.getResources().getDisplayMetrics().scaledDensity);
        return p;
    }

    public float MeasureStringWidth(String text, Typeface typeface, float textSize) {
        return paint(typeface, textSize).measureText(text);
    }

    public float MeasureStringHeight(String text, Typeface typeface, float textSize) {
        Rect r = new Rect();
        paint(typeface, textSize).getTextBounds(text, 0, text.length(), r);
        return r.height();
    }

    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
        // from the assets (File.DirAssets) or from a folder of the file system
        public void Initialize(String dir, String fileName) throws IOException {
            // Only the assets marker is handled here, so a document under File.CONTENT, as the
            // ContentChooser gives it, is opened as a plain file path and fails; in B4A,
            // LoadBitmap(Dir, FileName) reads such a picked document.
            InputStream in = File.getDirAssets().equals(dir) ? BA.applicationContext.getAssets().open(fileName)
                    : new FileInputStream(new java.io.File(dir, fileName));
            try {
                Bitmap b = BitmapFactory.decodeStream(in);
                if (b == null)
                    throw new IOException("Not a picture: " + fileName);
                setObject(b);
            } finally {
                in.close();
            }
        }

        public void InitializeMutable(int width, int height) {
            setObject(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        }
    }
}
