/*
 * First-run guide: a ViewPager of four GuideItemFragment pages with a circle indicator, whose
 * image set depends on the build's NET value. The open button scales in on the last page and
 * scales out when the user leaves it. Tapping it records that the guide was seen and swaps the
 * activity's container over to FragmentSplash. The view fields are filled by ViewHelper.inject in
 * onCreateView, which the pager setup in onActivityCreated relies on.
 */
package hk.com.fenvilin.custApp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import hk.com.fenvilin.custApp.BuildConfig;
import hk.com.fenvilin.custApp.R;
import hk.com.fenvilin.custApp.adapter.GuideViewPagerAdapter;
import hk.com.fenvilin.custApp.anim.AnimationUtils;
import hk.com.fenvilin.custApp.annotation.ViewHelper;
import hk.com.fenvilin.custApp.annotation.ViewInject;
import hk.com.fenvilin.custApp.preference.ConfigName;
import hk.com.fenvilin.custApp.preference.PreferenceManager;

/**
 * 导航
 */
public class SplashGuideFragment extends Fragment implements View.OnClickListener {

    @ViewInject(id = R.id.vp_pager)
    private ViewPager mViewPager;
    @ViewInject(id = R.id.indicator)
    private CirclePageIndicator mIndicator;
    /**
     * Marked click = true, matching the tv_open case handled in onClick.
     */
    @ViewInject(click = true, id = R.id.tv_open)
    private TextView tv_open;
    @ViewInject(click = true, id = R.id.tv_skip)
    private TextView tv_skip;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        ViewHelper.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With skip hidden, the open button on the last page is the only way out of the guide.
        tv_skip.setVisibility(View.GONE);

        int pic1, pic2, pic3, pic4;

        // 按构建环境选择引导图
        switch (BuildConfig.NET) {
            // NET values 0, 3, 5 and 6 share the default image set.
            case 0:
            case 3:
            case 5:
            case 6:
                pic1 = R.mipmap.guide_01;
                pic2 = R.mipmap.guide_02;
                pic3 = R.mipmap.guide_03;
                pic4 = R.mipmap.guide_04;
                break;
            // NET values 1 and 4 use the pre image set.
            case 4:
            case 1:
                pic1 = R.mipmap.guide_pre_01;
                pic2 = R.mipmap.guide_pre_02;
                pic3 = R.mipmap.guide_pre_03;
                pic4 = R.mipmap.guide_pre_04;
                break;
            // NET value 2 uses the pro image set.
            case 2:
                pic1 = R.mipmap.guide_pro_01;
                pic2 = R.mipmap.guide_pro_02;
                pic3 = R.mipmap.guide_pro_03;
                pic4 = R.mipmap.guide_pro_04;
                break;
            // Any other NET value leaves every id at 0, which the check below treats as no guide.
            default:
                pic1 = 0;
                pic2 = 0;
                pic3 = 0;
                pic4 = 0;
                break;
        }

        // With an unknown NET value the pager gets no adapter, so no pages are shown.
        if (pic1 == 0 || pic2 == 0 || pic3 == 0 || pic4 == 0) {
            return;
        }
        // Text ids are passed along, but GuideItemFragment displays only the image.
        final Fragment[] fragments = new Fragment[]{
                GuideItemFragment.newInstance(pic1, R.string.guide_01),
                GuideItemFragment.newInstance(pic2, R.string.guide_02),
                GuideItemFragment.newInstance(pic3, R.string.guide_03),
                GuideItemFragment.newInstance(pic4, R.string.guide_03)};

        // The child manager ties the page fragments to this fragment's lifecycle.
        FragmentManager fragmentManager = getChildFragmentManager();
        mViewPager.setAdapter(new GuideViewPagerAdapter(fragmentManager, fragments));
        mIndicator.setViewPager(mViewPager);
        // setViewPager makes the indicator the pager's page listener, so page events are received
        // through the indicator.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 显示开启按钮动画效果
                if (position == fragments.length - 1) { // 最后一页
                    // Makes the button visible and scales it from 0 to 1 on both axes over 300 ms;
                    // with four pages this happens at position 3.
                    AnimationUtils.startScaleAnimation(300, tv_open, View.VISIBLE, 0, 1.0f, 0, 1.0f);
                } else {
                    // 隐藏开启按钮动画效果
                    if (tv_open.getVisibility() == View.VISIBLE) {
                        AnimationUtils.startScaleAnimation(300, tv_open, View.GONE, 1.0f, 0, 1.0f, 0);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_open:
                //开启应用
                PreferenceManager.setBoolean(ConfigName.IS_GUID, true);
                FragmentSplash welcomeFragment = new FragmentSplash();
                // Replaces this guide in R.id.container, so the splash countdown then leads on to
                // MainActivity.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, welcomeFragment)
                        .commit();
                break;
        }
    }
}
