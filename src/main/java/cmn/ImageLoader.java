package cmn;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches images by url and decodes them in the background; results reach the caller on the main
 * thread and are kept in a small memory cache.
 */
public final class ImageLoader {
	private static ImageLoader instance;

	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler main = new Handler(Looper.getMainLooper());
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String url, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/** Shows the placeholder, then the image, unless the view was given another url meanwhile. */
	public void load(final ImageView view, final String url, int placeholderRes) {
		view.setTag(url);
		Bitmap cached = cache.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		view.setImageResource(placeholderRes);
		load(url, new ErrorHandler<Bitmap>() {
			@Override
			public void onResult(Bitmap bitmap) {
				if (bitmap != null && url.equals(view.getTag())) {
					view.setImageBitmap(bitmap);
				}
			}
		});
	}

	/** The callback gets the bitmap, or null when it could not be fetched or decoded. */
	public void load(final String url, final ErrorHandler<Bitmap> callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url);
				main.post(new Runnable() {
					@Override
					public void run() {
						callback.onResult(bitmap);
					}
				});
			}
		});
	}

	private Bitmap fetch(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				if (bitmap != null) {
					cache.put(url, bitmap);
				}
				return bitmap;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
