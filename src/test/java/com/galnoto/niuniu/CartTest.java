/*
 * CartTest covers the goods detail page, the cart list and order confirmation, all after logging
 * in. Goods 3 costs 65.00 and goods 7 costs 35.00, and the totals the tests expect follow from
 * these. Some tests fill the cart straight through the api and then open a new main screen on the
 * cart tab. Every step waits for the shown text instead of assuming when the server answers.
 */
package com.galnoto.niuniu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galnoto.niuniu.api.ApiEngine;
import com.galnoto.niuniu.api.ApiService;
import com.galnoto.niuniu.bean.Order;
import com.galnoto.niuniu.fragment.FragmentCar;
import com.galnoto.niuniu.ui.activity.ActivityConfirmOrder;
import com.galnoto.niuniu.ui.activity.ActivityGoodsDetail;
import com.galnoto.niuniu.ui.activity.ActivityMain;

import org.junit.Before;
import org.junit.Test;

/** Goods detail, the cart and order confirmation. */
public class CartTest extends ShopTest {
    /**
     * Used to fill the cart and read back orders without going through the screens.
     */
    private final ApiService api = ApiEngine.getInstance().getApiService();
    private ActivityMain main;

    @Before
    public void logInFirst() {
        logIn();
    }

    /**
     * Returns only once the goods name is shown, so the detail has finished loading.
     */
    private ActivityGoodsDetail detail(int goodsId, String name) throws Exception {
        final ActivityGoodsDetail detail = start(ActivityGoodsDetail.class, new Intent().putExtra("goodsId", goodsId));
        waitFor(() -> name.equals(text(detail.getWindow().getDecorView(), R.id.text_name)));
        return detail;
    }

    /** The cart page of a new main screen, once its rows have come. */
    private View cart(int rows) throws Exception {
        main = start(ActivityMain.class, null);
        click(main, R.id.tab_car);
        View page = page(main, FragmentCar.class);
        final ListView list = page.findViewById(R.id.listView);
        // The child count is checked as well, because tap reaches rows through getChildAt and
        // needs them laid out.
        waitFor(() -> list.getCount() == rows && list.getChildCount() == rows);
        return page;
    }

    private static void tap(View page, int row, int id) {
        ((ViewGroup) page.findViewById(R.id.listView)).getChildAt(row).findViewById(id).performClick();
        idle();
    }

    /**
     * Waits for the cart footer to show this selected count and total money.
     */
    private void waitForTotals(final View page, final String count, final String money) throws Exception {
        waitFor(() -> count.equals(text(page, R.id.goods_count)) && money.equals(text(page, R.id.goods_total_money)));
    }

