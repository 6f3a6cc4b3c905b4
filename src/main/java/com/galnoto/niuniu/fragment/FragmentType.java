/*
 * Shows a grid of product categories, each a name with an image, and tapping one opens
 * ActivityCommonList with that name as the keyword. The category list is built in code, not
 * fetched. onCreateView has to create rightAdapter and attach it to the grid before calling
 * initData, which fills that adapter.
 */
package com.galnoto.niuniu.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.galnoto.niuniu.R;
import com.galnoto.niuniu.bean.Type;
import com.galnoto.niuniu.ui.activity.ActivityCommonList;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FragmentType extends Fragment {

    /**
     * Categories in grid order; names and image addresses are fixed in initData.
     */
    private List<Type> secondData=new ArrayList<>();
    private QuickAdapter<Type> rightAdapter;
    private GridView right;

    /**
     * The annotation only affects lint checks and does not limit which devices run this method.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initData() {
        // Cleared first because the field outlives the view, so a second onCreateView would
        // otherwise list every category twice; the adapter needs no clearing since each call makes
        // a new one.
        secondData.clear();
        secondData.add(new Type("居家用品","http://m.360buyimg.com/babel/jfs/t1/56073/2/13315/38811/5da13c50Ea830d8c1/cf33a079a668ce7b.png!q70"));
        secondData.add(new Type("个人护理","http://m.360buyimg.com/babel/jfs/t1/40623/34/275/8584/5cc15bdeE36893bc4/166bd93db2883142.png!q70"));
        secondData.add(new Type("坚果蜜饯","https://m.360buyimg.com/babel/jfs/t1/30353/32/15345/10751/5cc15bf0Ecacbcf0d/1badec8e6667865c.png!q70"));
        secondData.add(new Type("家用纺织","https://m.360buyimg.com/babel/jfs/t1/30584/9/15186/16300/5cc15bafE596d61bd/4175d719fd03ca7e.png!q70"));
        secondData.add(new Type("厨具用品","https://m.360buyimg.com/babel/jfs/t1/49324/39/13116/23420/5da13c3dEdb6b6b7c/11a75a1e922bc2c4.png!q70"));
        secondData.add(new Type("粮油调味","https://m.360buyimg.com/babel/jfs/t1/34964/8/5925/9152/5cc15bd8E976a5d8f/1447860ce4021cd6.png!q70"));
        secondData.add(new Type("面部护肤","https://m.360buyimg.com/babel/jfs/t1/37618/36/5318/10674/5cc15bb7E0b06ff76/aa40514f53e92763.png!q70"));
        secondData.add(new Type("宠物生活","https://m.360buyimg.com/babel/jfs/t1/34205/16/5920/14749/5cc15c6fEab13cec6/8f6364036301d64f.png!q70"));
        secondData.add(new Type("天天果园","https://m.360buyimg.com/babel/jfs/t1/35563/12/5950/16361/5cc15c2fE3d7b6743/b09d9a7ee4c7d929.png!q70"));
        secondData.add(new Type("洗发护发","https://m.360buyimg.com/babel/jfs/t1/37680/33/5452/11663/5cc15c27E7fa8f0bb/f8607e010188f58a.png!q70"));
        secondData.add(new Type("内衣裤袜","https://m.360buyimg.com/babel/jfs/t1/44228/11/263/15047/5cc15c60E9f8103d5/23dd635da3fb11b7.png!q70"));
        secondData.add(new Type("休闲零食","https://m.360buyimg.com/babel/jfs/t1/40596/35/1418/22998/5cc65c9fE52cad9d1/45739181527deb16.png"));
        secondData.add(new Type("中外名酒","https://m.360buyimg.com/babel/jfs/t1/42685/38/1442/17103/5cc65d61E8f4ebfd0/f4ac339c89ca4eda.png"));
        secondData.add(new Type("宠物生活","https://m.360buyimg.com/babel/jfs/t1/39738/6/3784/22393/5cc65fe7E97cd29e9/f54b3312477322aa.png"));
        secondData.add(new Type("家庭清洁","https://m.360buyimg.com/babel/jfs/t1/39738/6/3784/22393/5cc65fe7E97cd29e9/f54b3312477322aa.png"));
        secondData.add(new Type("冲饮速食","https://m.360buyimg.com/babel/jfs/t1/61276/37/10626/30731/5d82ec0eE6a96f085/5184ba5d4cae0552.png"));
        // The adapter gets its own copies of the entries, and notifyDataSetChanged makes the grid
        // draw them.
        rightAdapter.addAll(secondData);
        rightAdapter.notifyDataSetChanged();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_type,null);

        // Builds each grid cell from a Type, filling the name and loading the image from its
        // address.
        rightAdapter = new QuickAdapter<Type>(getContext(),R.layout.item_type_right) {
            @Override
            protected void convert(BaseAdapterHelper helper, Type item) {
                helper.setText(R.id.text_type,item.getName());
                Picasso.with(getActivity()).load(item.getUrl()).into((ImageView) helper.getView(R.id.imageView));
                // The listener is set on every bind, so a reused cell opens the category it shows
                // now, not the one it showed before.
                helper.setOnClickListener(R.id.container, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getActivity(), ActivityCommonList.class);
                        // The category name goes out as the search keyword, so two entries with
                        // the same name open the same list.
                        intent.putExtra("keyword",item.getName());
                        startActivity(intent);
                    }
                });
            }
        };
        right=view.findViewById(R.id.right);
        right.setAdapter(rightAdapter);
        // Must come after rightAdapter is assigned, since initData adds straight to it.
        initData();
        return view;
    }
}
