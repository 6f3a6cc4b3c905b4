/*
 * Drives the main screen, the home page, the category grid, the goods list and search against the
 * shop server reset by ShopTest, with the user logged in before each test. Each test clicks or
 * drags views, idles the main looper so replies and posted work run, then checks which rows,
 * texts, toasts or started intents result. The shared main activity comes from start, so ShopTest
 * destroys it after the test.
 */
package com.galnoto.niuniu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galnoto.niuniu.api.ApiEngine;
import com.galnoto.niuniu.bean.Goods;
import com.galnoto.niuniu.fragment.FragmentCar;
import com.galnoto.niuniu.fragment.FragmentHome;
import com.galnoto.niuniu.fragment.FragmentType;
import com.galnoto.niuniu.ui.activity.ActivityCommonList;
import com.galnoto.niuniu.ui.activity.ActivityGoodsDetail;
import com.galnoto.niuniu.ui.activity.ActivityMain;
import com.galnoto.niuniu.ui.activity.ActivityMyLove;
import com.galnoto.niuniu.ui.activity.ActivityMyOrder;
import com.galnoto.niuniu.ui.activity.ActivitySearch;
import com.youth.banner.Banner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The main screen's tabs, the home page, the category grid, the goods list and search. */
public class HomeTest extends ShopTest {
    private ActivityMain main;

    @Before
    public void openMain() {
        logIn();
        main = start(ActivityMain.class, null);
    }

