// Stand-in for the Audience Network SDK (com.facebook.ads): the container a native ad would be
// drawn in; nothing is drawn, since no ad network is reached.
package com.facebook.ads;

public class NativeAdLayout {
}
