package com.galnoto.niuniu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An order to confirm, made by the server from the cart's selected rows or from one goods item.
 */
public class CreateOrder implements Serializable {
    private List<Goods> goods;
    private int num;
    private String money;
    private String address;

    public List<Goods> getGoods() {
        return goods;
    }

    public int getNum() {
        return num;
    }

    public String getMoney() {
        return money;
    }

    public String getAddress() {
        return address;
    }
}
