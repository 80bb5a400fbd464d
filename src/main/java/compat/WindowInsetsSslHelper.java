/*
 * Pairs two unrelated setters: system window insets on a WindowInsets.Builder, and turning on TLS
 * session tickets for an SSLSocket through the platform SSLSockets API.
 */
package compat;

import android.graphics.Insets;
import android.net.ssl.SSLSockets;
import android.view.WindowInsets;

import javax.net.ssl.SSLSocket;

public final class WindowInsetsSslHelper {
    public static void setSystemWindowInsets(WindowInsets.Builder builder, Insets systemWindowInsets) {
        builder.setSystemWindowInsets(systemWindowInsets);
    }

    public static void enableSessionTickets(SSLSocket socket) {
        SSLSockets.setUseSessionTickets(socket, true);
    }
}
