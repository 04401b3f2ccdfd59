/*
 * Checks that TuningsSelector, built on a plain Activity, offers all 21 tunings from Standard
 * Guitar to Viola with the first one selected. Its onClick must select the clicked row and dismiss
 * the dialog it is given.
 */
package com.tallalor.tun_d_free_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TuningsSelectorTest {
    @Test
    public void offersEveryTuningAndARowPickedInItsDialogIsSelected() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TuningsSelector selector = new TuningsSelector(activity);
        assertEquals(21, selector.getCount());
        assertEquals("Viola", selector.getItemAtPosition(20));
        assertEquals("Standard Guitar", selector.getSelectedItem());

        Dialog dialog = new Dialog(activity);
        dialog.show();
        // Row 5 is Drop D.
        selector.onClick(dialog, 5);
        assertEquals("Drop D", selector.getSelectedItem());
        assertFalse(dialog.isShowing());
    }
}
