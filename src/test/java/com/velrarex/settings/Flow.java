package com.velrarex.settings;

import android.app.Activity;
import android.app.Dialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.velrarex.App;
import com.velrarex.common.view.EdittextWithInfoLayout;
import com.velrarex.hk.R;
import com.velrarex.main.MainActivity;
import com.velrarex.main._MainFragment;

import org.robolectric.shadows.ShadowDialog;

/** Steps the settings tests share: the settings page of a new member, the app's input fields and dialogs. */
final class Flow {
    private Flow() {
    }

    /** MainActivity after a later start, logged in as a new member, with Settings opened from the member page. */
    static Activity settings(String user, String password) {
        Activity main = App.launchMain();
        App.login(main, user, password);
        App.click(main, R.id.iv_setting);
        return main;
    }

    static _MainFragment top(Activity main) {
        return ((MainActivity) main).getTopFragment();
    }

    /** Types into the shown EdittextWithInfoLayout with that id. */
    static void type(Activity main, int id, String text) {
        ((EdittextWithInfoLayout) App.find(main, id)).getEditText().setText(text);
    }

    /** The message shown under the EdittextWithInfoLayout with that id. */
    static String info(Activity main, int id) {
        return ((android.widget.TextView) App.find(main, id).findViewById(R.id.tv_info)).getText().toString();
    }

    static void back(Activity main) {
        main.onBackPressed();
        App.run(500);
    }

    /** Title and content of the shown MaterialDialog. */
    static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (!(d instanceof MaterialDialog) || !d.isShowing()) return null;
        MaterialDialog m = (MaterialDialog) d;
        return (m.getTitleView() == null ? "" : m.getTitleView().getText() + " / ") + m.getContentView().getText();
    }
}
