// Stand-in for the Audience Network SDK (com.facebook.ads): a native ad that is declared but never
// loaded; no ad network is reached.
package com.facebook.ads;

public class NativeAd {
}
