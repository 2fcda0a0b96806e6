/*
 * Holds the app-wide map from each main menu section to a MainMenu carrying its title string, icon
 * drawable and fragment factory. MyApplication.onCreate calls init, which goes to initMenu.
 * initMenu clears the map and puts the entries in the order home, category, redeem, personal,
 * member. Because it clears first, calling it again still leaves exactly those five entries.
 */
package com.velrarex.common;

import com.velrarex.common.model.non_api_object.MainMenu;
import com.velrarex.hk.R;
import com.velrarex.lib.wrapper.IndexedLinkedHashMap;
import com.velrarex.main.category.CategoryFragment;
import com.velrarex.main.home.HomeFragment;
import com.velrarex.main.member.login_after.MemberFragment;
import com.velrarex.main.personal.PersonalVisitorFragment;
import com.velrarex.main.redeem.RedeemFragment;

public class Constant {

    /**
     * Static and mutable, shared by every reader, and empty until init runs.
     */
    public static IndexedLinkedHashMap<MainMenu.Menu, MainMenu> MAP_SECTION_FRAGMENT
            = new IndexedLinkedHashMap<MainMenu.Menu, MainMenu>();

    public static void init() {

        initMenu();
    }

    public static void initMenu() {
        // Clearing first means a repeated call does not grow the map beyond these five entries.
        MAP_SECTION_FRAGMENT.clear();

        // A fresh MainMenu is made for each section. Reusing one object would leave every key
        // pointing at the values written last.
        MainMenu mainMenu = new MainMenu();
        mainMenu.section = MainMenu.Menu.HOME;
        mainMenu.title_res = R.string.home_fragment_title;
        mainMenu.icon_res = R.drawable.menu_home_selector;
        mainMenu.fragmentFactory = HomeFragment.getFragmentFactory();
        MAP_SECTION_FRAGMENT.put(mainMenu.section, mainMenu);

        mainMenu = new MainMenu();
        mainMenu.section = MainMenu.Menu.CATEGORY;
        mainMenu.title_res = R.string.category_fragment_title;
        mainMenu.icon_res = R.drawable.menu_category_selectoer;
        mainMenu.fragmentFactory = CategoryFragment.getFragmentFactory();
        MAP_SECTION_FRAGMENT.put(mainMenu.section, mainMenu);

        mainMenu = new MainMenu();
        mainMenu.section = MainMenu.Menu.REDEEM;
        mainMenu.title_res = R.string.redeem_fragment_title;
        mainMenu.icon_res = R.drawable.menu_exchange_selector;
        mainMenu.fragmentFactory = RedeemFragment.getFragmentFactory();
        MAP_SECTION_FRAGMENT.put(mainMenu.section, mainMenu);

        mainMenu = new MainMenu();
        mainMenu.section = MainMenu.Menu.PERSONAL;
        mainMenu.title_res = R.string.personal_fragment_title;
        mainMenu.icon_res = R.drawable.menu_personal_selector;
        mainMenu.fragmentFactory = PersonalVisitorFragment.getFragmentFactory();
        MAP_SECTION_FRAGMENT.put(mainMenu.section, mainMenu);

        mainMenu = new MainMenu();
        mainMenu.section = MainMenu.Menu.MEMBER;
        mainMenu.title_res = R.string.member_fragment_title;
        mainMenu.icon_res = R.drawable.menu_member_selector;
        mainMenu.fragmentFactory = MemberFragment.getFragmentFactory();
        MAP_SECTION_FRAGMENT.put(mainMenu.section, mainMenu);

    }
}
