/*
 * Fills a dropdown with the tuning names from the tuningNames string-array resource and starts it
 * on the first entry. The same tuning_selector_item layout is used for both the closed view and
 * the dropdown rows. Each of the three constructors passes its arguments to Spinner and then calls
 * loadOptions, so the list is filled whether the view is built in code or inflated from XML.
 */
package com.tallalor.tun_d_free_2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

public class TuningsSelector extends Spinner {
    private static String TAG = "tun_d: TuningsSelector";
    public static String SELECTION_ACTION = "com.tallalor.tun_d.TUNINGS_SELECTED";
    public static String TUNING_ID = "tuning_id";

    public TuningsSelector(Context context) {
        super(context);
        loadOptions();
        Log.d(TAG, "const:(context)");
    }

    public TuningsSelector(Context context, AttributeSet attr) {
        super(context, attr);
        loadOptions();
        Log.d(TAG, "const:(context, attrs)");
    }

    public TuningsSelector(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        loadOptions();
        Log.d(TAG, "const:(context, attrs, defStyle)");
    }

    /**
     * Runs when a row in the dialog-style popup is picked: the superclass handles the choice, then
     * the dialog is dismissed here.
     */
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        Log.d(TAG, "onClick: " + which);
        dialog.dismiss();
    }

    private void loadOptions() {
        // The resource array is copied into an ArrayList, which is the list the adapter works
        // from.
        ArrayList<String> tunings = new ArrayList<>();
        Resources res = getContext().getResources();
        String[] tuningNames = res.getStringArray(R.array.tuningNames);
        for (String tuning : tuningNames) {
            tunings.add(tuning);
        }
        Log.d(TAG, "loadOptions: adding " + tuningNames.length + " tuning strings to spinner");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.tuning_selector_item, tunings);
        adapter.setDropDownViewResource(R.layout.tuning_selector_item);
        setAdapter(adapter);
        // Starts on the first tuning, in the order the resource lists them.
        setSelection(0);
    }
}
