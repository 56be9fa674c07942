/*
 * Home screen with five shortcut buttons and a left slide-out menu, each opening a web page by its
 * route. onCreate binds the annotated views, then builds the menu adapter, then fills two parallel
 * lists: menu labels in sideData and routes in jumpUrlList. Both the menu and the buttons read
 * routes from jumpUrlList by index. onClick either starts WebActivity with the chosen route under
 * Constants.WEBURL or toggles the drawer. The back key needs two presses within three seconds to
 * close the screen.
 */
package com.dalvolia.custApp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvolia.custApp.R;
import com.dalvolia.custApp.adapter.SideAdapter;
import com.dalvolia.custApp.annotation.ViewHelper;
import com.dalvolia.custApp.annotation.ViewInject;
import com.dalvolia.custApp.configure.Constants;
import com.dalvolia.custApp.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *  新的首页
 *
 */
public class FirstActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(id = R.id.btn_fifth, click = true)
    private View btn_fifth;

    @ViewInject(id = R.id.btn_first, click = true)
    private View btn_first;

    @ViewInject(id = R.id.btn_second, click = true)
    private View btn_second;

    @ViewInject(id = R.id.btn_third, click = true)
    private View btn_third;

    @ViewInject(id = R.id.btn_forth, click = true)
    private View btn_forth;

    @ViewInject(id = R.id.fifth_tv)
    private TextView fifth_tv;

    @ViewInject(id = R.id.first_tv)
    private TextView first_tv;

    @ViewInject(id = R.id.second_tv)
    private TextView second_tv;

    @ViewInject(id = R.id.third_tv)
    private TextView third_tv;

    @ViewInject(id = R.id.forth_tv)
    private TextView forth_tv;

    @ViewInject(id = R.id.btn_side, click = true)
    private ImageView btn_side;

    @ViewInject(id = R.id.btn_changeLanguage, click = true)
    private RecyclerView btn_changeLanguage;

    @ViewInject(id = R.id.drawerLayout)
    private DrawerLayout drawerLayout;

    @ViewInject(id = R.id.sideRecyclerView)
    private RecyclerView sideRecyclerView;

    /**
     * Menu labels; entry i pairs with the route at index i of jumpUrlList.
     */
    private List<String> sideData = new ArrayList<>();

    /**
     * Routes in the order initData adds them: 0 product, 1 aboutFT, 2 hotSpread, 3 contactUs, 4
     * login. onClick reads fixed indexes from this list, so reordering initData changes which page
     * each button opens.
     */
    private List<String> jumpUrlList=new ArrayList<>();

    private SideAdapter sideAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first because the injected ids belong to it.
        setContentView(R.layout.activity_first);
        ViewHelper.inject(this);
        initView();
        // initAdapter must run before initData, because initData calls
        // sideAdapter.notifyDataSetChanged and sideAdapter is null until initAdapter sets it.
        initAdapter();
        initData();
    }

    /**
     * initAdapter
     */
    private void initAdapter() {
        // The adapter is given the same list objects that initData fills later, which is why a
        // notify call follows the fill.
        sideAdapter = new SideAdapter(getContext(),sideData,jumpUrlList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        sideRecyclerView.setLayoutManager(layoutManager);
        sideRecyclerView.setAdapter(sideAdapter);
    }

    /**
     * initData
     */
    private void initData() {

        List<String> sideDataTemp=new ArrayList<>();
        sideDataTemp.add("產品");
        jumpUrlList.add("#/product");

        sideDataTemp.add("關於富通");
        jumpUrlList.add("#/aboutFT");

        sideDataTemp.add("推廣活動");
        jumpUrlList.add("#/hotSpread");

        sideDataTemp.add("聯絡我們");
        jumpUrlList.add("#/contactUs");

        sideDataTemp.add("登入");
        jumpUrlList.add("#/login");

        // All labels are added at once and then one change notification is sent for the whole
        // batch.
        sideData.addAll(sideDataTemp);
        sideAdapter.notifyDataSetChanged();
    }

    /**
     * initView
     */
    private void initView() {

    }

    @Override
    public Activity getContext() {
        return this;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_fifth:
                Intent fithIntent=new Intent(this,WebActivity.class);
                // The fifth button takes index 4, which is "#/login" given the order in initData.
                fithIntent.putExtra(Constants.WEBURL,jumpUrlList.get(4));
                startActivity(fithIntent);
                break;
            case R.id.btn_first:
                Intent firstIntent=new Intent(this,WebActivity.class);
                firstIntent.putExtra(Constants.WEBURL,jumpUrlList.get(0));
                startActivity(firstIntent);
                break;
            case R.id.btn_forth:
                Intent forthIntent=new Intent(this,WebActivity.class);
                forthIntent.putExtra(Constants.WEBURL,jumpUrlList.get(3));
                startActivity(forthIntent);
                break;
            case R.id.btn_second:
                Intent secondIntent=new Intent(this,WebActivity.class);
                secondIntent.putExtra(Constants.WEBURL,jumpUrlList.get(1));
                startActivity(secondIntent);
                break;
            case R.id.btn_third:
                Intent thirdIntent=new Intent(this,WebActivity.class);
                thirdIntent.putExtra(Constants.WEBURL,jumpUrlList.get(2));
                startActivity(thirdIntent);
                break;
            case R.id.btn_side:
                // The same side button opens the left drawer when it is closed and closes it when
                // it is open.
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
                break;
        }
    }

    /**
     * Time of the last back press that showed the exit toast; 0 means there is no pending press.
     */
    private long firstTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        long tempTime = System.currentTimeMillis();
        // With firstTime at 0, the first press always shows the toast. For example, a press at
        // 10000 ms stores 10000; a press at 12000 ms gives 2000, which is not above 3000, so the
        // screen finishes and firstTime is reset.
        if (tempTime - firstTime > 3000) {
            Toast.makeText(FirstActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
            firstTime = tempTime;
            return true;
        } else {
            firstTime = 0;
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


}