    @Test
    public void detailShowsTheGoodsAndTogglesTheFavourite() throws Exception {
        final ActivityGoodsDetail detail = detail(3, "特仑苏纯牛奶");
        final View screen = detail.getWindow().getDecorView();
        // The price is expected with two decimals.
        assertEquals("￥65.00", text(screen, R.id.text_price));
        // Goods 3 is expected to show two images.
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.lin_image)).getChildCount());
        assertEquals("收藏", text(screen, R.id.text_love));
        click(detail, R.id.text_love);
        // Each favourite toggle waits for the server's answer to change the label.
        waitFor(() -> "取消收藏".equals(text(screen, R.id.text_love)));
        click(detail, R.id.text_love);
        waitFor(() -> "收藏".equals(text(screen, R.id.text_love)));
    }

    @Test
    public void addToCartRaisesTheBadgeAndReloadsTheCart() throws Exception {
        // The cart starts empty and must show its empty view.
        final View page = cart(0);
        waitFor(() -> page.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        final ActivityGoodsDetail detail = detail(3, "特仑苏纯牛奶");
        // One add at a time: two at once reload the cart twice, and the answers may come in
        // either order.
        click(detail, R.id.btn_add);
        waitFor(() -> "1".equals(text(detail.getWindow().getDecorView(), R.id.text_count)));
        // One goods 3 in the cart: count 1, total 65.00; after the second add, 2 × 65.00 = 130.00.
        waitForTotals(page, "1", "65.00");
        click(detail, R.id.btn_add);
        waitFor(() -> "2".equals(text(detail.getWindow().getDecorView(), R.id.text_count)));
        waitForTotals(page, "2", "130.00");
    }

    @Test
    public void selectionAndQuantityChangeTheRowsAndTotals() throws Exception {
        // Blocks until the server has added the row, so the cart holds both rows before the screen
        // opens.
        api.doAddOne(3, 1).toBlocking().first();
        api.doAddOne(7, 1).toBlocking().first();
        View page = cart(2);
        // Both rows are selected at first: 65.00 + 35.00 = 100.00.
        waitForTotals(page, "2", "100.00");
        tap(page, 0, R.id.checkbox);
        // Unselecting row 0 leaves 35.00, so row 0 is goods 3 and row 1 is goods 7.
        waitForTotals(page, "1", "35.00");
        tap(page, 1, R.id.checkbox);
        // With nothing selected the total is expected as "0", not "0.00".
        waitForTotals(page, "0", "0");
        page.findViewById(R.id.pay_btn).performClick();
        // Paying with no selected row shows a message and opens nothing.
        toast("您还没有选择要结算的商品哦");

        tap(page, 0, R.id.checkbox);
        waitForTotals(page, "1", "65.00");
        tap(page, 0, R.id.goods_add_btn);
        // The quantity buttons change the selected row's count and total: 2 × 65.00 = 130.00, then
        // back to 65.00.
        waitForTotals(page, "2", "130.00");
        tap(page, 0, R.id.goods_cut_btn);
        waitForTotals(page, "1", "65.00");
        // Cutting row 1 while its quantity is 1 is expected to drop the row, leaving one row.
        tap(page, 1, R.id.goods_cut_btn);
        final ListView list = page.findViewById(R.id.listView);
        waitFor(() -> list.getCount() == 1);
    }

    @Test
    public void payOpensTheConfirmationAndSubmittingOrdersTheSelectedRows() throws Exception {
        api.doAddOne(3, 1).toBlocking().first();
        api.doAddOne(7, 1).toBlocking().first();
        View page = cart(2);
        waitForTotals(page, "2", "100.00");
        // Both rows are selected, so the confirmation gets the whole cart.
        page.findViewById(R.id.pay_btn).performClick();
        final ActivityConfirmOrder confirm = next(main, ActivityConfirmOrder.class);
        View screen = confirm.getWindow().getDecorView();
        assertEquals("共2件", text(screen, R.id.text_num));
        assertEquals("￥100.00", text(screen, R.id.text_money));
        assertEquals("北京市朝阳区幸福路1号", text(screen, R.id.text_address));
        // Orders from the cart hide the quantity row.
        assertEquals(View.GONE, confirm.findViewById(R.id.lin_number).getVisibility());
        click(confirm, R.id.btn_submit);
        // The screen closes only after the server accepts the order.
        waitFor(() -> confirm.isFinishing());
        // The ordered rows leave the cart, so the cart is expected to show its empty view again.
        waitFor(() -> page.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        // Reads the first order of type 0, which covers all orders.
        Order order = api.getOrderList(0, 1, 1).toBlocking().first().data.get(0);
        assertEquals("100.00", order.getMoney());
        assertEquals(2, order.getGoods().size());
        // State 10 is the waiting type, the second tab in ActivityMyOrder.
        assertEquals(10, order.getState());
    }

    @Test
    public void buyNowWithQuantityTwoOrdersTwo() throws Exception {
        ActivityGoodsDetail detail = detail(7, "果粒橙");
        click(detail, R.id.btn_buy_now);
        final ActivityConfirmOrder confirm = next(detail, ActivityConfirmOrder.class);
        View screen = confirm.getWindow().getDecorView();
        // Cutting at quantity 1 is expected to leave 1.
        click(confirm, R.id.btn_cut);
        assertEquals("共1件", text(screen, R.id.text_num));
        click(confirm, R.id.btn_add);
        assertEquals("共2件", text(screen, R.id.text_num));
        // The buy-now total is price × quantity: 35.00 × 2 = 70.00.
        assertEquals("￥70.00", text(screen, R.id.text_money));
        click(confirm, R.id.btn_submit);
        waitFor(() -> confirm.isFinishing());
        // Reads back the first waiting order (type 10) to check the quantity and money that were
        // sent.
        Order order = api.getOrderList(10, 1, 1).toBlocking().first().data.get(0);
        assertEquals(2, order.getGoods().get(0).getGoods_num());
        assertEquals("70.00", order.getMoney());
        assertTrue(order.getOrder_num().length() > 0);
    }
}
