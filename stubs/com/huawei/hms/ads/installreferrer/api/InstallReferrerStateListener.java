// Stand-in for Huawei's install-referrer SDK (not served): only lets the JVM's verifier load Branch in tests.
package com.huawei.hms.ads.installreferrer.api;

/**
 * Empty here, while Huawei's listener declares setup-finished and disconnected callbacks.
 */
public interface InstallReferrerStateListener {
}
