package com.velrarex.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.velrarex.common.util.DialogUtil;
import com.velrarex.hk.R;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows a bottom dialog with two linked wheels: a type list on the left and a status list on the
 * right that depends on the chosen type. The constructor inflates the dialog, wires the wheels and
 * buttons, then loads both lists from string-array resources and binds them. The two selection
 * listeners remember the last wheel positions, and show() puts those positions back after the
 * dialog opens. OK and Cancel both dismiss the dialog before reporting to the optional
 * ClickListener.
 */
public class FilterPicker {

    private ClickListener clickListener;
    private Context mContext;
    private DialogUtil dialogUtil;
    private Dialog dialog;
    private WheelView provWheelView;
    private WheelView cityWheelView;
    private List<EnumModel> provinceData = new ArrayList<>();
    /**
     * Maps each type entry to its status list; the keys are the same instances held in
     * provinceData, and since EnumModel does not override equals or hashCode, lookups match only
     * those exact objects.
     */
    private HashMap<EnumModel, List<EnumModel>> cityData = new HashMap<>();
    /**
     * Last selected index of the left wheel, kept across show() calls; starts at 0.
     */
    private int typePosition = 0;
    private int statusPosition = 0;

    public FilterPicker(Context context) {
        mContext = context;
        dialogUtil = new DialogUtil();
        // init must come first: initData ends in bindDataToView, which uses the wheel views that
        // init looks up.
        init();
        initData();
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
            // Selection is applied after show(), so reopening the dialog restores the positions
            // the listeners last recorded.
            setPosition();
        }
    }

    public void close() {
        if (dialog != null)
            dialog.dismiss();
    }

    private void setPosition() {
        provWheelView.setSelection(typePosition);
        cityWheelView.setSelection(statusPosition);
    }

    private void init() {
        // Runs its body once; a second call would leave the existing dialog and wheels untouched.
        if (dialog == null) {
            View dailogView = View.inflate(mContext, R.layout.dialog_filter_picker, null);
            dialog = dialogUtil.bottomDialog2(dailogView, mContext);
            provWheelView = (WheelView) dailogView.findViewById(R.id.province);
            cityWheelView = (WheelView) dailogView.findViewById(R.id.city);
            // 设置样式
            WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
            style.selectedTextSize = 20;
            style.textSize = 16;
            provWheelView.setStyle(style);
            cityWheelView.setStyle(style);
            // Five rows are visible on each wheel.
            provWheelView.setWheelSize(5);
            cityWheelView.setWheelSize(5);
            // Each wheel gets its own adapter instance, so the two row lists never share state.
            provWheelView.setWheelAdapter(new CustomWheelAdapter(mContext)); // 文本数据源
            cityWheelView.setWheelAdapter(new CustomWheelAdapter(mContext)); // 文本数据源
            provWheelView.setOnWheelItemSelectedListener(
                    new WheelView.OnWheelItemSelectedListener() {
                        @Override
                        public void onItemSelected(int position, Object o) {
                            // Stores only the index; the item itself is read again from the wheel
                            // when OK is pressed.
                            typePosition = position;
                        }
                    });

            cityWheelView.setOnWheelItemSelectedListener(
                    new WheelView.OnWheelItemSelectedListener() {
                        @Override
                        public void onItemSelected(int position, Object o) {
                            statusPosition = position;
                        }
                    });

            (dailogView.findViewById(R.id.tvCancel))
                    .setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The dialog is closed even when no listener is set.
                                    dialog.dismiss();
                                    if (clickListener != null) {
                                        clickListener.onCancellick();
                                    }
                                }
                            });

            (dailogView.findViewById(R.id.tvOk))
                    .setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();

                                    if (clickListener != null) {

                                        EnumModel provinceItem =
                                                (EnumModel) provWheelView.getSelectionItem();
                                        EnumModel cityItem =
                                                (EnumModel) cityWheelView.getSelectionItem();

                                        // An empty selection is reported as a blank EnumModel, so
                                        // the listener never receives null.
                                        if (provinceItem == null) provinceItem = new EnumModel();

                                        if (cityItem == null) cityItem = new EnumModel();

                                        clickListener.onOkClick(provinceItem, cityItem);
                                    }
                                }
                            });
        }
    }

    private void initData() {

        provinceData.clear();
        cityData.clear();

        // The type array must hold at least three entries, because indexes 0 to 2 are read below;
        // fewer would throw IndexOutOfBoundsException.
        provinceData.addAll(getDataArray(R.array.member_order_filter_type));

        // The first type and the second type share the same code array, paired with different name
        // arrays.
        cityData.put(
                provinceData.get(0),
                getDataArray(
                        R.array.member_order_filter_state_one_code,
                        R.array.member_order_filter_state_all)); // 全部
        cityData.put(
                provinceData.get(1),
                getDataArray(
                        R.array.member_order_filter_state_one_code,
                        R.array.member_order_filter_state_one));
        cityData.put(
                provinceData.get(2),
                getDataArray(
                        R.array.member_order_filter_state_two_code,
                        R.array.member_order_filter_state_two));

        bindDataToView();
    }

    /**
     * Rebuilds the same three type-to-status pairs as initData and rebinds them; the data
     * parameter is not read.
     */
    private void dealData(List<EnumModel> data) {

        provinceData.clear();
        cityData.clear();

        provinceData.addAll(getDataArray(R.array.member_order_filter_type));

        cityData.put(
                provinceData.get(0),
                getDataArray(
                        R.array.member_order_filter_state_one_code,
                        R.array.member_order_filter_state_all)); // 全部
        cityData.put(
                provinceData.get(1),
                getDataArray(
                        R.array.member_order_filter_state_one_code,
                        R.array.member_order_filter_state_one));
        cityData.put(
                provinceData.get(2),
                getDataArray(
                        R.array.member_order_filter_state_two_code,
                        R.array.member_order_filter_state_two));

        bindDataToView();
    }

    /**
     * Codes are the positions as strings, so an array of three names gives codes "0", "1" and "2".
     */
    private List<EnumModel> getDataArray(int StringsID) {
        List<EnumModel> tmpArray = new ArrayList<>();
        String strReturnName[];
        int i = 0;
        strReturnName = mContext.getResources().getStringArray(StringsID);
        for (String name : strReturnName) {
            tmpArray.add(new EnumModel("" + i, name));
            i++;
        }
        return tmpArray;
    }

    /**
     * Names drive the loop, so the code array must be at least as long as the name array; each
     * name is paired with the code at the same index.
     */
    private List<EnumModel> getDataArray(int codeID, int nameID) {
        List<EnumModel> tmpArray = new ArrayList<>();
        String strReturnCode[];
        String strReturnName[];
        strReturnName = mContext.getResources().getStringArray(nameID);
        strReturnCode = mContext.getResources().getStringArray(codeID);
        int i = 0;
        for (String name : strReturnName) {
            tmpArray.add(new EnumModel(strReturnCode[i], name));
            i++;
        }
        return tmpArray;
    }

    private void bindDataToView() {
        provWheelView.setWheelData(provinceData);
        // Picks the status list for the type currently selected on the left wheel; on first
        // binding that is index 0.
        cityWheelView.setWheelData(cityData.get(provinceData.get(provWheelView.getSelection())));
        // join and joinDatas hand the right wheel and the type-to-status map to the left wheel, so
        // the right wheel's data can follow the left wheel's selection.
        provWheelView.join(cityWheelView); // 关联副滚轮,建立联系
        provWheelView.joinDatas(cityData); // 将二级关联数据装配
    }

    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }

    /**
     * Callbacks for the two buttons; onOkClick gets the selected type and status.
     */
    public interface ClickListener {

        /** OK clicked */
        public void onOkClick(EnumModel province, EnumModel city);

        /** Cancel clicked */
        public void onCancellick();
    }
}
