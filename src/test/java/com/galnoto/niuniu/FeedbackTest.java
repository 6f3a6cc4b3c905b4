/*
 * FeedbackTest logs in and opens the main screen before each test, then checks the entries that
 * main screen opens. Empty feedback is refused with a message; typed feedback is accepted and
 * expected to be stored by the test server. The fee and customer-service pages are expected to
 * finish when back is pressed.
 */
package com.galnoto.niuniu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galnoto.niuniu.ui.activity.ActivityFee;
import com.galnoto.niuniu.ui.activity.ActivityFeedback;
import com.galnoto.niuniu.ui.activity.ActivityKefu;
import com.galnoto.niuniu.ui.activity.ActivityMain;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** The main screen's entries: feedback, the fee page and the customer-service page. */
public class FeedbackTest extends ShopTest {
    private ActivityMain main;

    @Before
    public void openMain() {
        // Logging in comes first, since the screens read the user held in Global.
        logIn();
        main = start(ActivityMain.class, null);
    }

    @Test
    public void emptyFeedbackIsRefusedAndSentFeedbackIsKept() throws Exception {
        click(main, R.id.text_feedback);
        ActivityFeedback feedback = next(main, ActivityFeedback.class);
        // Submitting with no content must be refused before anything is sent.
        click(feedback, R.id.btn_ok);
        toast("请填写你的反馈内容");
        type(feedback, R.id.text_content, "希望多上新品");
        click(feedback, R.id.btn_ok);
        toast("反馈提交成功");
        // The test server is expected to hold exactly the one typed entry for id 1.
        assertEquals(Arrays.asList("希望多上新品"), server.feedback(1));
        // After feedback is sent, the main screen is expected to have the cart tab selected.
        assertTrue(main.findViewById(R.id.tab_car).isSelected());
    }

    @Test
    public void feeAndCustomerServicePagesCloseOnBack() throws Exception {
        click(main, R.id.text_fee);
        ActivityFee fee = next(main, ActivityFee.class);
        // Back reaches each page's onClick through its generated view binding and should finish
        // the page.
        click(fee, R.id.back);
        assertTrue(fee.isFinishing());
        click(main, R.id.text_kefu);
        ActivityKefu kefu = next(main, ActivityKefu.class);
        click(kefu, R.id.back);
        assertTrue(kefu.isFinishing());
    }
}
