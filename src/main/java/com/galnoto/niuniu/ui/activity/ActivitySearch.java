/*
 * Starts a search in ActivityCommonList with a keyword. The keyword is either typed into the box
 * or picked from a fixed set of tags shown in a TagFlowLayout. Both paths pass it as the "keyword"
 * extra and then finish this screen, so going back from the results skips the search page.
 */
package com.galnoto.niuniu.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.galnoto.niuniu.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

public class ActivitySearch extends BaseActivity {

    @BindView(R.id.text_word)
    EditText text_word;

    @BindView(R.id.flowLayout)
    TagFlowLayout flowLayout;

    /**
     * Tag positions index into this array, so the adapter and the click handler must both use it.
     */
    private String[] mvalues = {"农夫山泉", "可乐", "特仑苏", "牛奶", "金龙鱼", "北京方便面", "啤酒","果粒橙"};

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search);

        flowLayout.setAdapter(new TagAdapter<String>(mvalues) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                // Inflated with attachToRoot false, so flowLayout only supplies the layout params
                // and the flow layout adds the view itself.
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_text, flowLayout, false);
                tv.setText(o);
                return tv;
            }
        });

        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The tapped tag's text becomes the keyword, for example position 1 sends "可乐".
                Intent intent = new Intent(ActivitySearch.this, ActivityCommonList.class);
                intent.putExtra("keyword",mvalues[position]);
                startActivity(intent);
                finish();
                return false;
            }
        });
    }

    @OnClick({R.id.back, R.id.search})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                // An empty box only shows a toast and keeps the screen open.
                if (TextUtils.isEmpty(text_word.getText().toString())) {
                    Toast.makeText(this, "请输入你想要搜索的内容", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(ActivitySearch.this, ActivityCommonList.class);
                    // The typed text is passed as it stands, without trimming.
                    intent.putExtra("keyword",text_word.getText().toString());
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }
}
