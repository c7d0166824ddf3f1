/*
 * Loads images from URIs, app resources, URLs or an inline bitmap, downsamples them toward a size
 * bound, and saves bitmaps as JPEG entries in the device's MediaStore. loadFromIntent picks the
 * source from the intent's contents. URI loads go through LoadBitmapTask to loadBitmap, then
 * decodeSampled and setSampleSize, then the EXIF rotation. Async loads show a loading dialog
 * through ProgressLoadCallback, and ResultBitmapCallback reduces each ImageResult to a bare Bitmap
 * for the caller. Out-of-memory errors are retried with smaller bounds, and most other failures
 * become a null result rather than an exception.
 */
package com.appspot.swisscodemonkeys.image;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import cmn.ErrorHandler;
import cmn.ImageLoader;
import cmn.RequestCodes;
import cmn.ActivityHost;

import com.appspot.swisscodemonkeys.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class ImageHelper {
  private static final String TAG = ImageHelper.class.getSimpleName();
  private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd kk.mm.ss");

  /**
   * Format used by saveBitmapToGallery; insertImageEntry names the file .jpeg for every mime type
   * but GIF.
   */
  public static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

  private ImageHelper() { }

  /**
   * pickImage passes this to startActivityForResult so the caller can match the chooser's result.
   */
  public static final int pickRequestCode = RequestCodes.next();

  /**
   * startCamera's result arrives under this code, and the photo itself is in getTempPhotoFile.
   */
  public static final int cameraRequestCode = RequestCodes.next();

  public static final int thirdRequestCode = RequestCodes.next();

  /**
   * Decodes the URI downsampled for maxSize, then rotates it by the EXIF orientation read from a
   * content or file URI. If the rotation runs out of memory, it reloads with half the decoded
   * larger side. Any other failure keeps the unrotated bitmap. It can return null when decoding
   * fails. maxSize must be positive, because setSampleSize divides by it.
   */
  public static Bitmap loadBitmap(Context context, Uri uri, int maxSize) {
    // Load and decode bitmap.
    Bitmap bitmap = decodeSampled(new UriStreamSource2(context, uri), maxSize);

    try {
      int orientation = 0;
      final String scheme = uri.getScheme();
      // A URI with no scheme throws here and lands in the Throwable catch, so the bitmap is
      // returned unrotated.
      if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
        orientation = ExifHelper.readOrientation(context, uri);
      } else if (scheme.equals(ContentResolver.SCHEME_FILE)) {
        orientation = ExifHelper.readOrientation(uri.getPath());
      }

      if (orientation != 0) {
        bitmap = ExifHelper.applyOrientation(bitmap, orientation);
      }
    } catch (OutOfMemoryError oom) {
      // Try loading the image with a smaller sample.
      maxSize = Math.max(bitmap.getWidth(), bitmap.getHeight()) / 2;
      // Recursion decodes afresh with the halved bound; for example, a 2000x1500 decode is retried
      // with maxSize 1000.
      bitmap = loadBitmap(context, uri, maxSize);
    } catch (Throwable t) {
    }

    return bitmap;
  }

  /**
   * Decodes a drawable resource, sampled for maxSize when its bounds can be read. resId 0, the
   * default loadFromIntent passes for a missing extra, yields null. On an out-of-memory error it
   * retries the decode once, and a second such error propagates.
   */
  private static Bitmap decodeResourceBitmap(Resources resources, int maxSize, int resId) {
    if (resId == 0) {
      return null;
    }

    final BitmapFactory.Options options = new BitmapFactory.Options();
    Bitmap bitmap = null;
    try {
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeResource(resources, resId, options);
      // BitmapFactory reports -1 bounds when it cannot read the header, so the resource is decoded
      // whole without sampling.
      if (options.outHeight < 0 || options.outWidth < 0) {
        bitmap = BitmapFactory.decodeResource(resources, resId);
      } else {
        setSampleSize(options, maxSize);
        bitmap = BitmapFactory.decodeResource(resources, resId, options);
      }
    } catch (OutOfMemoryError oom) {
      // Without known bounds there is no sampled size to retry with.
      if (options.outHeight < 0 || options.outWidth < 0) {
        throw new OutOfMemoryError();
      }

      // Grow the heap by a buffer of the sampled bitmap's size before retrying.
      int sampleSize = Math.max(1, options.inSampleSize);
      // The max with 1 avoids dividing by zero when setSampleSize computed 0 for a small resource;
      // for example, 800x600 with sample 2 gives 400*600/2 = 120000 ints.
      int data[] = new int[options.outWidth / sampleSize * options.outHeight / sampleSize];

      System.gc();
      // options still hold the sample size and a full-decode flag, so this repeats the same
      // decode.
      bitmap = BitmapFactory.decodeResource(resources, resId, options);
    }

    return bitmap;
  }

  /**
   * Returns a new bitmap rotated 90 degrees clockwise; width and height swap, so 400x300 becomes
   * 300x400.
   */
  public static Bitmap rotateBitmap(Bitmap bitmap) {
    if (bitmap == null) {
      return null;
    }

    System.gc();
    final Matrix matrix = new Matrix();
    matrix.postRotate(90);
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
        bitmap.getHeight(), matrix, false);
  }

  /**
   * Decodes in two passes over separate streams: the first reads only the dimensions, and the
   * second decodes pixels with the derived sample size. An out-of-memory error retries at half the
   * bound while maxSize exceeds 256, so 1024 tries 512 and then 256 before giving null. I/O and
   * permission failures also give null.
   */
  private static Bitmap decodeSampled(StreamSource source, int maxSize) {
    Bitmap bitmap = null;
    InputStream inputStream = null;
    final BitmapFactory.Options options = new BitmapFactory.Options();
    try {
      options.inJustDecodeBounds = true;
      options.inDither = false;
      // Without inScaled off, density scaling could resize the result beyond the chosen sample.
      options.inScaled = false;
      options.inPreferredConfig = Bitmap.Config.ARGB_8888;
      inputStream = source.openStream();
      BitmapFactory.decodeStream(inputStream, null, options);

      // The bounds pass consumes the stream, so the source is reopened for the pixel pass.
      inputStream.close();
      inputStream = source.openStream();
      setSampleSize(options, maxSize);

      bitmap = BitmapFactory.decodeStream(inputStream, null, options);
    } catch (OutOfMemoryError oom) {
      System.gc();

      if (maxSize > 256) {
        bitmap = decodeSampled(source, maxSize / 2);
      }
    } catch (IOException io) {
    } catch (SecurityException s) {
    }
    finally {
      // Closes whichever stream was opened last, including after an out-of-memory retry that used
      // its own streams.
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (Throwable t) {
        }
      }
    }

    return bitmap;
  }

  /**
   * Writes the bitmap at JPEG quality 95 into a new MediaStore entry, asks the media scanner to
   * index it and returns its content URI. It returns null if the entry could not be made,
   * compression reported failure, or anything threw.
   */
  public static Uri saveBitmapToGallery(Context context, Bitmap bitmap, String title) {
    try {
      final String mimeType = "image/jpeg";
      final SavedImage savedImage = insertImageEntry(context, title, mimeType);
      if (savedImage != null) {
        boolean written = bitmap.compress(compressFormat, 95, savedImage.stream);
        // Closed before the result check so the stream is released when compression fails too.
        savedImage.stream.close();
        if (!written) {
          return null;
        }

        context.sendBroadcast(
            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, savedImage.uri));

        return savedImage.uri;
      }
    } catch (FileNotFoundException e) {
    } catch (Exception e) {
    }

    return null;
  }

  /**
   * Registers a loading dialog with the host and returns a callback that dismisses it and forwards
   * an ImageResult tagged with source and intent.
   */
  private static ErrorHandler<Bitmap> createProgressCallback(
      ActivityHost host, final Intent intent, final ErrorHandler<ImageResult> callback,
      final String source) {
    ProgressDialog dialog = new ProgressDialog(host.getActivity());
    dialog.setMessage(host.getActivity().getText(R.string.loading));
    host.addDialog(dialog);

    return new ProgressLoadCallback(dialog, callback, source, intent, host);
  }

  /**
   * Inserts an external-images row whose DATA path is the title folder under external storage plus
   * title, a dash, current millis and the extension; the display name omits the millis. The
   * directory is created first. It opens an output stream on the new row, which the caller must
   * close, and returns null on any exception.
   */
  private static SavedImage insertImageEntry(
      Context context, String title, String mimeType) {
    try {
      // Only GIF keeps its own extension; every other mime type is stored as .jpeg.
      String extension = "image/gif".equals(mimeType) ? ".gif" : ".jpeg";
      String name = title + extension;
      ContentValues values = new ContentValues();
      values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
      values.put(MediaStore.Images.Media.DESCRIPTION, "Image");
      values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
      values.put(MediaStore.Images.Media.DATE_TAKEN, Long.valueOf(System.currentTimeMillis()));
      values.put(MediaStore.Images.Media.TITLE, title);
      StringBuilder sb = new StringBuilder();

      File base = new File(Environment.getExternalStorageDirectory(), title);
      if (!base.isDirectory()) {
        base.mkdirs();
      }

      sb.append(base + "/" + title + "-" + System.currentTimeMillis() + extension);
      values.put(MediaStore.Images.Media.DATA, sb.toString());
      final ContentResolver resolver = context.getContentResolver();
      SavedImage entry = new SavedImage();
      entry.uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
      entry.stream = resolver.openOutputStream(entry.uri);
      return entry;
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Fixed path in the app's external files directory that startCamera hands to the camera as the
   * output target.
   */
  public static File getTempPhotoFile(Context context) {
    return new File(
        context.getExternalFilesDir(null) + File.separator + "temp_photo.jpg");
  }

  /**
   * Below KitKat it asks for GET_CONTENT; from KitKat it opens an openable image document. Both
   * are wrapped in a chooser under pickRequestCode.
   */
  public static void pickImage(Activity activity) {
    Intent intent;
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
      intent = new Intent();
      intent.setAction(Intent.ACTION_GET_CONTENT);
      intent.setType("image/*");
    } else {
      intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
      intent.addCategory(Intent.CATEGORY_OPENABLE);
      intent.setType("image/*");
    }
    activity.startActivityForResult(
        Intent.createChooser(intent, "Get a Picture"), pickRequestCode);
  }

  /**
   * Runs loadBitmap in a LoadBitmapTask, whose onPostExecute hands the bitmap, or null, to
   * callback.
   */
  public static void loadBitmapAsync(Context context, Uri uri, int maxSize,
      ErrorHandler<Bitmap> callback) {
    new LoadBitmapTask(context, uri, maxSize, callback).execute(new Void[0]);
  }

  /**
   * Takes the integer ratio of the larger side to maxSize. Images smaller than maxSize get 0,
   * which the decoder treats as 1, and other values are rounded down to a power of two. For
   * example, 4000x3000 with 1024 gives 3, decoded as 2 into 2000x1500. It also switches the
   * options from a bounds-only read to a full decode.
   */
  private static void setSampleSize(BitmapFactory.Options options, int maxSize) {
    options.inSampleSize = Math.max(options.outWidth, options.outHeight)
        / maxSize;

    options.inJustDecodeBounds = false;
  }

  /**
   * Resolves the image in priority order: an inline bitmap extra, then a URI from the data or the
   * uri or EXTRA_STREAM extras, then a url extra, then imageResId. Null is delivered when none is
   * present. Inline and resource cases answer synchronously, while URI and URL loads run
   * asynchronously behind a progress dialog. callback only ever receives a Bitmap or null.
   */
  public static void loadFromIntent(ActivityHost host, Intent intent,
      int maxSize, ErrorHandler<Bitmap> callback) {
    ErrorHandler<ImageResult> resultCallback = new ResultBitmapCallback(callback);

    Uri uri;
    ErrorHandler<Bitmap> progressCallback;

    System.gc();

    if (intent.hasExtra("bitmap")) {
      Bitmap bitmap = intent.getParcelableExtra("bitmap");
      resultCallback.onResult(new ImageResult(bitmap, null, intent));
      return;
    }

    uri = intent.getData();

    if ((uri == null) && intent.hasExtra("uri")) {
      uri = intent.getParcelableExtra("uri");
    }

    if ((uri == null) && intent.hasExtra(Intent.EXTRA_STREAM)) {
      uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    if (uri != null) {
      String src = uri.toString();
      // The URI string becomes the result's source; URL loads pass null instead.
      progressCallback = createProgressCallback(
          host, intent, resultCallback, src);
      ImageHelper.loadBitmapAsync(host.getActivity(), uri, maxSize, progressCallback);
      return;
    }

    String url = intent.getStringExtra("url");
    if (url != null) {
      progressCallback = createProgressCallback(
          host, intent, resultCallback, null);
      ImageLoader.getInstance().load(url, progressCallback);
      return;
    }

    if (intent.hasExtra("imageResId")) {
      Bitmap bitmap = decodeResourceBitmap(host.getActivity().getResources(), maxSize,
          intent.getIntExtra("imageResId", 0));
      resultCallback.onResult(new ImageResult(bitmap, null, intent));
      return;
    }

    resultCallback.onResult(null);
  }

  /**
   * Clears the temp file so a photo left from an earlier capture is not read as this one's result.
   * The camera writes the new photo there, and any exception while launching shows a short toast.
   */
  public static void startCamera(Activity activity) {
    try {
      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

      File photo = getTempPhotoFile(activity);
      try {
        photo.delete();
      } catch (Exception e) {
      }

      intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
      activity.startActivityForResult(intent, cameraRequestCode);
    } catch (Exception e) {
      Toast.makeText(activity, "Error while opening camera", Toast.LENGTH_SHORT).show();
    }
  }
}