    /**
     * Collects the goods names in adapter order and skips null items, so the list can be shorter
     * than getCount; a non-null item that is not Goods throws ClassCastException.
     */
    private static List<String> names(AdapterView<?> view) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            Object item = view.getAdapter().getItem(i);
            if (item != null) {
                names.add(((Goods) item).getName());
            }
        }
        return names;
    }

    @Test
    public void tabsSwitchPagesAndTheCarShortcutSelectsTheCart() {
        // The home page counts as gone once its fragment is hidden or absent, because page returns
        // null in both cases.
        click(main, R.id.tab_type);
        assertNull(page(main, FragmentHome.class));
        assertEquals(16, ((AdapterView<?>) page(main, FragmentType.class).findViewById(R.id.right)).getCount());
        click(main, R.id.tab_home);
        // The cart shortcut on the home page must also select the cart tab and hide the category
        // page, not only show the cart.
        page(main, FragmentHome.class).findViewById(R.id.lin_car).performClick();
        idle();
        assertTrue(main.findViewById(R.id.tab_car).isSelected());
        assertTrue(page(main, FragmentCar.class) != null && page(main, FragmentType.class) == null);
    }

    @Test
    public void homeShowsHotGoodsFlashSaleBannerCountdownAndShortcuts() throws Exception {
        View home = page(main, FragmentHome.class);
        final ListView list = home.findViewById(R.id.listView);
        // Waits for the server's reply to fill at least two rows before checking the first two
        // names.
        waitFor(() -> list.getAdapter().getCount() > 1);
        assertEquals(Arrays.asList("农夫山泉饮用天然水", "可口可乐"), names(list).subList(0, 2));
        assertEquals(Arrays.asList("金龙鱼调和油", "北京方便面", "青岛啤酒", "果粒橙", "每日坚果", "原味薯片"),
                names((AdapterView<?>) home.findViewById(R.id.gridView)));

        // One idle second is one countdown tick, so the shown time drops by exactly one second,
        // 23:55:25 to 23:55:24.
        assertEquals("23:55:25", text(home, R.id.RushBuyCountDownTimerView));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("23:55:24", text(home, R.id.RushBuyCountDownTimerView));

        // With no time advanced the banner still shows position 0, so the tap reports the first
        // picture's goods.
        home.findViewById(R.id.banner).performClick();
        assertEquals(16, shadowOf(main).getNextStartedActivity().getIntExtra("goodsId", 0));
        int[] shortcuts = {R.id.lin_all, R.id.lin_love, R.id.lin_order, R.id.btn_search};
        Class<?>[] screens = {ActivityCommonList.class, ActivityMyLove.class, ActivityMyOrder.class, ActivitySearch.class};
        // getNextStartedActivity consumes each intent, so every pass reads only the one its own
        // click started; none of the four shortcuts may pass a keyword.
        for (int i = 0; i < shortcuts.length; i++) {
            home.findViewById(shortcuts[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertFalse(intent.hasExtra("keyword"));
        }
    }

    @Test
    public void homeShowsTheBannerAgainAfterItsViewIsRecreated() {
        Fragment home = fragment(main, FragmentHome.class);
        // Detaching and attaching again destroys and rebuilds the fragment's view, so the banner
        // found afterwards is a new view that must be started again.
        main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        // Two delays give two turns, 0 to 1 and back to 0, so the banner shows the first picture
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * Banner.DELAY));
        home.getView().findViewById(R.id.banner).performClick();
        assertEquals("two pictures, so the third turn is the first again", 16,
                shadowOf(main).getNextStartedActivity().getIntExtra("goodsId", 0));
    }

    @Test
    public void fewerThanElevenHotGoodsAndAnEmptyGalleryStillShow() throws Exception {
        StringBuilder goods = new StringBuilder();
        // Builds five hot goods named by their id with no images; substring(1) drops the leading
        // comma, so with two goods the text is "{id: 1...},{id: 2...}".
        for (int id = 1; id <= 5; id++) {
            goods.append(",{id: ").append(id).append(", name: '").append(id).append("', price: '1', type: '', hot: true, images: ''}");
        }
        server.seed("{users: [], orders: [], goods: [" + goods.substring(1) + "]}");
        // Loves goods 1 for user 1, the id logIn yields, before the screen loads.
        ApiEngine.getInstance().getApiService().doAddOrRemoveLove(1, 1).toBlocking().first();
        // Started again so the home page reads the new seed, not what the @Before screen already
        // loaded.
        main = start(ActivityMain.class, null);
        View home = page(main, FragmentHome.class);
        final ListView list = home.findViewById(R.id.listView);
        waitFor(() -> list.getCount() == 6);
        // With five hot goods the grid holds only the last two, and the absent toasts show that
        // neither the short list nor the empty gallery is reported as an error.
        assertEquals(Arrays.asList("4", "5"), names((AdapterView<?>) home.findViewById(R.id.gridView)));
        assertNull(ShadowToast.getTextOfLatestToast());
        // Scrolls one row down so that child 0 is the row at position 1.
        list.setSelection(1);
        idle();
        list.getChildAt(0).performClick();
        final ActivityGoodsDetail detail = next(main, ActivityGoodsDetail.class);
        waitFor(() -> "取消收藏".equals(text(detail.getWindow().getDecorView(), R.id.text_love)));
        // The seeded images string is empty, so the detail's image container gets no children.
        assertEquals(0, ((ViewGroup) detail.findViewById(R.id.lin_image)).getChildCount());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoryCellListsTheGoodsOfThatName() throws Exception {
        click(main, R.id.tab_type);
        AdapterView<?> grid = page(main, FragmentType.class).findViewById(R.id.right);
        // Cell 1 of the category grid opens the goods list filtered to that category, here holding
        // one goods.
        grid.getChildAt(1).performClick();
        ActivityCommonList list = next(main, ActivityCommonList.class);
        final ListView listView = list.findViewById(R.id.listView);
        waitFor(() -> listView.getCount() > 0);
        assertEquals(Arrays.asList("电动牙刷"), names(listView));
    }

    @Test
    public void goodsListPagesByTenAndShowsAnEmptyView() throws Exception {
        ActivityCommonList all = start(ActivityCommonList.class, null);
        final ListView listView = all.findViewById(R.id.listView);
        View refresh = all.findViewById(R.id.smartRefreshLayout);
        // The list grows one page of ten per pull-up, up to the 24 goods seeded; each pass scrolls
        // to the last row first so the list cannot scroll down and the drag becomes a load-more.
        for (int count : new int[]{10, 20, 24}) {
            final int expected = count;
            waitFor(() -> listView.getCount() == expected);
            listView.setSelection(count - 1);
            idle();
            pull(refresh, -200);
        }
        // The last pull-up still fires; the sleep and idle give any reply time to arrive before
        // checking that no rows were added.
        Thread.sleep(300);
        idle();
        assertEquals("no page after the last", 24, listView.getCount());

        // A keyword that matches nothing must end with the empty view visible.
        ActivityCommonList none = start(ActivityCommonList.class, new Intent().putExtra("keyword", "没有这种商品"));
        final View empty = none.findViewById(R.id.empty_view);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchByTypedWordOrTagAndRefuseAnEmptyWord() throws Exception {
        ActivitySearch search = start(ActivitySearch.class, null);
        // An empty word only shows a toast and starts nothing.
        click(search, R.id.search);
        toast("请输入你想要搜索的内容");
        type(search, R.id.text_word, "牛奶");
        click(search, R.id.search);
        ActivityCommonList list = next(search, ActivityCommonList.class);
        final ListView listView = list.findViewById(R.id.listView);
        waitFor(() -> listView.getCount() > 0);
        assertEquals(Arrays.asList("特仑苏纯牛奶", "旺仔牛奶"), names(listView));
        // Searching starts the list with the word and finishes the search screen.
        assertTrue(search.isFinishing());

        ActivitySearch byTag = start(ActivitySearch.class, null);
        ((android.view.ViewGroup) byTag.findViewById(R.id.flowLayout)).getChildAt(6).performClick();
        // A tag tap passes its own text as the keyword and also finishes the screen.
        assertEquals("啤酒", shadowOf(byTag).getNextStartedActivity().getStringExtra("keyword"));
        assertTrue(byTag.isFinishing());
    }
}
