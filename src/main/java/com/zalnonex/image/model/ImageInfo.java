package com.zalnonex.image.model;

/** An image the user opened: its uri and the metadata that came with it (may be null). */
public final class ImageInfo {
	private final String uri;
	private final byte[] metadata;

	public ImageInfo(String uri, byte[] metadata) {
		this.uri = uri;
		this.metadata = metadata;
	}

	public String getUri() {
		return uri;
	}

	public byte[] getMetadata() {
		return metadata;
	}
}
