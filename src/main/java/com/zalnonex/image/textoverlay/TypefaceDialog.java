/*
 * Shows a list of five font names. When one is chosen, it sends a local broadcast whose TypefaceId
 * extra the receivers turn into a Typeface with typefaceForId. showDialog shows it under the class
 * name as its tag.
 */
package com.zalnonex.image.textoverlay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.appspot.swisscodemonkeys.R;

public class TypefaceDialog extends DialogFragment {
    public static final String CLASS_NAME = TypefaceDialog.class.getName();
    public static final String ACTION_NEW_TYPEFACE = (CLASS_NAME + ".ACTION_NEW_TYPEFACE");
    /**
     * The order matches the ids in typefaceForId: position 2 is Serif, and id 2 gives
     * Typeface.SERIF. Position 0, Sans-serif, falls to the default case.
     */
    private static final CharSequence[] FONT_NAMES = new CharSequence[]{"Sans-serif", "Sans-serif bold", "Serif", "Serif bold", "Monospace"};

    /**
     * Ids outside 1 to 4, including 0, give sans-serif.
     */
    public static Typeface typefaceForId(int id) {
        Typeface newTypeface;
        switch (id) {
            case 1:
                newTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
                break;
            case 2:
                newTypeface = Typeface.SERIF;
                break;
            case 3:
                newTypeface = Typeface.create(Typeface.SERIF, Typeface.BOLD);
                break;
            case 4:
                newTypeface = Typeface.MONOSPACE;
                break;
            default:
                newTypeface = Typeface.SANS_SERIF;
                break;
        }
        return newTypeface;
    }

    public static void showDialog(FragmentActivity activity) {
        new TypefaceDialog().show(activity.getSupportFragmentManager(), CLASS_NAME);
    }

    /**
     * Needs the dialog to be attached, since the broadcast manager is taken from its activity.
     */
    static void broadcastTypeface(TypefaceDialog dialog, int id) {
        Intent intent = new Intent(ACTION_NEW_TYPEFACE);
        intent.putExtra("TypefaceId", id);
        LocalBroadcastManager.getInstance(dialog.getActivity()).sendBroadcast(intent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.typeface_dialog_title);
        builder.setItems(FONT_NAMES, new TypefaceDialogClickListener(this));
        Dialog dialog = builder.create();
        // Touching outside the dialog does not dismiss it, so it closes by choosing an item or by
        // being cancelled another way.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
