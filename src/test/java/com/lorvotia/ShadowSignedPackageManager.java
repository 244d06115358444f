package com.lorvotia;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * The host's part: on a device the package manager hands the app its signing certificate
 * (LorvoTiaApplication.checkDevelopmentMode reads it); under Robolectric it is missing, so this
 * shadow hands over a real X.509 certificate made once with keytool (app-cert.der).
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowSignedPackageManager extends ShadowApplicationPackageManager {

    @Implementation
    @Override
    protected PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        PackageInfo info = super.getPackageInfo(packageName, flags);
        if ((flags & PackageManager.GET_SIGNATURES) != 0 && info.signatures == null) {
            try (InputStream in = ShadowSignedPackageManager.class.getResourceAsStream("/app-cert.der")) {
                info.signatures = new Signature[] { new Signature(in.readAllBytes()) };
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return info;
    }
}
