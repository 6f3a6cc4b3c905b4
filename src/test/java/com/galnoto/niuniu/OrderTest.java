/*
 * Checks the order screen's state tabs, cancelling and confirming orders, and paging of orders and
 * favourites. Every test logs in first, then waits on list row counts, which fill as the server's
 * replies run on the main looper. Helper methods switch tabs, tap the first row and drive
 * pull-to-refresh and load-more, so each test reads as a sequence of expected row counts.
 */
package com.galnoto.niuniu;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galnoto.niuniu.api.ApiEngine;
import com.galnoto.niuniu.api.ApiService;
import com.galnoto.niuniu.ui.activity.ActivityMyLove;
import com.galnoto.niuniu.ui.activity.ActivityMyOrder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** My orders by state, cancelling and confirming receipt, and my favourites. */
public class OrderTest extends ShopTest {
    /**
     * Used to create orders and favourites on the server directly, before a screen loads them.
     */
    private final ApiService api = ApiEngine.getInstance().getApiService();
    private ActivityMyOrder orders;

    @Before
    public void logInFirst() {
        logIn();
    }

    /** The list of the order page at that tab, once it holds that many rows. */
    private ListView tab(int position, final int rows) throws Exception {
        ((ViewPager) orders.findViewById(R.id.viewPager)).setCurrentItem(position);
        idle();
        // The tag follows the form FragmentPagerAdapter gives its pages, built from the pager's
        // view id and the position.
        final View page = orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position).getView();
        final ListView list = page.findViewById(R.id.listView);
        // Rows must be laid out as well as counted, and the empty view must be shown exactly when
        // the list is empty, so a stale empty view fails the wait.
        waitFor(() -> list.getCount() == rows && (rows == 0 || list.getChildCount() > 0)
                && page.findViewById(R.id.empty_view).getVisibility() == (rows == 0 ? View.VISIBLE : View.GONE));
        return list;
    }

    private static void tap(ListView list, int id) {
        // Acts on the first visible row only, so the tab must show that order at its top.
        list.getChildAt(0).findViewById(id).performClick();
        idle();
    }

    @Test
    public void tabsListOrdersByStateAndCancelOrConfirmMovesThem() throws Exception {
        orders = start(ActivityMyOrder.class, null);
        // Two orders appear on tab 0; tab 1 holds one whose confirm button is hidden.
        tab(0, 2);
        ListView waiting = tab(1, 1);
        assertEquals(View.GONE, waiting.getChildAt(0).findViewById(R.id.text_ensure).getVisibility());
        tap(waiting, R.id.text_cancel);
        toast("取消订单操作成功");
        // A cancelled order leaves tab 1 and does not land on tab 3.
        tab(1, 0);
        tab(3, 0);
        ListView shipped = tab(2, 1);
        assertEquals(View.GONE, shipped.getChildAt(0).findViewById(R.id.text_cancel).getVisibility());
        tap(shipped, R.id.text_ensure);
        toast("确认收货操作成功，恭喜订单完成啦");
        // A confirmed order leaves tab 2 and moves to tab 3.
        tab(2, 0);
        tab(3, 1);
    }

    /** Pulls the list down from its top to page 1, then up from its tenth row for the rest. */
    private static void refreshThenLoadMore(final ListView list, View layout, final int rows) throws Exception {
        list.setSelection(0);
        idle();
        // A pull-down replaces the list with the first page, so the count falls back to 10
        // whatever it held before.
        pull(layout, 200);
        waitFor(() -> list.getCount() == 10);
        // Row 9 is the last of the first page, so the list cannot scroll down and the pull-up
        // loads more.
        list.setSelection(9);
        idle();
        pull(layout, -200);
        waitFor(() -> list.getCount() == rows);
    }

    @Test
    public void tabsKeepTheirTypesWhenRecreatedOrSetAgain() throws Exception {
        ActivityController<ActivityMyOrder> controller = Robolectric.buildActivity(ActivityMyOrder.class).setup();
        // After recreation tab 1 must still hold only its one order, not every order.
        orders = controller.recreate().get();
        tab(1, 1);
        // This controller was not made by start, so ShopTest would not destroy it.
        controller.pause().stop().destroy();

        List<Fragment> fragments = new ArrayList<>(Arrays.asList(new Fragment(), new Fragment()));
        ViewPagerTwoAdapter adapter = new ViewPagerTwoAdapter(null);
        // Setting the same data twice must leave two pages, not four.
        adapter.setdata(fragments, new String[]{"a", "b"});
        adapter.setdata(fragments, new String[]{"a", "b"});
        assertEquals(2, adapter.getCount());
    }

    @Test
    public void moreThanTenOrdersComeInPages() throws Exception {
        for (int i = 0; i < 11; i++) {
            // These 11 orders join the 2 already seeded, 13 in all, so tab 0 shows 10 and then 3
            // more.
            api.doOrderOne(5, 1, 1, "19.90").toBlocking().first();
        }
        orders = start(ActivityMyOrder.class, null);
        ListView all = tab(0, 10);
        all.setSelection(9);
        idle();
        // The list's parent is the layout that takes the pull.
        pull((View) all.getParent(), -200);
        tab(0, 13);
        // The pull-down then resets to 10 and loading again reaches 13, so refresh starts paging
        // over.
        refreshThenLoadMore(all, (View) all.getParent(), 13);
    }

    @Test
    public void favouritesComeInPagesOrShowTheEmptyView() throws Exception {
        ActivityMyLove none = start(ActivityMyLove.class, null);
        final View empty = none.findViewById(R.id.empty_view);
        // With no favourites yet, the screen shows only its empty view.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);

        for (int goodsId = 1; goodsId <= 12; goodsId++) {
            // Twelve favourites give a page of 10 and a second page of 2.
            api.doAddOrRemoveLove(goodsId, 1).toBlocking().first();
        }
        ActivityMyLove love = start(ActivityMyLove.class, null);
        final ListView list = love.findViewById(R.id.listView);
        waitFor(() -> list.getCount() == 10);
        list.setSelection(9);
        idle();
        pull(love.findViewById(R.id.smartRefreshLayout), -200);
        waitFor(() -> list.getCount() == 12);
        refreshThenLoadMore(list, love.findViewById(R.id.smartRefreshLayout), 12);
    }
}
