// Stand-in for the ad service's ad request under its short name.
package com.google.ads;

public class d_2 {
}
