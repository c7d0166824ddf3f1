package cmn;

/** The bytes a download fetched; data is null when it failed. */
public final class DownloadResult {
	public final byte[] data;

	public DownloadResult(byte[] data) {
		this.data = data;
	}
}
