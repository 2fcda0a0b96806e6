/*
 * Binds MemberLevelFragment's annotated fields to views under a given root and wires the toggle
 * button to onClickChangeOnCard. The constructor looks up every view by id; ButterKnife's
 * findRequired calls throw if a view is missing or of the wrong type, so a layout must contain all
 * of them. unbind reverses the work by clearing every field and the click listener, and it may run
 * only once.
 */
package com.velrarex.main.member.login_after.level;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;

public class MemberLevelFragment_ViewBinding implements Unbinder
{
	private MemberLevelFragment target;

	/**
	 * Holds the toggle button so unbind can detach the click listener it set.
	 */
	private View view2131296379;

	public MemberLevelFragment_ViewBinding(final MemberLevelFragment target,
										   View source)
	{
		this.target = target;

		target.tv_record_search = Utils.findRequiredViewAsType(source, R.id.tv_record_search, "field 'tv_record_search'", TextView.class);
		target.tv_record_add = Utils.findRequiredViewAsType(source, R.id.tv_record_add, "field 'tv_record_add'", TextView.class);
		target.tv_member_code_2 = Utils.findRequiredViewAsType(source, R.id.tv_member_code_2, "field 'tv_member_code_2'", NotoSansTextView.class);
		target.iv_member_card_barcode = Utils.findRequiredViewAsType(source, R.id.iv_barcode_2, "field 'iv_member_card_barcode'", ImageView.class);
		target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
		target.tv_card_type = Utils.findRequiredViewAsType(source, R.id.tv_card_type, "field 'tv_card_type'", TextView.class);
		target.tv_add_point_text = Utils.findRequiredViewAsType(source, R.id.tv_add_point_text, "field 'tv_add_point_text'", TextView.class);
		target.tv_add_point = Utils.findRequiredViewAsType(source, R.id.tv_add_point, "field 'tv_add_point'", TextView.class);
		target.tv_add_money_text = Utils.findRequiredViewAsType(source, R.id.tv_add_money_text, "field 'tv_add_money_text'", TextView.class);
		target.tv_add_money = Utils.findRequiredViewAsType(source, R.id.tv_add_money, "field 'tv_add_money'", TextView.class);
		target.tv_card_end_date_text = Utils.findRequiredViewAsType(source, R.id.tv_card_end_date_text, "field 'tv_card_end_date_text'", TextView.class);
		target.tv_card_end_date = Utils.findRequiredViewAsType(source, R.id.tv_card_end_date, "field 'tv_card_end_date'", TextView.class);
		target.tv_cardArea = Utils.findRequiredViewAsType(source, R.id.tv_cardArea, "field 'tv_cardArea'", TextView.class);
		target.tv_top_msg = Utils.findRequiredViewAsType(source, R.id.tv_top_msg, "field 'tv_top_msg'", TextView.class);
		// A single lookup serves both the field and the click method, so the error message names
		// both if the id is missing.
		View view = Utils.findRequiredView(source, R.id.btn_change_top_msg, "field 'btn_change_top_msg' and method 'onClickChangeOnCard'");
		target.btn_change_top_msg = Utils.castView(view, R.id.btn_change_top_msg, "field 'btn_change_top_msg'", TextView.class);
		view2131296379 = view;
		// DebouncingOnClickListener drops taps that arrive in quick succession, so a fast double
		// tap does not advance clickCount twice.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onClickChangeOnCard();
			}
		});
		// Looked up as plain Views with no cast, since the fragment only reads and changes their
		// layout params.
		target.card_title_progress_left = Utils.findRequiredView(source, R.id.card_title_progress_left, "field 'card_title_progress_left'");
		target.card_title_progress_right = Utils.findRequiredView(source, R.id.card_title_progress_right, "field 'card_title_progress_right'");
		target.card_title_progress_done = Utils.findRequiredView(source, R.id.card_title_progress_done, "field 'card_title_progress_done'");
		target.view_member_card_layout = Utils.findRequiredView(source, R.id.view_member_card_layout, "field 'view_member_card_layout'");
		target.sv_background = Utils.findRequiredViewAsType(source,R.id.sv_background, "field 'sv_background'", ScrollView.class);
		target.member_card = Utils.findRequiredViewAsType(source,R.id.view_member_card, "field 'member_card'", CardView.class);
		target.btnShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'btnShare'", Button.class);
	}

	@Override
	public void unbind()
	{
		MemberLevelFragment target = this.target;
		// Clearing target first makes a second unbind call fail with IllegalStateException instead
		// of nulling the fields again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tv_record_search = null;
		target.tv_record_add = null;
		target.tv_member_code_2 = null;
		target.iv_member_card_barcode = null;
		target.tv_name = null;
		target.tv_card_type = null;
		target.tv_add_point_text = null;
		target.tv_add_point = null;
		target.tv_add_money_text = null;
		target.tv_add_money = null;
		target.tv_card_end_date_text = null;
		target.tv_card_end_date = null;
		target.tv_cardArea = null;
		target.tv_top_msg = null;
		target.btn_change_top_msg = null;
		target.card_title_progress_left = null;
		target.card_title_progress_right = null;
		target.card_title_progress_done = null;
		target.view_member_card_layout = null;
		target.sv_background = null;
		target.member_card = null;
		target.btnShare = null;
		// Detaching the listener stops the button from keeping the fragment reachable through its
		// anonymous listener.
		view2131296379.setOnClickListener(null);
		view2131296379 = null;
	}
}
