// Replaces the B4A library Core: File (folders, files, streams, the assets and picked documents).
package anywheresoftware.b4a.objects.streams;

import android.net.Uri;
import android.os.Environment;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Properties;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class File {
    // marker folders: the app's assets, and documents picked through Phone.ContentChooser (name = content Uri)
    private static final String ASSETS = "AssetsDir";
    public static final String CONTENT = "ContentDir";

    public static String getDirAssets() {
        return ASSETS;
    }

    public static String getDirInternal() {
        return BA.applicationContext.getFilesDir().toString();
    }

    public static boolean getExternalWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean getExternalReadable() {
        String s = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(s) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(s);
    }

    public static String Combine(String dir, String fileName) {
        return new java.io.File(dir, fileName).toString();
    }

    /**
     * The assets marker gets no special case here, so a name under File.DirAssets is looked for in
     * a relative folder named after the marker and gives false; B4A's File.Exists finds files
     * among the assets.
     */
    public static boolean Exists(String dir, String fileName) {
        return new java.io.File(dir, fileName).exists();
    }

    public static boolean IsDirectory(String dir, String fileName) {
        return new java.io.File(dir, fileName).isDirectory();
    }

    public static boolean Delete(String dir, String fileName) {
        return new java.io.File(dir, fileName).delete();
    }

    public static void MakeDir(String parent, String dir) {
        new java.io.File(parent, dir).mkdirs();
    }

    // the names in the folder, sorted; a missing folder gives an empty list
    public static List ListFiles(String dir) {
        List l = new List();
        l.Initialize();
        // File.DirAssets is not special here either: it is read as a relative folder, so the
        // assets list as empty, while B4A's ListFiles of the assets folder gives the names of the
        // assets.
        String[] names = new java.io.File(dir).list();
        if (names != null) {
            Arrays.sort(names);
            for (String n : names)
                l.Add(n);
        }
        return l;
    }

    private static InputStream open(String dir, String fileName) throws IOException {
        if (ASSETS.equals(dir))
            return BA.applicationContext.getAssets().open(fileName);
        if (CONTENT.equals(dir))
            return BA.applicationContext.getContentResolver().openInputStream(Uri.parse(fileName));
        return new FileInputStream(new java.io.File(dir, fileName));
    }

    public static InputStreamWrapper OpenInput(String dir, String fileName) throws IOException {
        InputStreamWrapper w = new InputStreamWrapper();
        w.setObject(open(dir, fileName));
        return w;
    }

    public static OutputStreamWrapper OpenOutput(String dir, String fileName, boolean append) throws IOException {
        OutputStreamWrapper w = new OutputStreamWrapper();
        w.setObject(new FileOutputStream(new java.io.File(dir, fileName), append));
        return w;
    }

    public static void Copy(String dirSource, String fileSource, String dirTarget, String fileTarget)
            throws IOException {
        InputStream in = open(dirSource, fileSource);
        OutputStream out = new FileOutputStream(new java.io.File(dirTarget, fileTarget));
        try {
            Copy2(in, out);
        } finally {
            out.close();
        }
    }

    // copies all the data; the input stream is closed at the end
    public static void Copy2(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; )
                out.write(buf, 0, n);
            out.flush();
        } finally {
            in.close();
        }
    }

    // a text file of keys and values (java.util.Properties)
    public static Map ReadMap(String dir, String fileName) throws IOException {
        Properties p = new Properties();
        InputStream in = open(dir, fileName);
        try {
            p.load(in);
        } finally {
            in.close();
        }
        Map m = new Map();
        m.Initialize();
        for (String k : p.stringPropertyNames())
            m.Put(k, p.getProperty(k));
        return m;
    }

    public static void WriteMap(String dir, String fileName, Map map) throws IOException {
        Properties p = new Properties();
        for (java.util.Map.Entry<Object, Object> e : map.getObject().entrySet())
            p.setProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
        OutputStream out = new FileOutputStream(new java.io.File(dir, fileName));
        try {
            p.store(out, null);
        } finally {
            out.close();
        }
    }

    public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
        public void Close() throws IOException {
            getObject().close();
        }
    }

    public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
        public void Close() throws IOException {
            getObject().close();
        }
    }
}
