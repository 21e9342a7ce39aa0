// Stand-in for Google Play services: an API that a client adds and connects.
package com.google.android.gms.common.api;

public final class Api {
}
