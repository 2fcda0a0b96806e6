/*
 * Shows a tabbed category browser: a row of tab titles above a ViewPager, with one page per main
 * type. init reads the main type names and seven subtype string arrays from resources. It turns
 * each subtype array into TagApiObject entries whose ids join a fixed group prefix with a counter
 * that starts at 1. The pager adapter gives each page the tag list at the same position, and the
 * indicator reads the same names list, so the two lists must stay in the same order. Selecting a
 * page clears the static search call held by CategoryShopSubFragment.
 */
package com.velrarex.main.category;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velrarex.common.model.non_api_object.TagApiObject;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;
import com.velrarex.main._MainFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class CategoryFragment extends _MainFragment {

	MagicIndicator layout_tab;
	ViewPager viewPager;
	/**
	 * Tab titles, one per page; the pager adapter and the indicator both take their counts from
	 * this list.
	 */
	List<String> list = new ArrayList<>();
	/**
	 * Subtype tags per page, in the same order as list. getItem fetches from it by page position,
	 * so list must not have more entries than the seven that init adds.
	 */
	List<List<TagApiObject>> tagList = new ArrayList<>();

	/**
	 * Returns a factory that builds a new CategoryFragment through newInstance on every
	 * getFragment call.
	 */
	public static _MainFragment.FragmentFactory getFragmentFactory(){
		return new FragmentFactory() {
			@Override
			public _MainFragment getFragment() {
				return newInstance();
				}
			};
	}

	public static _MainFragment newInstance() {
		_MainFragment fragment = new CategoryFragment();
		return fragment;
	}
	
	@Override
	protected boolean showMenu() {
		return true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are looked up before init runs, because init uses viewPager and layout_tab.
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.category_shop_fragment, null);
		findViewById(view);
		init();
		return view;
	}
	
	protected void findViewById(ViewGroup view){
		layout_tab = view.findViewById(R.id.layout_tab);
		viewPager = view.findViewById(R.id.viewpager);
	}
	
	protected void init(){
		List<String> subClass;
		
		list.addAll(Arrays.asList(getResources().getStringArray(R.array.book_main_type)));
		
		List<TagApiObject> chinese = new ArrayList<>();
		subClass = Arrays.asList(getResources().getStringArray(R.array.chinese_book_sub_type));
		// Ids pair the group prefix with a counter starting at 1, so the third Chinese subtype
		// becomes tag "1.3"; CategoryShopSubFragment later checks these prefixes.
		for(int i = 0, c = 1; i < subClass.size(); i++, c++){
			chinese.add(new TagApiObject("1." + c, subClass.get(i)));
		}
		
		List<TagApiObject> foreign = new ArrayList<>();
		subClass = Arrays.asList(getResources().getStringArray(R.array.foreign_book_sub_type));
		for(int i = 0, c = 1; i < subClass.size(); i++, c++){
			foreign.add(new TagApiObject("2." + c, subClass.get(i)));
		}
		
		List<TagApiObject> child = new ArrayList<>();
		subClass = Arrays.asList(getResources().getStringArray(R.array.child_sub_type));
		for(int i = 0, c = 1; i < subClass.size(); i++, c++){
			child.add(new TagApiObject("4." + c, subClass.get(i)));
		}
		
		List<TagApiObject> audio = new ArrayList<>();
		subClass = Arrays.asList(getResources().getStringArray(R.array.audio_sub_type));
		for(int i = 0, c = 1; i < subClass.size(); i++, c++){
			audio.add(new TagApiObject("5." + c, subClass.get(i)));
		}
		
		List<TagApiObject> stationery = new ArrayList<>();
		subClass = Arrays.asList(getResources().getStringArray(R.array.stationery_sub_type));
		for(int i = 0, c = 1; i < subClass.size(); i++, c++){
			stationery.add(new TagApiObject("6." + c, subClass.get(i)));
		}
		
		List<TagApiObject> life = new ArrayList<>();
		subClass = Arrays.asList(getResources().getStringArray(R.array.life_sub_type));
		for(int i = 0, c = 1; i < subClass.size(); i++, c++){
			life.add(new TagApiObject("7." + c, subClass.get(i)));
		}
		
		List<TagApiObject> food = new ArrayList<>();
		subClass = Arrays.asList(getResources().getStringArray(R.array.food_sub_type));
		for(int i = 0, c = 1; i < subClass.size(); i++, c++){
			food.add(new TagApiObject("8." + c, subClass.get(i)));
		}
		
		// The insertion order decides which page gets which subtypes, and it must follow the order
		// of book_main_type.
		tagList.add(chinese);
		tagList.add(foreign);
		tagList.add(child);
		tagList.add(audio);
		tagList.add(stationery);
		tagList.add(life);
		tagList.add(food);

		// Keeps one page on either side of the current page alive.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(new Adapter(getChildFragmentManager()));
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageSelected(int position) {
				// Clears the static call reference that all sub pages share whenever another page
				// is chosen; each page's own activeCall is left as it is.
				CategoryShopSubFragment.searchResponseCall = null;
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		setUpIndicator();
	}
	
	private void setUpIndicator(){
		final CommonNavigator commonNavigator = new CommonNavigator(context);
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {
			
			@Override
			public int getCount() {
				return list.size();
			}
			
			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				// Each title fades between sub_title and the accent colour as the pager scrolls,
				// and tapping a title jumps the pager to that index.
				SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
				simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.sub_title));
				simplePagerTitleView.setSelectedColor(Color.parseColor("#a58662"));
				simplePagerTitleView.setText(list.get(index));
				simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						viewPager.setCurrentItem(index);
					}
				});
				return simplePagerTitleView;
			}
			
			@Override
			public IPagerIndicator getIndicator(Context context) {
				// lineBase is only read for its default line width. The indicator that is returned
				// uses that width plus 20, converted with dip2px to pixels, with rounded ends.
				LinePagerIndicator lineBase = new LinePagerIndicator(context);
				lineBase.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
				indicator.setRoundRadius(5);
				indicator.setLineWidth(UIUtil.dip2px(context, lineBase.getLineWidth() + 20));
				indicator.setColors(Color.parseColor("#a58662"));
				return indicator;
			}
		});
		layout_tab.setNavigator(commonNavigator);
		
		// Links pager scroll events to the indicator, so the line and the title colours follow
		// swipes.
		ViewPagerHelper.bind(layout_tab, viewPager);
		
		// Title views are read back after setNavigator has attached the navigator. The cast holds
		// because ColorTransitionPagerTitleView is a TextView.
		for(int i = 0; i < list.size(); i++){
			TextView textView = (TextView) commonNavigator.getPagerTitleView(i);
			textView.setTypeface(NotoSansTextView.regularTypeface);
		}
	}
	
	/**
	 * Builds one CategoryShopSubFragment per main type and passes it that type's tag list.
	 */
	class Adapter extends FragmentPagerAdapter{
		public Adapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public int getCount() {
			return list.size();
		}
		
		@Override
		public Fragment getItem(int position) {
			return CategoryShopSubFragment.newInstance(tagList.get(position));
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return list.get(position);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are kept instead of being destroyed.
		}
	}
}
