// Stand-in for the ad service's banner sizes under their short name.
package com.google.ads;

public class g {

	public static final g a = new g();
}
