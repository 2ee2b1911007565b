// Stand-in for the licence service of the separate licence app ("license.service"), which can't
// be had here: it always answers unlicensed. The host hands it to the app's bind, as Android would.
package widget.dd.com.overdrop.license;

public class UnlicensedService extends ILicenseVerification.Stub {
    @Override
    public boolean isLicensed() {
        return false;
    }

    @Override
    public android.os.IBinder asBinder() {
        return this;
    }
}
