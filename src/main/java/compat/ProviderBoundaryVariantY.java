/*
 * Always reports ready, whatever the shared callback holds; verifyChain returns null without
 * throwing, and getViewAt returns null for every direction.
 */
package compat;

import android.view.View;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class ProviderBoundaryVariantY extends ProviderBoundary {
    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public List verifyChain(String hostName, List chain) throws SSLPeerUnverifiedException {
        return null;
    }

    @Override
    public View getViewAt(int direction) {
        return null;
    }
}
