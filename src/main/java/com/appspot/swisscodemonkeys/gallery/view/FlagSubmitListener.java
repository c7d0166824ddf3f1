/*
 * Handles the flag dialog's submit button. It finds the checked radio button and maps its index to
 * a flag type. It then either asks the user to choose, or logs a flag event for the item and
 * closes the dialog.
 */
package com.appspot.swisscodemonkeys.gallery.view;

import android.view.View;
import android.widget.Toast;

import com.appspot.swisscodemonkeys.R;
import com.appspot.swisscodemonkeys.gallery.data.ImpressionLogger;
import com.appspot.swisscodemonkeys.gallery.data.ItemDetails;
import com.appspot.swisscodemonkeys.gallery.proto.EventType;
import com.appspot.swisscodemonkeys.gallery.proto.FlagType;

final class FlagSubmitListener implements View.OnClickListener {
    final FlagDialog dialog;
    
    FlagSubmitListener(FlagDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View v) {
        // -1 means nothing is checked; the loop keeps the first checked index it finds.
        int index = -1;
        for (int i = 0; i < dialog.radioButtons.size(); i++)
        {
            if (dialog.radioButtons.get(i).isChecked())
            {
                index = i;
                break;
            }
        }

        FlagType type = index == -1 ? null : FlagDialog.flagOptions[index].flag;
        // With no selection only a toast appears and the dialog stays open. Otherwise the item id
        // is logged as a FLAG event, with the type in its details, before the dialog is dismissed.
        if (type == null) {
            Toast.makeText(dialog.getContext(), R.string.flag_no_selection, Toast.LENGTH_LONG).show();
        } else {
            ImpressionLogger logger = ImpressionLogger.getInstance(dialog.getContext());
            ItemDetails details = new ItemDetails();
            details.flagType = type;
            logger.logImpression(dialog.item.getId(), EventType.FLAG, details);
            Toast.makeText(dialog.getContext(), R.string.flag_sent, Toast.LENGTH_LONG).show();
            dialog.dismiss();
        }
    }
}
