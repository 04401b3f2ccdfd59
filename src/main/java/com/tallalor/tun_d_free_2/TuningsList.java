/*
 * Shows the tuning names as a single-choice list, with the row at the index passed in the
 * Main.tuningPreferenceId extra checked and scrolled into view. A tap sends that row's index back
 * under the same extra and closes the list. Row positions are indexes into R.array.tuningNames, so
 * the caller must number its tunings in that array's order.
 */
package com.tallalor.tun_d_free_2;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Lists every tuning with the one in the Main.tuningPreferenceId extra marked. A tapped row is
 * returned in the same extra with RESULT_OK; Back returns RESULT_CANCELED.
 */
public class TuningsList extends ListActivity {
    private static String TAG = "tun_d: TuningsList";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tunings);

        ((TextView) findViewById(R.id.promptTextView)).setText(R.string.selectorPrompt);

        String[] tuningNames = getResources().getStringArray(R.array.tuningNames);
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, tuningNames));

        // With no extra the default of 0 checks the first row; the value is used directly as a
        // list position.
        int activeTuningId = getIntent().getIntExtra(Main.tuningPreferenceId, 0);
        // setItemChecked marks the row in single-choice mode, and setSelection scrolls it into
        // view.
        getListView().setItemChecked(activeTuningId, true);
        getListView().setSelection(activeTuningId);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Log.d(TAG, "onListItemClick: " + position);
        Intent result = new Intent();
        // The position is the row index, the same index the caller passed in.
        result.putExtra(Main.tuningPreferenceId, position);
        setResult(RESULT_OK, result);
        finish();
    }
}
