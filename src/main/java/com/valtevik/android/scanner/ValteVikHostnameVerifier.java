/*
 * Accepts a TLS host whenever ValteVikTrust.isDevice approves the session, and ignores the
 * hostname string itself.
 */
package com.valtevik.android.scanner;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class ValteVikHostnameVerifier implements HostnameVerifier {
    @Override // javax.net.ssl.HostnameVerifier
    public final boolean verify(String hostname, SSLSession session) {
        return ValteVikTrust.INSTANCE.isDevice(session);
    }
}
