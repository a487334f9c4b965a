// Stand-in for the ads SDK, which is not served here: the callback for the start of the service.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
