package com.velrarex.common.view;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.velrarex.hk.R;
import com.velrarex.main.MainActivity;

/**
 * Member card shown by MainActivity after a shake: name, card type, spend, points, card end date,
 * the amount still to spend, and a barcode of the card number. The setters are called before
 * show, so every value is kept in a field and put on the views once they exist. Dismissing the
 * card clears MainActivity.isShowingMemberCard, so the next shake can show it again.
 */
public class MemberCardDialogFragment extends DialogFragment {

    private boolean isXHBCard;
    private boolean isXHCard;
    private boolean isXBCard;
    private String nameStr;
    private String addMoneyStr;
    private String addPointStr;
    private String cardEndDateStr;
    private Bitmap bitmap;
    private String cardAreaStr;
    private String memberCodeStr;
    private String xaProgressStr;

    public MemberCardDialogFragment() {
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    /**
     * XH or XB card: the card has an end date, which is shown only for these cards.
     */
    public void setXHBCard(boolean XHBCard) {
        isXHBCard = XHBCard;
    }

    public void setXHCard(boolean XHCard) {
        isXHCard = XHCard;
    }

    public void setXBCard(boolean XBCard) {
        isXBCard = XBCard;
    }

    public void setNameStr(String nameStr) {
        this.nameStr = nameStr;
    }

    public void setAddMoneyStr(String addMoneyStr) {
        this.addMoneyStr = addMoneyStr;
    }

    public void setAddPointStr(String addPointStr) {
        this.addPointStr = addPointStr;
    }

    public void setCardEndDateStr(String cardEndDateStr) {
        this.cardEndDateStr = cardEndDateStr;
    }

    /**
     * Barcode of the card number. A null bitmap hides the barcode.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setCardAreaStr(String cardAreaStr) {
        this.cardAreaStr = cardAreaStr;
    }

    public void setMemberCodeStr(String memberCodeStr) {
        this.memberCodeStr = memberCodeStr;
    }

    /**
     * Amount still to spend, as worked out by the caller. Zero or less hides the line.
     */
    public void setXaProgressStr(String xaProgressStr) {
        this.xaProgressStr = xaProgressStr;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.member_card_dialog_fragment, container, false);

        LinearLayout view_card = root.findViewById(R.id.view_card);
        NotoSansTextView tv_card_type = root.findViewById(R.id.tv_card_type);
        NotoSansTextView tv_card_area = root.findViewById(R.id.tv_card_area);
        NotoSansTextView tv_name = root.findViewById(R.id.tv_name);
        NotoSansTextView tv_add_money = root.findViewById(R.id.tv_add_money);
        NotoSansTextView tv_add_point = root.findViewById(R.id.tv_add_point);
        View ll_card_end_date = root.findViewById(R.id.ll_card_end_date);
        NotoSansTextView tv_card_end_date = root.findViewById(R.id.tv_card_end_date);
        NotoSansTextView tv_progress = root.findViewById(R.id.tv_progress);
        ImageView iv_barcode = root.findViewById(R.id.iv_barcode);
        NotoSansTextView tv_member_code = root.findViewById(R.id.tv_member_code);
        NotoSansTextView tv_close = root.findViewById(R.id.tv_close);

        // The card colour and name follow the card kind: XH, XB, or any other kind.
        int cardColor;
        int cardName;
        if (isXHCard) {
            cardColor = R.color.shell_card_xh;
            cardName = R.string.member_card_dialog_fragment_card_xh;
        } else if (isXBCard) {
            cardColor = R.color.shell_card_xb;
            cardName = R.string.member_card_dialog_fragment_card_xb;
        } else {
            cardColor = R.color.shell_card_xa;
            cardName = R.string.member_card_dialog_fragment_card_xa;
        }
        view_card.setBackgroundColor(ContextCompat.getColor(requireContext(), cardColor));
        tv_card_type.setText(cardName);

        tv_card_area.setText(valueOf(cardAreaStr));
        tv_name.setText(valueOf(nameStr));
        tv_add_money.setText(valueOf(addMoneyStr));
        tv_add_point.setText(valueOf(addPointStr));

        if (isXHBCard && !TextUtils.isEmpty(cardEndDateStr)) {
            ll_card_end_date.setVisibility(View.VISIBLE);
            tv_card_end_date.setText(cardEndDateStr);
        } else {
            ll_card_end_date.setVisibility(View.GONE);
        }

        if (isPositive(xaProgressStr)) {
            tv_progress.setVisibility(View.VISIBLE);
            tv_progress.setText(getString(R.string.member_card_dialog_fragment_progress, xaProgressStr));
        } else {
            tv_progress.setVisibility(View.GONE);
        }

        if (bitmap != null) {
            iv_barcode.setVisibility(View.VISIBLE);
            iv_barcode.setImageBitmap(bitmap);
        } else {
            iv_barcode.setVisibility(View.GONE);
        }
        tv_member_code.setText(valueOf(memberCodeStr));

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The card spans most of the screen width.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(
                    (int) (getResources().getDisplayMetrics().widthPixels * 0.9),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Runs for the close button, a back press and a touch outside alike.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        MainActivity.isShowingMemberCard = false;
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }

    private static boolean isPositive(String number) {
        try {
            return Integer.parseInt(number) > 0;
        } catch (Exception e) {
            return false;
        }
    }
}
