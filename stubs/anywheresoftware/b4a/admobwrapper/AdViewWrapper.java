// A plain stand-in for the B4A AdMob library's AdView: no ads here, LoadAd only records the request.
package anywheresoftware.b4a.admobwrapper;

public class AdViewWrapper {
    public boolean adRequested;

    public void LoadAd() {
        adRequested = true;
    }
}
