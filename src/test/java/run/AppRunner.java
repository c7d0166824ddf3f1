package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.appspot.swisscodemonkeys.waterfx.ShareTest;

import tracking.EventTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as Android does (its Application, then the manifest's launcher activity) and runs
 * the steps of -Dsteps, saving a picture of the screen after each one under target/screens/. It
 * prints each intent started, the toasts and, at the end, what was tracked. The app's own activities
 * that it starts are followed, and results go back to the activity that asked. Steps, separated by
 * ',': click:ID (a view, or a dialog's view, by its id name; android.ID for the system's ids;
 * click:ID:N clicks its child N), menu:ID (an options menu item), item:ID:N (item N of a list, grid
 * or gallery; scroll:ID:N only scrolls to it), drag:ID:X1:Y1:X2:Y2 (one finger across a view),
 * seek:ID:N (a seek bar's value, as a user's drag), search:TEXT (a search submitted to the top activity), pick:FILE (answers the pending outside
 * request, e.g. the picker or the camera, with the file), type:ID:TEXT (text into a field), back,
 * wait. -Dgallery=URL sets the gallery server preference first. -Dstart=CLASS starts that activity
 * instead of the launcher one, with -Ddata=FILE as its data and -Dextra=NAME as a boolean extra set
 * to true. Under Robolectric the media store is the host's part, which does not take the app's rows:
 * the run registers ShareTest's small provider for it, and each picture saved into it is written to
 * target/screens/ too.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {
	private final List<ActivityController<Activity>> stack = new ArrayList<>();
	private final List<IntentForResult> requests = new ArrayList<>();
	private IntentForResult outside;
	private int shot;
	private int saved;
	private String toast;
	private ShareTest.MediaProvider media;

	@Test
	public void run() throws Exception {
		String gallery = System.getProperty("gallery");
		if (gallery != null) {
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putString("gallery", gallery).commit();
		}
		media = Robolectric.setupContentProvider(ShareTest.MediaProvider.class, MediaStore.AUTHORITY);
		String data = System.getProperty("data");
		Intent intent = System.getProperty("start") != null
				? new Intent().setClassName(RuntimeEnvironment.getApplication(), System.getProperty("start"))
						.setData(data != null ? Uri.fromFile(new File(data).getAbsoluteFile()) : null)
						.putExtra(System.getProperty("extra", "none"), true)
				: new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
						.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		start(intent, -1);
		for (String step : System.getProperty("steps", "").split(",")) {
			String arg = step.substring(step.indexOf(':') + 1);
			Activity top = top();
			String[] a = arg.split(":");
			View v = null;
			int id = 0;
			if (a[0].matches("[\\w.]+")) {
				boolean system = a[0].startsWith("android.");
				id = top.getResources().getIdentifier(a[0].substring(system ? 8 : 0), "id",
						system ? "android" : top.getPackageName());
				Dialog dialog = ShadowDialog.getLatestDialog();
				v = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
				v = v != null ? v : top.findViewById(id);
			}
			if (step.startsWith("click:")) {
				(a.length > 1 ? ((ViewGroup) v).getChildAt(Integer.parseInt(a[1])) : v).performClick();
			} else if (step.startsWith("menu:")) {
				shadowOf(top).clickMenuItem(id);
			} else if (step.startsWith("scroll:")) {
				((AdapterView<?>) v).setSelection(Integer.parseInt(a[1]));
			} else if (step.startsWith("item:")) {
				AdapterView<?> list = (AdapterView<?>) v;
				int n = Integer.parseInt(a[1]);
				list.setSelection(n);
				list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n, list.getItemIdAtPosition(n));
			} else if (step.startsWith("drag:")) {
				float[] f = new float[4];
				for (int i = 0; i < 4; i++) {
					f[i] = Float.parseFloat(a[i + 1]);
				}
				long t = SystemClock.uptimeMillis();
				v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, f[0], f[1], 0));
				for (int i = 1; i <= 10; i++) {
					v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
							f[0] + (f[2] - f[0]) * i / 10, f[1] + (f[3] - f[1]) * i / 10, 0));
				}
				v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, f[2], f[3], 0));
			} else if (step.startsWith("seek:")) {
				SeekBar bar = (SeekBar) v;
				bar.setProgress(Integer.parseInt(a[1]));
				shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
			} else if (step.startsWith("type:")) {
				((TextView) v).setText(a[1]);
			} else if (step.startsWith("search:")) {
				stack.get(stack.size() - 1).newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, arg));
			} else if (step.startsWith("pick:")) {
				Uri out = outside.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
				if (out != null) {
					Files.copy(new File(arg).toPath(), new File(out.getPath()).toPath(),
							StandardCopyOption.REPLACE_EXISTING);
				}
				shadowOf(top).receiveResult(outside.intent, Activity.RESULT_OK,
						new Intent().setData(Uri.fromFile(new File(arg).getAbsoluteFile())));
			} else if (step.equals("back")) {
				top.onBackPressed();
			} else if (!step.equals("wait")) {
				continue;
			}
			settle();
			save(step.replaceAll("[^A-Za-z0-9]+", "_"));
		}
		for (String event : EventTracker.events) {
			System.out.println("tracked: " + event);
		}
	}

	private Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	/** Starts what the top activity started, and hands the results of finished ones back. */
	private void follow() throws Exception {
		while (!stack.isEmpty()) {
			Activity top = top();
			IntentForResult r;
			while ((r = shadowOf(top).getNextStartedActivityForResult()) != null) {
				requests.add(r);
			}
			Intent next = shadowOf(top).getNextStartedActivity();
			if (next != null) {
				int code = -1;
				for (IntentForResult q : requests) {
					if (q.intent.filterEquals(next)) {
						code = q.requestCode;
					}
				}
				ResolveInfo info = top.getPackageManager().resolveActivity(next, 0);
				if (next.getComponent() == null && (info == null
						|| !info.activityInfo.packageName.equals(top.getPackageName()))) {
					outside = new IntentForResult(next, code, null);
					System.out.println("outside request: " + next + " " + next.getExtras());
				} else {
					start(next, code);
				}
			} else if (top.isFinishing() && stack.size() > 1) {
				stack.remove(stack.size() - 1).pause().stop().destroy();
				Integer code = (Integer) top.getIntent().getSerializableExtra("run.requestCode");
				if (code != null && code >= 0) {
					shadowOf(top()).receiveResult(top.getIntent(), shadowOf(top).getResultCode(),
							shadowOf(top).getResultIntent());
				}
				stack.get(stack.size() - 1).restart().start().resume();
				settle();
				save("back_to_" + top().getClass().getSimpleName());
			} else {
				return;
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent, int requestCode) throws Exception {
		String name = intent.getComponent() != null ? intent.getComponent().getClassName()
				: RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		System.out.println("start: " + intent + " " + intent.getExtras());
		intent.putExtra("run.requestCode", requestCode);
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).pause().stop();
		}
		stack.add(Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup());
		settle();
		save("start_" + top().getClass().getSimpleName());
	}

	private void settle() throws Exception {
		long waitMs = Long.getLong("waitMs", 2000);
		for (long t = 0; t < waitMs; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		follow();
	}

	private void save(String name) throws Exception {
		if (stack.isEmpty()) {
			return;
		}
		View root = top().getWindow().getDecorView();
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			root = dialog.getWindow().getDecorView();
		}
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens", String.format("%02d-%s.png", ++shot, name));
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file);
		if (ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(toast)) {
			toast = ShadowToast.getTextOfLatestToast();
			System.out.println("toast: " + toast);
		}
		for (; saved < media.bytes.size(); saved++) {
			File picture = new File("target/screens", "saved-" + saved + ".jpg");
			Files.write(picture.toPath(), media.bytes.get(saved).toByteArray());
			System.out.println("saved picture: " + picture);
		}
	}
}
