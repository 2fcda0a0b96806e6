/*
 * Robolectric UI test of the contact form. After Flow opens Settings, the test tries an empty
 * send, picks two spinner items, types a message and adds gallery photos twice. It then sends and
 * checks the success page and the last CallService request logged by the test server. pickPhotos()
 * answers the gallery intent with new media-store images packed in a ClipData.
 */
package com.velrarex.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.velrarex.App;
import com.velrarex.hk.R;
import com.velrarex.main.redeem.SuccessFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.util.List;

/** S6: contact customer service with an enquiry type, a message and up to 3 photos from the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {
    @Test
    public void enquiryWithThreePhotosReachesCustomerService() throws Exception {
        Activity main = Flow.settings("contact01", "pass1234");
        App.click(main, R.id.tv_contact);
        App.click(main, R.id.tv_send);
        assertTrue(App.find(main, R.id.tv_category_error).isShown());
        // The description's info line also fills on the empty send, so both the category and the
        // message are reported.
        assertFalse(Flow.info(main, R.id.et_description).isEmpty());

        select(main, R.id.spin_category, 2);
        select(main, R.id.spin_category_2, 1);
        Flow.type(main, R.id.et_description, "My points did not arrive");
        pickPhotos(main, 2);
        pickPhotos(main, 2);
        // Two picks of 2 ask for 4 photos, one over the 3 allowed, which brings up the
        // upload-count dialog.
        assertTrue(Flow.dialog().contains(main.getString(R.string.member_setting_contact_fragment_image_upload_count_message)));
        App.ok();
        assertEquals(3, ((RecyclerView) App.find(main, R.id.rv_preview)).getAdapter().getItemCount());
        // With 3 photos kept, the add-photo button is hidden.
        assertFalse(main.findViewById(R.id.btn_take_photo).isShown());

        App.click(main, R.id.tv_send);
        // Send opens a dialog, found through ShadowDialog; its tv_email view is clicked directly.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_email).performClick();
        App.run(1500);
        assertTrue(Flow.top(main) instanceof SuccessFragment);
        assertTrue(App.texts(main).contains("Message sent"));
        List<String> cases = App.server().log("CallService");
        String sent = cases.get(cases.size() - 1);
        // String.contains needs these fields adjacent and in this order, so a change in the
        // request's field order breaks the check; the last log entry is the request this send
        // made.
        assertTrue(sent, sent.contains("\"mType\":\"H\",\"sType\":\"41\",\"reply\":\"0\",\"email\":\"contact01@example.com\""));
        assertTrue(sent, sent.contains("\"content\":\"My points did not arrive\"") && sent.contains("\"fileCount\":3"));
        App.click(main, R.id.view_finish);
        assertTrue(App.texts(main).contains(main.getString(R.string.member_setting_fragment_tv_contact)));
    }

    /** The user picks that spinner's item from its drop-down. */
    private static void select(Activity main, int spinner, int position) {
        ((Spinner) App.find(main, spinner).findViewById(R.id.spinner)).setSelection(position);
        App.run(300);
    }

    /** Add photos → gallery; the gallery hands back that many new images from the media store. */
    private static void pickPhotos(Activity main, int count) throws Exception {
        App.click(main, R.id.btn_take_photo);
        MaterialDialog choice = (MaterialDialog) ShadowDialog.getLatestDialog();
        // RecyclerView creates view holders only after measure and layout, so the dialog's list is
        // laid out at 600×600 before position 1 can be found and clicked.
        choice.getRecyclerView().measure(0, 0);
        choice.getRecyclerView().layout(0, 0, 600, 600);
        choice.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        // The click must have started an activity for result; its intent is kept so the picked
        // images can be delivered back against it.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        ClipData picked = null;
        for (int i = 0; i < count; i++) {
            ContentValues image = new ContentValues();
            // System.nanoTime() keeps display names distinct across both calls.
            image.put(MediaStore.Images.Media.DISPLAY_NAME, "photo" + System.nanoTime() + ".jpg");
            Uri uri = main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
            try (OutputStream out = main.getContentResolver().openOutputStream(uri)) {
                // A width of 60 + i gives each image in one call a different size.
                Bitmap.createBitmap(60 + i, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The first URI creates the ClipData with the JPEG MIME type; later URIs are added as
            // items.
            if (picked == null) picked = new ClipData("photos", new String[]{"image/jpeg"}, new ClipData.Item(uri));
            else picked.addItem(new ClipData.Item(uri));
        }
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, result);
        App.run(300);
    }
}
