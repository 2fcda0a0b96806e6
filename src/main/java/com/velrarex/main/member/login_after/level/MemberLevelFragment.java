/*
 * Shows the logged-in member's card: name, a barcode of the card number, area, points, spend, end
 * date, and a progress bar toward the next tier, all coloured by card tier. onCreateView binds the
 * views, hides the card, registers a local broadcast receiver and starts the recommend-code
 * request that the share button needs. onResume and every BROADCAST_LOAD_MEMBER broadcast call
 * setUpUI, which reads MemberPoint.getLoginMemberPoint() and reveals the card once data exists.
 * The bar is three views in a percent layout whose width fractions are set by showAddMoneyBar or
 * showAddCountBar. setUpUI picks whichever bar is further along, and the toggle button alternates
 * between them through the parity of clickCount.
 */
package com.velrarex.main.member.login_after.level;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.AndroidShare;

import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.RequestObject;
import com.velrarex.common.model.api_object.member.MemberAccount;
import com.velrarex.common.model.api_object.member.MemberPoint;
import com.velrarex.common.model.api_object.member.UserRecommendCodeResponse;
import com.velrarex.common.util.Barcode;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;
import com.velrarex.lib.ga.GAManager;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.lib.util.TimeUtil;
import com.velrarex.main._MainFragment;
import com.velrarex.main.home.top.scan.HomeScanFragment;
import com.velrarex.main.member.login_after.level.record_search.MemberRecordFragment;

import java.text.SimpleDateFormat;

import retrofit2.Call;

public class MemberLevelFragment extends _MainFragment
{
	/**
	 * Action the receiver listens for; a sender must use this exact string for setUpUI to re-run.
	 */
	public static String BROADCAST_LOAD_MEMBER = "BROADCAST_LOAD_MEMBER";

	/**
	 * Upgrade thresholds. XH has a count threshold of 0, so setUpUI swaps any zero denominator for
	 * 1 before dividing.
	 */
	public static final int UPGRADE_XB_REQUIRED_COUNT  = 8;//次
	public static final int UPGRADE_XB_REQUIRED_AMOUNT = 1500;//HKD
	public static final int UPGRADE_XH_REQUIRED_COUNT  = 0;//次
	public static final int UPGRADE_XH_REQUIRED_AMOUNT = 12000;//HKD

	/**
	 * Filled by ButterKnife.bind through MemberLevelFragment_ViewBinding, and set back to null by
	 * its unbind.
	 */
	@BindView(R.id.tv_record_search) TextView             tv_record_search;
	@BindView(R.id.tv_record_add)    TextView             tv_record_add;
	@BindView(R.id.tv_member_code_2) NotoSansTextView     tv_member_code_2;
	@BindView(R.id.iv_barcode_2)     ImageView            iv_member_card_barcode;
	@BindView(R.id.tv_name)          TextView             tv_name;
	@BindView(R.id.tv_card_type)     TextView             tv_card_type;
	@BindView(R.id.tv_add_point_text)TextView tv_add_point_text;
	@BindView(R.id.tv_add_point)     TextView             tv_add_point;
	@BindView(R.id.tv_add_money_text)TextView tv_add_money_text;
	@BindView(R.id.tv_add_money)     TextView             tv_add_money;
	@BindView(R.id.tv_card_end_date_text)     TextView             tv_card_end_date_text;
	@BindView(R.id.tv_card_end_date) TextView             tv_card_end_date;
	@BindView(R.id.tv_cardArea)      TextView             tv_cardArea;
	@BindView(R.id.view_member_card) CardView             member_card;
	@BindView(R.id.tv_top_msg)       TextView             tv_top_msg;
	@BindView(R.id.btn_change_top_msg) TextView btn_change_top_msg;
	@BindView(R.id.card_title_progress_left) View          card_title_progress_left;
	@BindView(R.id.card_title_progress_right) View          card_title_progress_right;
	@BindView(R.id.card_title_progress_done) View          card_title_progress_done;
	@BindView(R.id.view_member_card_layout) View view_member_card_layout;
	@BindView(R.id.sv_background) ScrollView sv_background;
	@BindView(R.id.tv_share)
	Button btnShare;
	/**
	 * Its parity picks the bar for the next toggle tap: odd shows the count bar, even the money
	 * bar. setUpUI also sets it.
	 */
	int clickCount = 0;
	/**
	 * Starts empty, so tapping share before the recommend-code request succeeds does nothing,
	 * because oneKeyShare skips an empty code.
	 */
	private String shareCode = "";//推荐码

