/*
 * Decides whether paid features are unlocked, either at once through a callback or, for online
 * paid users, by binding to a license service in the pro package and reporting to a status
 * listener. One call never fires both paths: checkLicense answers through the callback in every
 * case except the async one, which answers only through the listener.
 */
package widget.dd.com.overdrop.alarm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import widget.dd.com.overdrop.license.ILicenseVerification;
import widget.dd.com.overdrop.util.AppConfig;

public class LicenseChecker {
    private ILicenseVerification licenseService;

    public interface LicenseResultCallback {
            void doAction(boolean unlocked);
    }

    public interface LicenseStatusListener {
        void onLicensed();

        void onUnlicensed();
    }

    /**
     * Lazily created singleton guarded by the synchronized getInstance; it holds licenseService,
     * the interface from the last bind.
     */
    private static LicenseChecker instance = null;

    public static synchronized LicenseChecker getInstance() {
        if (instance == null) {
            instance = new LicenseChecker();
        }
        return instance;
    }

    public static synchronized void checkLicense(Context context, LicenseStatusListener licenseStatusListener,
                                                 LicenseResultCallback licenseResultCallback) {
        if (AppConfig.bypassLicense) {
            licenseResultCallback.doAction(true);
            return;
        }
        boolean hasInternet = AppConfig.isOnline(context);

        // Worked cases: bypass gives true; offline gives false; online and paid starts the service
        // check; online and not paid reaches the last branch, where !isPaidUser() is true.
        if (hasInternet && AppConfig.isPaidUser()) {
            getInstance().checkLicenseAsync(context, licenseStatusListener);
        } else if (!hasInternet) {
            licenseResultCallback.doAction(false);
        } else {
            licenseResultCallback.doAction(!AppConfig.isPaidUser());
        }
    }

    public synchronized void checkLicenseAsync(final Context context,
                                               final LicenseStatusListener listener) {

        // The thread only issues bindService; the connection callbacks arrive later through the
        // platform, not on this thread.
        new Thread(() -> bindLicenseService(listener, context)).start();
    }

    private void bindLicenseService(final LicenseStatusListener listener, Context context) {

        ServiceConnection connection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                licenseService = ILicenseVerification.Stub.asInterface(service);
                try {
                    if (licenseService.isLicensed()) {
                        listener.onLicensed();
                    } else {
                        listener.onUnlicensed();
                    }
                } catch (RemoteException e) {
                    listener.onUnlicensed();
                }
                // Unbinding right after the first answer makes each check one-shot, so a later
                // check binds again.
                context.unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        Intent intent = new Intent("license.service");
        // setPackage limits the license.service action to that package, so only its service can be
        // bound.
        intent.setPackage("widget.dd.com.overdrop.pro");
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }
}
