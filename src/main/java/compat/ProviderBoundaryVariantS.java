/*
 * Reports ready only once the shared static callback has been set; chain verification and view
 * lookup both return null without using their arguments.
 */
package compat;

import android.view.View;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class ProviderBoundaryVariantS extends ProviderBoundary {
    @Override
    public boolean isReady() {
        return callback != null;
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