	/**
	 * Each getFragment call on the returned factory builds a new fragment instance.
	 */
	public static FragmentFactory getFragmentFactory()
	{
		return new FragmentFactory()
		{
			@Override
			public _MainFragment getFragment()
			{
				return MemberLevelFragment.newInstance();
			}
		};
	}

	public MemberLevelFragment()
	{

	}

	public static _MainFragment newInstance()
	{
		MemberLevelFragment fragment = new MemberLevelFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.member_level_fragment, null);
		// Binding must come before init and before setUpUI, since both touch bound views.
		ButterKnife.bind(this, rootView);

		init();

		// The card stays hidden until setUpUI finds a MemberPoint; with no member data it never
		// appears.
		member_card.setVisibility(View.GONE);
		// Any local BROADCAST_LOAD_MEMBER re-runs setUpUI; onDestroyView unregisters it.
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
		broadcastManager.registerReceiver(receiver, new IntentFilter(BROADCAST_LOAD_MEMBER));

		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oneKeyShare(shareCode);
			}
		});

		// The request is asynchronous, so shareCode is filled some time after the view is
		// returned.
		initData();

		return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Runs on every resume, so returning from the record or scan screens redraws the card with
		// current data.
		setUpUI();
	}

	private void initData() {
		getUserRecommendCode();
	}

	protected void init()
	{
		GAManager.sendScreenView(MyApplication.getInstance(), "Member");
		try {
			// Sets the background to roughly half of 255. If the ScrollView has no background,
			// getBackground returns null, and the exception is caught and printed instead of
			// crashing.
			sv_background.getBackground().setAlpha(127);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected boolean showMenu()
	{
		return true;
	}

	/**
	 * The text is formatted from share_doc, the code and the store URL, but the share sheet only
	 * opens for a non-empty code.
	 */
	private void oneKeyShare(String code){
		String shareLinkURL = getString(R.string.share_doc);
		String appUrl = getString(R.string.app_google_store_url);
		String text = String.format(shareLinkURL,code,appUrl);
		if (!TextUtils.isEmpty(code)){
			AndroidShare share = AndroidShare.getInstance(context);
			share.shareText(getString(R.string.app_name), "", text);
		}
	}

	/**
	 * info1 (done) gets the fraction reached and info2 (left) the remainder; info3 (right) is
	 * filled only on the XA branch. Example for XB with money 600: xbValue is 600, the message
	 * shows 900 remaining, done is 0.4 and left is 0.6.
	 */
	private void showAddMoneyBar (final boolean isXH, final boolean isXB)
	{
		PercentRelativeLayout.LayoutParams layoutParams1 = (PercentRelativeLayout.LayoutParams) card_title_progress_done.getLayoutParams();
		PercentRelativeLayout.LayoutParams layoutParams2 = (PercentRelativeLayout.LayoutParams) card_title_progress_left.getLayoutParams();
		PercentRelativeLayout.LayoutParams layoutParams3 = (PercentRelativeLayout.LayoutParams) card_title_progress_right.getLayoutParams();
		PercentLayoutHelper.PercentLayoutInfo info1 = layoutParams1.getPercentLayoutInfo();
		PercentLayoutHelper.PercentLayoutInfo info2 = layoutParams2.getPercentLayoutInfo();
		PercentLayoutHelper.PercentLayoutInfo info3 = layoutParams3.getPercentLayoutInfo();

		// intValue truncates toward zero, so 1499.9 counts as 1499 and stays below the 1500 XB
		// threshold.
		int money = Double.valueOf(MemberPoint.getLoginMemberPoint().getAddMoney()).intValue();
		if (isXH) {
			// Capping keeps the fraction at or below 1 and the remaining amount at or above 0.
			// Once money reaches the threshold, the else branch shows 0 remaining and a full bar.
			int xhValue = Math.min(money, UPGRADE_XH_REQUIRED_AMOUNT);
			if (xhValue < UPGRADE_XH_REQUIRED_AMOUNT) {
				tv_top_msg.setText(String.format(
						getString(R.string.member_level_fragment_top_msg),
						UPGRADE_XH_REQUIRED_AMOUNT
								- xhValue));
				info1.widthPercent = xhValue / (float) UPGRADE_XH_REQUIRED_AMOUNT;
				info2.widthPercent = 1.0f - info1.widthPercent;
				info3.widthPercent = 0 ;
			} else {
				tv_top_msg.setText(String.format(
						getString(R.string.member_level_fragment_top_msg),
						0));
				info1.widthPercent = 1;
				info2.widthPercent = 0;
				info3.widthPercent = 0 ;

			}
		}
		else {
			if (isXB) {

				int xbValue = Math.min(money, UPGRADE_XB_REQUIRED_AMOUNT);
				if (xbValue < UPGRADE_XB_REQUIRED_AMOUNT) {
					tv_top_msg.setText(String.format(
							getString(R.string.member_level_fragment_top_msg),
							UPGRADE_XB_REQUIRED_AMOUNT - xbValue));
					info1.widthPercent = xbValue / (float) UPGRADE_XB_REQUIRED_AMOUNT;
					info2.widthPercent = 1.0f - info1.widthPercent;
					info3.widthPercent = 0 ;
				} else {
					tv_top_msg.setText(String.format(
							getString(R.string.member_level_fragment_top_msg),
							0));
					info1.widthPercent = 1;
					info2.widthPercent = 0;
					info3.widthPercent = 0 ;
				}
			}
			else
			{
				//XA card: the progress bar is positioned to the right
				info1.widthPercent = 0;
				info2.widthPercent = 0;
				info3.widthPercent = 1 ;
				tv_top_msg.setText(String.format(getString(R.string.member_level_fragment_top_msg_3), 1500 - money));
				tv_top_msg.setTextColor(getResources().getColor(R.color.white));
			}
		}

		// Changing widthPercent alone does not re-measure the views; requestLayout makes the
		// percent layout apply the new fractions.
		card_title_progress_done.requestLayout();
		card_title_progress_left.requestLayout();
	}

	/**
	 * Bound to this fragment instance, so the same object can be unregistered in onDestroyView.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			setUpUI();
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onCreateView, so each created view holds exactly one
		// registration.
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
		broadcastManager.unregisterReceiver(receiver);
	}

	/**
	 * Same three-view bar as showAddMoneyBar, driven by visit count. Example for XB with count 3:
	 * the message shows 5 remaining, done is 3/8 = 0.375 and left is 0.625. Any card that is not
	 * XB (XH or XA) gets a full bar and 0 remaining.
	 */
	private void showAddCountBar(final boolean isXB)
	{
		PercentRelativeLayout.LayoutParams layoutParams1 = (PercentRelativeLayout.LayoutParams) card_title_progress_done.getLayoutParams();
		PercentRelativeLayout.LayoutParams layoutParams2 = (PercentRelativeLayout.LayoutParams) card_title_progress_left.getLayoutParams();
		PercentRelativeLayout.LayoutParams layoutParams3 = (PercentRelativeLayout.LayoutParams) card_title_progress_right.getLayoutParams();
		PercentLayoutHelper.PercentLayoutInfo info1 = layoutParams1.getPercentLayoutInfo();
		PercentLayoutHelper.PercentLayoutInfo info2 = layoutParams2.getPercentLayoutInfo();
		PercentLayoutHelper.PercentLayoutInfo info3 = layoutParams3.getPercentLayoutInfo();

		int count = Integer.valueOf(MemberPoint.getLoginMemberPoint().getAddCount());
		count = Math.min(count, isXB ? UPGRADE_XB_REQUIRED_COUNT : UPGRADE_XH_REQUIRED_COUNT);
		if (isXB) {
			if (count < UPGRADE_XB_REQUIRED_COUNT) {
				tv_top_msg.setText(String.format(
						getString(R.string.member_level_fragment_top_msg_2),
						UPGRADE_XB_REQUIRED_COUNT - count));
				info1.widthPercent = count / (float) UPGRADE_XB_REQUIRED_COUNT;
				info2.widthPercent = 1.0f - info1.widthPercent;
				info3.widthPercent = 0;
			} else {
				tv_top_msg.setText(String.format(
						getString(R.string.member_level_fragment_top_msg_2), 0));
				info1.widthPercent = 1;
				info2.widthPercent = 0;
				info3.widthPercent = 0;
			}
		}else {
			tv_top_msg.setText(String.format(
					getString(R.string.member_level_fragment_top_msg_2), 0));
			info1.widthPercent = 1;
			info2.widthPercent = 0;
			info3.widthPercent = 0;
		}
		card_title_progress_done.requestLayout();
		card_title_progress_left.requestLayout();
	}

	/**
	 * Reached through the binding's click listener. The increment happens before the parity test:
	 * from 0, the first tap gives 1 and shows the count bar, and the next gives 2 and shows the
	 * money bar. Because setUpUI leaves clickCount at 0 after the money bar and at 1 after the
	 * count bar, a tap always shows the other bar.
	 */
	@OnClick (R.id.btn_change_top_msg)
	public void onClickChangeOnCard ()
	{
		if (MemberPoint.getLoginMemberPoint() != null)
		{
			clickCount++;
			boolean isXH = MemberPoint.getLoginMemberPoint().isXHCard();
			boolean isXB = MemberPoint.getLoginMemberPoint().isXBCard();
			if (clickCount%2 == 1)
			{
				//show count
				showAddCountBar(isXB);
			}
			else
			{
				//show money
				showAddMoneyBar(isXH, isXB);
			}

		}
	}

	/**
	 * With no MemberPoint, only the two record listeners are set and the card keeps its current
	 * visibility.
	 */
	private void setUpUI ()
	{
		MemberPoint memberPoint = MemberPoint.getLoginMemberPoint();

		if (memberPoint != null)
		{
			if (MemberAccount.isLogin())
			{
				tv_name.setText(MemberAccount.loginUser().getName());
			}
			// The barcode image is 700 by 400 pixels and encodes the card number also shown in
			// tv_member_code_2.
			Bitmap bitmap = Barcode.generate(memberPoint.getCardNo(), 700, 400);
			iv_member_card_barcode.setImageBitmap(bitmap);
			tv_cardArea.setText(memberPoint.getCardArea());
			tv_member_code_2.setText(memberPoint.getCardNo());
			tv_add_point.setText(String.valueOf(memberPoint.getAddPoint()));
			tv_add_money.setText("HK$ " + memberPoint.getAddMoney());
			// Converts the server date format to day.month.year for display.
			tv_card_end_date.setText(TimeUtil.toFormat(TimeUtil.SERVER_DATE_FORMAT, new SimpleDateFormat("dd.MM.yyyy"), memberPoint.getCardEndDate()));
			int color;
			boolean isXHB = MemberPoint.getLoginMemberPoint().isXHBCard();
			boolean isXH = MemberPoint.getLoginMemberPoint().isXHCard();
			boolean isXB = MemberPoint.getLoginMemberPoint().isXBCard();
			// For isXHB cards, isXH picks the card-type text. XH cards get a blank, non-clickable
			// toggle, so only XB cards can switch bars there; isXB picks the gold card background.
			if (isXHB)
			{
				tv_card_type.setText(isXH ?
						R.string.member_level_fragment_tv_hk_velrarex_xh :
						R.string.member_level_fragment_tv_hk_velrarex_xb);
				btn_change_top_msg.setClickable(!isXH);
				btn_change_top_msg.setText(isXH ? "" :
						getString(R.string.personal_fragment_member_level_or));
				btn_change_top_msg.setBackgroundColor(
						isXH ? getResources().getColor(R.color.light_grey) :
								getResources().getColor(R.color.white));
				view_member_card_layout.setBackgroundResource(
						isXB ? R.drawable.velrarex_card :
								R.drawable.velrarex_card_black);
				color = getResources().getColor(R.color.white);
				member_card.setCardBackgroundColor(getResources().getColor(R.color.member_card_bg));
				tv_add_point_text.setText(R.string.member_level_fragment_tv_point2);
				}else{
				// Any other card (XA) gets grey styling and a disabled, blank toggle.
				tv_card_type.setText(R.string.member_level_fragment_tv_hk_xa);
				btn_change_top_msg.setClickable(false);
				btn_change_top_msg.setText("");
				btn_change_top_msg.setBackgroundColor(getResources().getColor(R.color.sub_title));
				view_member_card_layout.setBackgroundResource(R.drawable.velrarex_card_grey);
				color = getResources().getColor(R.color.greyishBrown);
				member_card.setCardBackgroundColor(getResources().getColor(R.color.light_grey));
				tv_add_point_text.setText(R.string.member_level_fragment_tv_point2);
			}
			tv_card_end_date.setVisibility(isXHB ? View.VISIBLE : View.GONE);
			tv_card_end_date_text.setVisibility(isXHB ? View.VISIBLE : View.GONE);
			tv_cardArea.setTextColor(color);
			tv_member_code_2.setTextColor(color);
			tv_add_point.setTextColor(color);
			tv_add_money.setTextColor(color);
			tv_card_end_date.setTextColor(color);
			tv_name.setTextColor(color);
			tv_card_type.setTextColor(color);
			tv_add_point_text.setTextColor(color);
			tv_add_money_text.setTextColor(color);
			tv_card_end_date_text.setTextColor(color);

			// Caps both values at the tier's thresholds so each ratio below stays within 0..1.
			int count = Integer.valueOf(MemberPoint.getLoginMemberPoint().getAddCount());
			int money = Double.valueOf(MemberPoint.getLoginMemberPoint().getAddMoney()).intValue();
			count = Math.min(count,isXH ? UPGRADE_XH_REQUIRED_COUNT: UPGRADE_XB_REQUIRED_COUNT);
			money = Math.min(money,isXH ? UPGRADE_XH_REQUIRED_AMOUNT: UPGRADE_XB_REQUIRED_AMOUNT);

			int xcount = isXH ? UPGRADE_XH_REQUIRED_COUNT: UPGRADE_XB_REQUIRED_COUNT;
			xcount = xcount == 0? 1:xcount;
			int xmoney = isXH ? UPGRADE_XH_REQUIRED_AMOUNT: UPGRADE_XB_REQUIRED_AMOUNT;
			xmoney = xmoney == 0? 1:xmoney;

			// show whichever progress (money or count) is further along
			if (!isXB || (float)money/xmoney>=(float)count/xcount)
			{
				clickCount = 0;
				showAddMoneyBar(isXH, isXB);
			}
			else
			{
				// Sets the click parity the same way a toggle tap showing the count bar would.
				clickCount = 1;
				showAddCountBar(isXB);
			}

			member_card.setVisibility(View.VISIBLE);
		}

		// setOnClickListener keeps only one listener per view, so calling setUpUI again replaces
		// these rather than adding more.
		tv_record_search.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				addFragment(MemberRecordFragment.newInstance());
			}
		});
		tv_record_add.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				addFragment(HomeScanFragment.newInstance(true, true));
			}
		});
	}

	/**
	 * 获取推荐码
	 */
	private void getUserRecommendCode() {
		// onResponse closes the loading dialog and stores Code only when both the response and its
		// data are non-null; otherwise shareCode keeps its previous value. onFailure keeps the
		// base handling.
		DefaultRetrofitCallback<UserRecommendCodeResponse> callback = new DefaultRetrofitCallback<UserRecommendCodeResponse>(null) {
			@Override
			public void onResponse(UserRecommendCodeResponse response) {
				closeLoadingDialog();
				if (response != null) {
					UserRecommendCodeResponse.UserRecommendCode recommendCode = response.getData();
					if (recommendCode != null) {
						shareCode = recommendCode.Code;
						LogUtils.debug("AAA","会员推荐码："+shareCode);
					}
				}
			}
			@Override
			public void onFailure(Call<UserRecommendCodeResponse> call, Throwable e) {
				super.onFailure(call, e);
			}
		};
		// The request carries only the API language; it is sent on a background thread and the
		// callback fills shareCode.
		RequestObject requestObject = new RequestObject(AppUtil.getApiLanguage());
		RetrofitSingleton.getService(callback).getUserRecommendCode(requestObject).enqueue(callback);
	}

}
