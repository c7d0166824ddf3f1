package chooser;

import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.appspot.swisscodemonkeys.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists where a picture can go: the extra item ("display_items", the picture is already saved to
 * the gallery) first, then the apps that take the send intent (EXTRA_INTENT). An app gets the send
 * intent, with the "attribution_url" added to its text when there is one.
 */
public class ShareActivity extends ListActivity {
	private Intent sendIntent;
	private String attributionUrl;
	private ShareChooserItem extraItem;
	private List<ResolveInfo> apps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.share_title);
		sendIntent = getIntent().getParcelableExtra(Intent.EXTRA_INTENT);
		attributionUrl = getIntent().getStringExtra("attribution_url");
		extraItem = (ShareChooserItem) getIntent().getSerializableExtra("display_items");
		final PackageManager pm = getPackageManager();
		apps = pm.queryIntentActivities(sendIntent, 0);
		final List<CharSequence> labels = new ArrayList<CharSequence>();
		if (extraItem != null) {
			labels.add(getString(extraItem.item.labelId));
		}
		for (ResolveInfo info : apps) {
			labels.add(info.loadLabel(pm));
		}
		setListAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, labels));
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		if (extraItem != null) {
			if (position == 0) {
				Toast.makeText(this, R.string.saved_to_gallery, Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			position--;
		}
		final ActivityInfo target = apps.get(position).activityInfo;
		final Intent intent = new Intent(sendIntent);
		intent.setComponent(new ComponentName(target.packageName, target.name));
		if (attributionUrl != null) {
			final String text = intent.getStringExtra(Intent.EXTRA_TEXT);
			intent.putExtra(Intent.EXTRA_TEXT, (text == null ? "" : text + "\n\n")
					+ getString(R.string.share_attribution, attributionUrl));
		}
		startActivity(intent);
		finish();
	}
}
