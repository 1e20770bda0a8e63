// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): the state after start-up;
// there are no ad adapters to report.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
