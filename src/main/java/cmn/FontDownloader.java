package cmn;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/** Fetches a url's bytes in the background and hands them to the callback on the main thread. */
public class FontDownloader {
	public void download(String url, ErrorHandler<DownloadResult> callback) {
		new FetchTask(url, callback).execute();
	}

	private static final class FetchTask extends BackgroundTask {
		final String url;
		final ErrorHandler<DownloadResult> callback;

		FetchTask(String url, ErrorHandler<DownloadResult> callback) {
			this.url = url;
			this.callback = callback;
		}

		@Override
		protected Object doInBackground(Object[] args) {
			// Any failure gives a result without data.
			try (InputStream in = new URL(url).openStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
					out.write(buffer, 0, n);
				}
				return new DownloadResult(out.toByteArray());
			} catch (Exception e) {
				return new DownloadResult(null);
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			callback.onResult((DownloadResult) result);
		}
	}
}
