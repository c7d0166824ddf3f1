package com.zalnonex.events.model;

/** Stand-in for the analytics event sources (see tracking.EventTracker). */
public enum EventSource {
	GALLERY
}
