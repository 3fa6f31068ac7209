/*
 * Shows a full-screen, three-page introduction with a circle indicator bound to the pager.
 * GuidePagerAdapter inflates a fresh page for each position and sets that position's image. On the
 * last page it reveals a fading launch button. Pressing it stores the guide as seen, opens login
 * and closes this screen.
 */
package com.peltatia.whale.ui.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.peltatia.whale.R;
import com.peltatia.whale.data.Utility;
import com.peltatia.whale.ui.UiHelper;
import com.peltatia.whale.ui.ViewPagerIndicator.CirclePageIndicator;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_guide)
public class GuideActivity extends BaseActivity {

    @ViewById
    CirclePageIndicator cpi_guide_pager_indicator;
    @ViewById
    ViewPager vp_guide;


    private Animation animation;


    @Override
    protected String setToolBarTitle() {
        // A null title is turned into an empty string by init.
        return null;
    }

    @Override
    protected boolean isSetToolBarIcon() {
        // Returning false lets init add the back arrow, if the guide layout has a toolbar.
        return false;
    }

    @Override
    protected void initViewData() {

        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Loaded before the adapter is set, because instantiateItem starts this animation on the
        // last page.
        animation = AnimationUtils.loadAnimation(this,
                R.anim.fade_in);

        vp_guide.setAdapter(new GuidePagerAdapter(mActivity));
        cpi_guide_pager_indicator.setViewPager(vp_guide);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void OtherOperates() {

    }


    /**
     * An inner class so it can use the activity's layout inflater, animation and mActivity.
     */
    class GuidePagerAdapter extends PagerAdapter {
        Context mContext;
        /**
         * The page count is this array's length. Adding an image adds a page and moves the launch
         * button onto the new last page.
         */
        int[] mGuideImages = new int[]{
                R.mipmap.guide_1,
                R.mipmap.guide_2,
                R.mipmap.guide_3
        };

        GuidePagerAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return mGuideImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = getLayoutInflater().inflate(R.layout.view_guide_launch, null);
            //当前view是处于引入的根布局中，引入那里，findViewById只是把检索引入标签中的布局，而addView以后会添加进去 所以要用view去findViewById，这样就不需要别个地方去找了
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_guide_page);
            imageView.setBackgroundResource(mGuideImages[position]);
            // With three images only position 2 shows the button, and every other page hides it.
            if (position == getCount() - 1) {

                Button launch = (Button) view.findViewById(R.id.bt_guide_launch);
                launch.setVisibility(View.VISIBLE);
                // Clearing first makes the fade restart each time the last page is created again.
                launch.clearAnimation();
                launch.startAnimation(animation);
                launch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stored before leaving so that the guide is recorded as seen.
                        Utility.storePref("isFirstEnter", false);
                        UiHelper.startLoginActivity(mActivity);
                        finish();
                    }
                });
            } else
                view.findViewById(R.id.bt_guide_launch).setVisibility(View.GONE);
            // The page must be added to the container before returning. destroyItem removes that
            // same view.
            container.addView(view);
            return view;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
