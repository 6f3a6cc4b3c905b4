/*
 * Holds an integer count as the text of a TextView: the text is parsed to read the count, and add
 * and cut change it by one.
 */
package com.galnoto.niuniu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CarNumberView extends TextView {

    public CarNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Integer getNumber(){
        return Integer.valueOf(getText().toString());
    }

    public void setNumber(Integer i){
        this.setText(String.valueOf(i.intValue()));
    }

    public void add(){
        this.setText(String.valueOf(getNumber().intValue()+1));
    }

    /**
     * Leaves the value unchanged at 1 or below, so 2 becomes 1 but 1 stays 1.
     */
    public void cut(){
        if (getNumber().intValue()>1){
            this.setText(String.valueOf(getNumber().intValue()-1));
        }
    }
}
