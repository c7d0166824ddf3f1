package com.zalnonex.ads;

/** Stand-in for the ad SDK's prepared ad: its placement and whether it may still show. */
public final class AdRequest {
	public AdPlacement placement;
	public boolean active = true;

	public AdRequest(AdPlacement placement) {
		this.placement = placement;
	}
}
