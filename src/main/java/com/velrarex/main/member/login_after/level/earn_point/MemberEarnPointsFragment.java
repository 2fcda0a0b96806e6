/*
 * Lets the member claim points for a purchase by entering an invoice number and amount and picking
 * the purchase day from a horizontal strip holding the last seven days. onCreateView inflates the
 * layout and binds views, then onViewCreated runs init, which fills the month names, sets up the
 * inputs and calls setUpDatepicker to build the dates, the snapping list and the confirm handler.
 * When scrolling stops, the centred day becomes selectedPos and selectedDate in server format.
 * Confirm checks both fields, and earnPoint then sends an EarnPointsRequest and opens the success
 * screen when the return code is 0.
 */
package com.velrarex.main.member.login_after.level.earn_point;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.ResponseObject;
import com.velrarex.common.model.api_object.member.EarnPoint;
import com.velrarex.common.model.api_object.member.EarnPointsRequest;
import com.velrarex.common.model.api_object.member.MemberAccount;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.common.view.CustomWrapView;
import com.velrarex.common.view.EdittextWithInfoLayout;
import com.velrarex.hk.R;
import com.velrarex.lib.ga.GAManager;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.KeyboardUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.lib.util.TimeUtil;
import com.velrarex.main._MainFragment;
import com.velrarex.main.redeem.SuccessFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;

public class MemberEarnPointsFragment extends _MainFragment {
    Adapter adapter;
    RecyclerView recyclerView;
    TextView tv_confirm;
    TextView tv_month;
    SimpleDateFormat sdf;
    /**
     * Static, so it is shared by every instance of this fragment and keeps its value between them;
     * 6 is the last entry of dates, which is today.
     */
    static int selectedPos = 6;
    /**
     * Seven "d/MM/yyyy" strings filled by setUpDatepicker, where index 0 is six days ago and index
     * 6 is today.
     */
    String[] dates = new String[7];
    /**
     * Set only in the scroll-idle handler; until that handler runs it stays empty, and earnPoint
     * sends whatever it holds.
     */
    String selectedDate = "";
    /**
     * Filled in init from the twelve date_mouth string resources, so a month number n maps to
     * months[n - 1].
     */
    static String[] months;
    CustomWrapView customWrapView;
    EdittextWithInfoLayout et_invNo;
    EdittextWithInfoLayout et_invAmt;

    /**
     * Each getFragment call builds a new fragment, so callers get a fresh screen each time.
     */
    public static FragmentFactory getFragmentFactory() {
        return new FragmentFactory() {

            @Override
            public _MainFragment getFragment() {
                return newInstance();
            }
        };
    }

    public static _MainFragment newInstance() {
        MemberEarnPointsFragment memberEarnPointsFragment = new MemberEarnPointsFragment();
        return memberEarnPointsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.member_earn_points_fragment, null);
        // Views are bound here so that init, run later from onViewCreated, finds all fields set.
        findViewById(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must run after findViewById, because it reads the bound views.
        init();
    }

    protected void findViewById(ViewGroup v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        tv_confirm = (TextView) v.findViewById(R.id.tv_confirm);
        tv_month = (TextView) v.findViewById(R.id.tv_month);
        customWrapView = (CustomWrapView) v.findViewById(R.id.customWrapView);
        et_invNo = (EdittextWithInfoLayout) v.findViewById(R.id.et_invNo);
        et_invAmt = (EdittextWithInfoLayout) v.findViewById(R.id.et_invAmt);
    }

    protected void init() {
        GAManager.sendScreenView(MyApplication.getInstance(), "EarnPoint_Manual");
        months = new String[]{getString(R.string.date_mouth_1), getString(R.string.date_mouth_2), getString(R.string.date_mouth_3), getString(R.string.date_mouth_4), getString(R.string.date_mouth_5),
        getString(R.string.date_mouth_6), getString(R.string.date_mouth_7), getString(R.string.date_mouth_8), getString(R.string.date_mouth_9), getString(R.string.date_mouth_10),
        getString(R.string.date_mouth_11), getString(R.string.date_mouth_12)};
        customWrapView.showScanBtn(true);
        et_invNo.setHint(R.string.member_earn_points_fragment_invNo);
        et_invAmt.setHint(R.string.member_earn_points_fragment_invAmt);
        // The two flags occupy different bits, so adding them equals OR-ing them; the field
        // accepts digits and one decimal point, such as 120.50.
        et_invAmt.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_DECIMAL );

