package com.prinovik.cppcoding;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

/**
 * The two variables Android sets in every app process, ANDROID_DATA and ANDROID_ROOT, for a test
 * that names this shadow: Robolectric's libcore answers every getenv with null.
 */
@Implements(className = "libcore.io.Linux", isInAndroidSdk = false)
public class ShadowProcessEnvironment extends ShadowLinux {

    @Implementation
    protected String getenv(String name) {
        return "ANDROID_DATA".equals(name) ? "/data" : "ANDROID_ROOT".equals(name) ? "/system" : null;
    }
}
