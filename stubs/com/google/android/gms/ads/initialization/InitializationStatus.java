// Stand-in for the ads SDK, which is not served here: the status handed to the start callback.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
