package com.galnoto.niuniu.bean;

import java.io.Serializable;

/**
 * A goods item as the server sends it: in the catalogue, a cart row (goods_id, num, is_select),
 * an order line (goods_num) or an order being confirmed.
 */
public class Goods implements Serializable {
    private int id;
    private int goods_id;
    private String name;
    private String specs;
    private String price;
    private String big_image;
    private String image_list;
    private int num;
    private int is_select;
    private int is_love;
    private int goods_num;

    public int getId() {
        return id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public String getName() {
        return name;
    }

    public String getSpecs() {
        return specs;
    }

    public String getPrice() {
        return price;
    }

    public String getBig_image() {
        return big_image;
    }

    public String getImage_list() {
        return image_list;
    }

    public int getNum() {
        return num;
    }

    public int getIs_select() {
        return is_select;
    }

    public int getIs_love() {
        return is_love;
    }

    public int getGoods_num() {
        return goods_num;
    }
}
