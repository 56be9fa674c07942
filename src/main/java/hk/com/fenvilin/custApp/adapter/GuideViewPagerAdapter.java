package hk.com.fenvilin.custApp.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * 引导页适配器：每页是数组里的一个 Fragment，只有当前页进入 RESUMED
 */
public class GuideViewPagerAdapter extends FragmentPagerAdapter {
    private final Fragment[] fragments;

    public GuideViewPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
