/*
 * Shows one guide page: newInstance packs an image resource id into the arguments, onCreateView
 * inflates the layout and binds the annotated ImageView, and onActivityCreated then sets the image
 * from the arguments.
 */
package com.dalvolia.custApp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvolia.custApp.R;
import com.dalvolia.custApp.annotation.ViewHelper;
import com.dalvolia.custApp.annotation.ViewInject;

public class GuideItemFragment extends Fragment {
    @ViewInject(id = R.id.iv_guide_head)
    private ImageView iv_guide_head;

    /**
     * @param imageId   图片资源
     * @param contextId 文字
     * @return GuideItemFragment
     */
    public static Fragment newInstance(int imageId, int contextId) {
        // 调用构造函数实例化
        Bundle args = new Bundle();
        // The "image" key must match the key that initView reads back.
        args.putInt("image", imageId);
        args.putInt("str", contextId);
        Fragment fragment = new GuideItemFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide_item, container, false);
        // Binding must happen here, before onActivityCreated, because initView uses iv_guide_head.
        ViewHelper.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        Bundle bundle = getArguments();
        // A fragment built without newInstance has no arguments, so it keeps the layout's default
        // image.
        if (bundle != null) {
            //绑定图片到ImageView
            iv_guide_head.setImageResource(bundle.getInt("image"));
        }
    }
}
