/*
 * Hosts two product lists in a two-page ViewPager, with a tab strip and a banner image above it.
 * Tab clicks move the pager, and swipes reach onPageSelected; both keep the tab colors in step,
 * but only onPageSelected swaps the banner. The adapter creates each child page once and keeps it
 * in a field. refresh, called on every resume, asks whichever children exist to reload.
 */
package com.peltatia.whale.controller.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltatia.whale.R;

public class MainProductFragment extends Fragment {
	/**
	 * These stay null until the pager first asks the adapter for that page, and refresh skips null
	 * ones.
	 */
	private Product1ChildFragmentOld product1ChildFragment = null;
	private Product2ChildFragmentOld product2ChildFragment = null;

    private View tab1Bar;
    private View tab2Bar;
	private TextView tab1;
	private TextView tab2;
	private ViewPager pager;
	private ImageView mIv_banner;
	private MainProductPagerAdapter pagerAdapter;
	/**
	 * The system recreates fragments through a public no-argument constructor.
	 */
	public MainProductFragment() {
		super();
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_product, container, false);

        tab1Bar = view.findViewById(R.id.tab1_bar);
        tab2Bar = view.findViewById(R.id.tab2_bar);
		tab1 = (TextView) view.findViewById(R.id.tab1);
		tab2 = (TextView) view.findViewById(R.id.tab2);
		pager = (ViewPager) view.findViewById(R.id.pager);
		mIv_banner = (ImageView) view.findViewById(R.id.iv_banner);
		tab1.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				pager.setCurrentItem(0);
                // setCurrentItem on the page already shown fires no onPageSelected, so the tab
                // colors are also set here directly.
                setTabSelected(0);
			}
		});
		tab2.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				pager.setCurrentItem(1);
                setTabSelected(1);
			}
		});
        // The adapter uses the child fragment manager, so the child pages belong to this fragment
        // and their views are made again with its view.
        pagerAdapter = new MainProductPagerAdapter(getChildFragmentManager());

		pager.setAdapter(pagerAdapter);
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int state) {
			}

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			// The banner changes only here, on a page change: page 0 shows banner_invest1 and page
			// 1 shows banner_invest2.
			public void onPageSelected(int position) {
                setTabSelected(position);
				if(position == 0){
					mIv_banner.setBackgroundResource(R.mipmap.banner_invest1);
				}
				if(position == 1){
					mIv_banner.setBackgroundResource(R.mipmap.banner_invest2);
				}
			}
		});
		return view;
	}

    /**
     * Index 0 selects the first tab and any other index selects the second. The selected tab gets
     * a blue bar and blue text, the other a grey bar and dark grey text. Colors are read through
     * getActivity(), so the fragment must be attached when this is called.
     */
    void setTabSelected(int tabIndex) {
        if (tabIndex == 0) {
            tab1Bar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blue));
            tab2Bar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.grey));
            tab1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
            tab2.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_dark));
        } else {
            tab1Bar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.grey));
            tab2Bar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blue));
            tab1.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_dark));
            tab2.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
        }
    }

	@Override
	public void onResume() {
		super.onResume();

        // Each child also calls its own refresh in its onResume.
        refresh();
	}	

    public void refresh() {
        if (product1ChildFragment != null) {
            product1ChildFragment.refresh();
        }
        if (product2ChildFragment != null) {
            product2ChildFragment.refresh();
        }
    }
    private class MainProductPagerAdapter extends FragmentStatePagerAdapter {
        public MainProductPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Each child is created on first request and cached in the outer fields so refresh can
         * reach it. Later requests return that same instance, and any position other than 0 gets
         * the second child.
         */
        public Fragment getItem(int position) {
            if (position == 0) {
                if (product1ChildFragment == null)
                    product1ChildFragment = new Product1ChildFragmentOld();
            } else if (position == 1) {
                if (product2ChildFragment == null)
                    product2ChildFragment = new Product2ChildFragmentOld();
            }

            return position == 0 ? product1ChildFragment : product2ChildFragment;
        }

        public int getCount() {
            // Two pages, matching the two tabs and the two cached children.
            return 2;
        }
    }
}
