package com.zalnonex.ads;

/** Stand-in for the ad SDK's ad placements. */
public enum AdPlacement {
	EXIT
}
