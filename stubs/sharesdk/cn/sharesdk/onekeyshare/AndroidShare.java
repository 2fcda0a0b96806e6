// Stand-in for the unserved ShareSDK OneKeyShare module: only what this app calls, written from its callers.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/** Shares text through the system share sheet (ACTION_SEND). */
public class AndroidShare {
    private final Context context;

    private AndroidShare(Context context) {
        this.context = context;
    }

    public static AndroidShare getInstance(Context context) {
        return new AndroidShare(context);
    }

    /** title: the subject and chooser title; url: added after the text when given and not already in it. */
    public void shareText(String title, String url, String text) {
        String body = text == null ? "" : text;
        if (!TextUtils.isEmpty(url) && !body.contains(url)) {
            body = body.isEmpty() ? url : body + "\n" + url;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, body);
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
