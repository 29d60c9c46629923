// Replaces the B4A library Phone: the SDK version, resource drawables and the ContentChooser.
package anywheresoftware.b4a.phone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.IOnActivityResult;
import anywheresoftware.b4a.objects.streams.File;

/**
 * Gives the device's SDK level and the app's drawables; ContentChooser reports the picked document
 * through the event name built in Initialize, so Initialize must be called before Show.
 */
public class Phone {
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public Drawable GetResourceDrawable(int resourceId) {
        return BA.applicationContext.getResources().getDrawable(resourceId, null);
    }

    // lets the user pick a document; raises <event>_result(success, dir, fileName) that File.OpenInput reads
    public static class ContentChooser {
        private String event;

        public void Initialize(String eventName) {
            event = eventName.toLowerCase(BA.cul) + "_result";
        }

        public void Show(final BA ba, String mimeType, String title) {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType(mimeType);
            ba.startActivityForResult(new IOnActivityResult() {
                public void ResultArrived(int resultCode, Intent data) {
                    if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null)
                        ba.raiseEvent(ContentChooser.this, event, true, File.CONTENT, data.getData().toString());
                    else
                        ba.raiseEvent(ContentChooser.this, event, false, "", "");
                }
            }, i);
        }
    }
}
