/*
 * A placed order as the server's order list returns it: order number, money as text, a state code
 * such as 10, and its goods lines.
 */
package com.galnoto.niuniu.bean;

import java.util.List;

public class Order {
    private String order_num;
    private String money;
    private int state;
    private List<Goods> goods;

    public String getOrder_num() {
        return order_num;
    }

    public String getMoney() {
        return money;
    }

    public int getState() {
        return state;
    }

    public List<Goods> getGoods() {
        return goods;
    }
}
