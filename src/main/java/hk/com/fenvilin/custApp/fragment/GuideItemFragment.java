/*
 * One guide page that shows a single image whose resource id comes from the arguments bundle.
 * newInstance packs the image and a string resource id, onCreateView inflates the layout and
 * injects iv_guide_head, and onActivityCreated sets the image. The "str" argument is stored but
 * not read here.
 */
package hk.com.fenvilin.custApp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import hk.com.fenvilin.custApp.R;
import hk.com.fenvilin.custApp.annotation.ViewHelper;
import hk.com.fenvilin.custApp.annotation.ViewInject;

public class GuideItemFragment extends Fragment {
    @ViewInject(id = R.id.iv_guide_head)
    private ImageView iv_guide_head;

    /**
     * The keys "image" and "str" must match the ones read in initView.
     */
    public static Fragment newInstance(int image, int str) {
        Bundle bundle = new Bundle();
        bundle.putInt("image", image);
        bundle.putInt("str", str);
        Fragment itemFragment = new GuideItemFragment();
        itemFragment.setArguments(bundle);
        return itemFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide_item, container, false);
        ViewHelper.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();

    }

    private void initView() {
        Bundle argumentBundle = getArguments();
        // A fragment created without newInstance has no arguments and keeps the layout's own
        // image.
        if (null != argumentBundle) {
            iv_guide_head.setImageResource(argumentBundle.getInt("image"));
        }
    }

}
