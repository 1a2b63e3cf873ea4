/*
 * Stand-in for the ad SDK's banner sizes: the ad service is not rebuilt here.
 */
package com.google.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize();
}
