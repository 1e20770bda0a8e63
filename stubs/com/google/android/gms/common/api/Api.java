// Stand-in for Google Play services (com.google.android.gms.common.api): names an API that a
// client is built for.
package com.google.android.gms.common.api;

public class Api {
}
