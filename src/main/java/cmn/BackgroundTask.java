package cmn;

import android.os.AsyncTask;

/** An AsyncTask whose parameters and result are plain objects; execute hands its array through. */
public abstract class BackgroundTask extends AsyncTask<Object, Object, Object> {
}
