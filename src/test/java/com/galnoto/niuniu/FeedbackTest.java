package com.galnoto.niuniu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galnoto.niuniu.ui.activity.ActivityFee;
import com.galnoto.niuniu.ui.activity.ActivityFeedback;
import com.galnoto.niuniu.ui.activity.ActivityKefu;

import java.util.Arrays;

import org.junit.Test;

public class FeedbackTest extends ShopTest {

    @Test
    public void emptyFeedbackIsRefusedAndSentFeedbackIsKept() throws Exception {
        logIn();
        ActivityFeedback feedback = start(ActivityFeedback.class, null);
        click(feedback, R.id.btn_ok);
        toast("请填写你的反馈内容");
        type(feedback, R.id.text_content, "希望多上新品");
        click(feedback, R.id.btn_ok);
        toast("反馈提交成功");
        assertEquals(Arrays.asList("希望多上新品"), server.feedback(1));
    }

    @Test
    public void feeAndCustomerServicePagesCloseOnBack() {
        ActivityFee fee = start(ActivityFee.class, null);
        click(fee, R.id.back);
        assertTrue(fee.isFinishing());
        ActivityKefu kefu = start(ActivityKefu.class, null);
        click(kefu, R.id.back);
        assertTrue(kefu.isFinishing());
    }
}
