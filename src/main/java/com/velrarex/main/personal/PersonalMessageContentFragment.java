/*
 * A screen that shows one message's title and its HTML content, with tappable links. The message
 * is kept both as a field and as title and content strings in the arguments Bundle. init uses the
 * field when it is set and reads the Bundle when the fragment has been recreated without it. The
 * screen view is reported to analytics each time the view is built.
 */
package com.velrarex.main.personal;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.member.GetMessageResponse;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;
import com.velrarex.lib.ga.GAManager;
import com.velrarex.main._MainFragment;

public class PersonalMessageContentFragment extends _MainFragment {
    NotoSansTextView                  tv_title;
    NotoSansTextView                  tv_subtitle;
    NotoSansTextView                  tv_content;
    GetMessageResponse.MessageData message;

    private static final String ARG_TITLE = "title";
    private static final String ARG_CONTENT = "content";

    /**
     * The factory builds its fragment with PersonalMessageFragment.newInstance(), not with this
     * class.
     */
    public static FragmentFactory getFragmentFactory() {
        return new FragmentFactory() {
            @Override
            public _MainFragment getFragment() {
                return PersonalMessageFragment.newInstance();
            }
        };
    }

    public static _MainFragment newInstance() {
        return new PersonalMessageContentFragment();
    }

    public static _MainFragment newInstance(GetMessageResponse.MessageData message) {
        PersonalMessageContentFragment fragment = new PersonalMessageContentFragment();
        // The title and content are also kept in the arguments Bundle, so they are restored if the
        // system recreates the fragment.
        fragment.message = message;
        Bundle args = new Bundle();
        args.putCharSequence(ARG_TITLE, message.getTitle());
        args.putString(ARG_CONTENT, message.getContent());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and returned for the host to attach.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.personal_message_content_fragment, null);
        findViewById(view);
        init();
        return view;
    }

    protected void findViewById(ViewGroup view) {
        tv_title = view.findViewById(R.id.tv_title);
        tv_subtitle = view.findViewById(R.id.tv_subtitle);
        tv_content = view.findViewById(R.id.tv_content);
    }

    protected void init() {
        GAManager.sendScreenView(MyApplication.getInstance(), "MessageDetails");
        // message is null after the system recreates the fragment, so the Bundle copies are used
        // then.
        CharSequence title = message != null ? message.getTitle() : getArguments().getCharSequence(ARG_TITLE);
        String content = message != null ? message.getContent() : getArguments().getString(ARG_CONTENT);
        tv_title.setText(title);
        // The subtitle is always cleared, whatever the message holds.
        tv_subtitle.setText("");
        // The content is rendered as HTML, and LinkMovementMethod makes its links respond to taps.
        tv_content.setText(Html.fromHtml(content));
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected boolean showMenu() {
        // Returning false keeps the host's menu from showing on this screen.
        return false;
    }
}
