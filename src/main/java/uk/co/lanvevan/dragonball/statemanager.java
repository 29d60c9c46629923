package uk.co.lanvevan.dragonball;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;

public class statemanager {
    private static statemanager mostCurrent = new statemanager();
    // the settings, read from settings.txt in File.DirInternal on first use
    public static Map _settings = null;

    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    public static String _process_globals() throws Exception {
        // uninitialized: the next use reads the file
        _settings = new Map();
        return "";
    }

    // reads the settings file on first use
    public static String _readstate(BA _ba) throws Exception {
        if (Common.Not(_settings.IsInitialized())) {
            _settings.Initialize();
            if (Common.File.Exists(Common.File.getDirInternal(), "settings.txt")) {
                _settings = Common.File.ReadMap(Common.File.getDirInternal(), "settings.txt");
            }
        }
        return "";
    }

    public static String _getsetting(BA _ba, String _key) throws Exception {
        // a key never set gives ""
        return _getsettingwithdefault(_ba, _key, "");
    }

    public static String _getsettingwithdefault(BA _ba, String _key,
                                                String _defaultvalue) throws Exception {
        _readstate(_ba);
        return BA.ObjectToString(_settings.GetDefault((Object) (_key), (Object) (_defaultvalue)));
    }

    public static String _setsetting(BA _ba, String _key, String _value) throws Exception {
        _readstate(_ba);
        _settings.Put((Object) (_key), (Object) (_value));
        return "";
    }

    public static String _savestate(BA _ba) throws Exception {
        // settings never read or set are still as the file holds them
        if (_settings.IsInitialized()) {
            Common.File.WriteMap(Common.File.getDirInternal(), "settings.txt", _settings);
        }
        return "";
    }
}
