/*
 * Abstract contract with a readiness check, a certificate chain hook for a host name, and a view
 * lookup by direction; the callback field is static, so every subclass shares one value.
 */
package compat;

import listener.ProviderCallback;

import android.view.View;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public abstract class ProviderBoundary {
    public static ProviderCallback callback;

    public abstract boolean isReady();

    public abstract List verifyChain(String hostName, List chain) throws SSLPeerUnverifiedException;

    public abstract View getViewAt(int direction);
}
