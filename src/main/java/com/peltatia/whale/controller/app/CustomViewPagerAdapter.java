/*
 * Supplies a view pager with three fixed tabs: the old main page, the product page and the "mine"
 * page. All three fragments are created once in the constructor and returned by position.
 */
package com.peltatia.whale.controller.app;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.peltatia.whale.controller.main.MainFragmentOld;
import com.peltatia.whale.controller.main.MainProductFragment;
import com.peltatia.whale.ui.fragment.MineFragment;
import com.peltatia.whale.ui.fragment.MineFragment_;

public class CustomViewPagerAdapter extends FragmentPagerAdapter {
	public final MainFragmentOld mainFragment;
	public final MainProductFragment mainProductFragment;
	public final MineFragment mMineFragment;//Fragment使用builder创建

	public CustomViewPagerAdapter(FragmentManager fm) {
		super(fm);
		mainFragment = new MainFragmentOld();
		mainProductFragment = new MainProductFragment();

		// MineFragment is built through the generated MineFragment_ builder, not with new.
		mMineFragment = new MineFragment_().builder().build();
	}

	@Override
	public int getCount() {
		// Must match the cases in getItem: positions 0 to 2.
		return 3;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment f = null;

		switch (position) {
		case 0:
			f = mainFragment;
			break;
		case 1:
			f = mainProductFragment;
			break;
		case 2:
			f = mMineFragment;
			break;

		// Any position outside 0 to 2 returns null.
		default:
			break;
		}
		return f;
	}

}
