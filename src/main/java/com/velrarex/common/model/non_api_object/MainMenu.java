/*
 * Plain mutable holder for one main-menu entry, pairing a Menu section with int title and icon
 * resources and a _MainFragment.FragmentFactory.
 */
package com.velrarex.common.model.non_api_object;

import com.velrarex.main._MainFragment;

public class MainMenu {

    public enum Menu{
        HOME,
        CATEGORY,
        REDEEM,
        PERSONAL,
        MEMBER
    }

    public Menu section;
    public int title_res;
    public int icon_res;
    public _MainFragment.FragmentFactory fragmentFactory;

}