        // setUpDatepicker indexes months, so months must already be filled above.
        setUpDatepicker();
        customWrapView.setListener(new CustomWrapView.Listener() {
            @Override
            public void onClickSetting() {

            }

            @Override
            public void onClickSorting() {

            }

            @Override
            public void onClickSend() {

            }

            @Override
            public void onClickScan() {
                // Pressing scan closes this fragment and returns to the screen beneath it.
                closeTopFragment();
            }
        });
    }

    private void setUpDatepicker() {
        // Pattern "M" gives the month number without padding, for example "3" in March, which
        // selects months[2].
        sdf = new SimpleDateFormat("M");
        String currentMonth = sdf.format(new Date());
        tv_month.setText(months[Integer.valueOf(currentMonth) - 1]);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The blank-field messages are refreshed on every press, and the request goes out
                // only when both fields hold text.
                displayInputInfoStyle();
                if (!et_invNo.isEmpty() && !et_invAmt.isEmpty()) {
                    earnPoint();
                }
            }
        });

        // The same field is reused with a day-level pattern; from here on sdf formats the strip
        // entries.
        sdf = new SimpleDateFormat("d/MM/yyyy");

        Calendar cal = Calendar.getInstance();
        // The calendar steps back seven days and then forward one day before each format, so if
        // today is the 10th the entries run from the 4th to the 10th.
        cal.add(Calendar.DAY_OF_YEAR, -7);
        for (int i = 0; i < 7; i++) {
            cal.add(Calendar.DAY_OF_YEAR, 1);
            dates[i] = sdf.format(cal.getTime());
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new Adapter();
        recyclerView.setAdapter(adapter);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        // Half the screen width is used as padding on both sides so the first and last items can
        // reach the centre, where the snap helper selects; a 1080 px wide screen gives 540 px on
        // each side.
        int padding = (int) (outSize.x / 2);
        recyclerView.setPadding(padding, 0, padding, 0);
        // LinearSnapHelper settles the item closest to the centre, and that item is treated as the
        // chosen day.
        final SnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only when scrolling stops: the style is cleared on every holder still attached
                // (holders off screen come back null and are skipped), then the snapped centre
                // item is marked.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    for (int i = 0; i < 7; i++) {
                        Adapter.ViewHolder holder = (Adapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                        if (holder != null) {
                            holder.setSelected(false);
                        }
                    }
                    View centerView = snapHelper.findSnapView(layoutManager);
                    int pos = layoutManager.getPosition(centerView);
                    Adapter.ViewHolder holder = (Adapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(pos);
                    holder.setSelected(true);
                    // Storing the position lets onBindViewHolder reapply the selected style when
                    // holders are recycled.
                    selectedPos = pos;
                    // Converts the chosen entry from AppUtil.DATE_FORMAT into
                    // TimeUtil.SERVER_DATE_FORMAT through TimeUtil, and that result is sent as the
                    // invoice date.
                    selectedDate = TimeUtil.toFormat(new SimpleDateFormat(AppUtil.DATE_FORMAT), TimeUtil.SERVER_DATE_FORMAT, dates[selectedPos]);
                    LogUtils.debug(TAG, "selectedDate: " + selectedDate);
                }

            }
        });
        // Posted to the main thread queue so it runs after the current work; it scrolls to today
        // and highlights it if its holder already exists.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(6);
                Adapter.ViewHolder holder = (Adapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(6);
                if (holder != null) {
                    holder.setSelected(true);
                }
            }
        });
    }

    /**
     * For each field, an empty value gets a "cannot blank" message built from that field's hint,
     * and a filled value has its message cleared; the colour is transparent in both cases.
     */
    private void displayInputInfoStyle() {
        if (et_invNo.isEmpty())
            et_invNo.setInfo(Color.TRANSPARENT, String.format(getString(R.string.cannot_blank), et_invNo.getHint()), true);
        else
            et_invNo.setInfo(Color.TRANSPARENT);
        if (et_invAmt.isEmpty())
            et_invAmt.setInfo(Color.TRANSPARENT, String.format(getString(R.string.cannot_blank), et_invAmt.getHint()), true);
        else
            et_invAmt.setInfo(Color.TRANSPARENT);

    }

    private void earnPoint() {
        // The keyboard is hidden before the network call so the result screen or dialog is not
        // covered.
        KeyboardUtil.hideKeyboard(getView());
        DefaultRetrofitCallback<ResponseObject> callback = new DefaultRetrofitCallback<ResponseObject>(context) {
            @Override
            public void onResponse(ResponseObject response) {
                // A null response is ignored. A return code of 0 logs the success screen view and
                // opens SuccessFragment in EARN_POINTS mode; any other code shows the server's
                // message in an error dialog.
                if (response != null) {
                    if (response.getReturnCode() == 0) {
                        GAManager.sendScreenView(MyApplication.getInstance(), "EarnPoint_Success");
                        addFragment(SuccessFragment.newInstance(SuccessFragment.Mode.EARN_POINTS));
                    } else {
                        DialogUtil.showErrorDialog(context, response.getMessage());
                    }
                    LogUtils.debug("DefaultRetrofitCallback", "earnPoint onResponse: " + GsonHelper.toJson(response));
                }
            }

            @Override
            public void onFailure(Call<ResponseObject> call, Throwable t) {
                // Failures are handled only by the base callback.
                super.onFailure(call, t);
            }
        };

        EarnPoint earnPoint = new EarnPoint();
        // The member ID is set only for a logged-in user; otherwise the request goes out without
        // it.
        if (MemberAccount.isLogin())
            earnPoint.setMemberID(MemberAccount.loginUser().getCustNo());
        earnPoint.setAction("CONFIRM");
        earnPoint.setInvNo(et_invNo.getText());
        earnPoint.setInvAmt(et_invAmt.getText());
        earnPoint.setInvTxDate(selectedDate);
        EarnPointsRequest request = new EarnPointsRequest(AppUtil.getApiLanguage(), earnPoint);
        // The call is queued asynchronously, and the outcome arrives in the callback above.
        RetrofitSingleton.getService(callback).earnPoints(request).enqueue(callback);
    }

    @Override
    protected boolean showMenu() {
        // This screen shows no menu.
        return false;
    }

    /**
     * The adapter reads the fragment's dates and selectedPos directly, so it always reflects the
     * seven entries built in setUpDatepicker.
     */
    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.member_earn_points_fragment_date_item, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
            // Only the day part before the first '/' is shown, so an entry like "7/05/yyyy" shows
            // "7".
            String day = dates[i].split("/")[0];
            holder.tv_day.setText(day);
            boolean isSelected = i == selectedPos;
            holder.setSelected(isSelected);
        }

        @Override
        public int getItemCount() {
            return dates.length;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_day;
            View line_selected;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_day = itemView.findViewById(R.id.tv_day);
                line_selected = itemView.findViewById(R.id.line_selected);
            }

            /**
             * Selected shows the underline and greyishBrown text. Unselected uses INVISIBLE rather
             * than GONE, so the line keeps its space and items do not shift.
             */
            public void setSelected(boolean boo) {
                //select style
                if (boo) {
                    line_selected.setVisibility(View.VISIBLE);
                    tv_day.setTextColor(ContextCompat.getColor(context, R.color.greyishBrown));
                } else {
                    line_selected.setVisibility(View.INVISIBLE);
                    tv_day.setTextColor(Color.parseColor("#b8b8b8"));
                }
            }
        }
    }
}
