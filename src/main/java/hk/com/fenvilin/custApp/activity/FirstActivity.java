/*
 * Home screen with a left side drawer and five shortcut buttons, each of which opens WebActivity
 * on a hash route. onCreate inflates the layout, injects the annotated views, builds the drawer
 * adapter and then fills the drawer data. The drawer labels and jumpUrlList are filled side by
 * side, so label i and route i belong together. The adapter and onClick read the same jumpUrlList.
 * The buttons use fixed indexes 0 to 4, which exist only after initData has run.
 */
package hk.com.fenvilin.custApp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hk.com.fenvilin.custApp.R;
import hk.com.fenvilin.custApp.adapter.SideAdapter;
import hk.com.fenvilin.custApp.annotation.ViewHelper;
import hk.com.fenvilin.custApp.annotation.ViewInject;
import hk.com.fenvilin.custApp.base.BaseActivity;
import hk.com.fenvilin.custApp.configure.Constants;

import java.util.ArrayList;
import java.util.List;

public class FirstActivity
        extends BaseActivity
        implements View.OnClickListener {

    @ViewInject(id = R.id.first_tv)
    private TextView first_tv;
    @ViewInject(id = R.id.second_tv)
    private TextView second_tv;
    @ViewInject(id = R.id.third_tv)
    private TextView third_tv;
    @ViewInject(id = R.id.forth_tv)
    private TextView forth_tv;
    @ViewInject(id = R.id.fifth_tv)
    private TextView fifth_tv;

    @ViewInject(id = R.id.btn_changeLanguage, click = true)
    private RecyclerView btn_changeLanguage;

    @ViewInject(id = R.id.btn_side, click = true)
    private ImageView btn_side;
    @ViewInject(id = R.id.btn_first, click = true)
    private View btn_first;
    @ViewInject(id = R.id.btn_second, click = true)
    private View btn_second;
    @ViewInject(id = R.id.btn_third, click = true)
    private View btn_third;
    @ViewInject(id = R.id.btn_forth, click = true)
    private View btn_forth;
    @ViewInject(id = R.id.btn_fifth, click = true)
    private View btn_fifth;

    @ViewInject(id = R.id.drawerLayout)
    private DrawerLayout drawerLayout;
    @ViewInject(id = R.id.sideRecyclerView)
    private RecyclerView sideRecyclerView;

    /**
     * The adapter is built in initAdapter from sideData and jumpUrlList, and initData appends the
     * entries to these same list objects afterwards.
     */
    private SideAdapter sideAdapter;
    private List<String> sideData = new ArrayList<>();

    /**
     * Hash routes, index-aligned with sideData: index 0 is for btn_first, index 4 for btn_fifth.
     */
    private List<String> jumpUrlList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        // Injection must follow setContentView, because before it the activity has no view
        // hierarchy for the injected ids to resolve against.
        ViewHelper.inject(this);
        initView();

        // initAdapter must run before initData, because initData calls
        // sideAdapter.notifyDataSetChanged() and sideAdapter is null until initAdapter sets it.
        initAdapter();
        initData();
    }

    private void initAdapter() {
        sideAdapter = new SideAdapter(getContext(), sideData, jumpUrlList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        sideRecyclerView.setLayoutManager(linearLayoutManager);
        sideRecyclerView.setAdapter(sideAdapter);
    }

    private void initData() {
        // Each label is paired with the route appended right after it, which keeps the two lists
        // aligned. The labels go into sideData in one addAll, so the adapter is notified once for
        // all five rows.
        List<String> list = new ArrayList<>();
        list.add("產品");
        jumpUrlList.add("#/product");
        list.add("關於示例公司");
        jumpUrlList.add("#/aboutFT");
        list.add("推廣活動");
        jumpUrlList.add("#/hotSpread");
        list.add("聯絡我們");
        jumpUrlList.add("#/contactUs");
        list.add("登入");
        jumpUrlList.add("#/login");
        sideData.addAll(list);
        sideAdapter.notifyDataSetChanged();
    }

    private void initView() {
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public void onClick(View view) {

        Intent intent;
        // Each button sends the route at its fixed index under Constants.WEBURL. For example,
        // btn_third sends jumpUrlList.get(2), which is "#/hotSpread". Any other clicked id falls
        // through without action.
        switch (view.getId()) {
            case R.id.btn_side:
                // Toggles the left drawer: a press while it is open closes it, and a press while
                // it is closed opens it.
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
                break;

            case R.id.btn_first:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra(Constants.WEBURL, jumpUrlList.get(0));
                startActivity(intent);
                break;

            case R.id.btn_second:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra(Constants.WEBURL, jumpUrlList.get(1));
                startActivity(intent);
                break;

            case R.id.btn_third:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra(Constants.WEBURL, jumpUrlList.get(2));
                startActivity(intent);
                break;

            case R.id.btn_forth:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra(Constants.WEBURL, jumpUrlList.get(3));
                startActivity(intent);
                break;

            case R.id.btn_fifth:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra(Constants.WEBURL, jumpUrlList.get(4));
                startActivity(intent);
                break;
        }
    }

    /**
     * Starts at 0, so the current time is far above 3000 ms from it and the first back press
     * always takes the toast branch.
     */
    private long firstTime = 0;

    /**
     * Handles back; other keys do their normal job. A press more than 3000 ms after the last
     * recorded one shows the toast and consumes the key. A press within 3000 ms finishes the
     * activity. For example, presses at 10000 and 12500 exit, while presses at 10000 and 13500
     * only show the toast again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 3000) {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            firstTime = secondTime;
            return true;
        } else {
            // Resetting to 0 means a later back press starts the two-press sequence again with the
            // toast.
            firstTime = 0;
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
