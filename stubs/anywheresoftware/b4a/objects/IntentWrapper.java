// Replaces the B4A library Core: Intent.
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.net.Uri;

import anywheresoftware.b4a.AbsObjectWrapper;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
    public void Initialize(String action, String uri) {
        setObject(new Intent(action));
        if (uri != null && uri.length() > 0)
            getObject().setData(Uri.parse(uri));
    }

    public void AddCategory(String category) {
        getObject().addCategory(category);
    }

    public void PutExtra(String name, Object value) {
        if (value instanceof String)
            getObject().putExtra(name, (String) value);
        else
            getObject().putExtra(name, (java.io.Serializable) value);
    }

    public void SetType(String type) {
        getObject().setType(type);
    }
}
