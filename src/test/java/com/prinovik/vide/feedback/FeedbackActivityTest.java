package com.prinovik.vide.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.prinovik.cppcoding.R;
import com.tencent.mmkv.MMKV;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.feedback.view.TextListAdapter;
import app.settings.AppSettings;

/** Feedback typed into the page and submitted reaches the SMTP server that the stored mail settings name. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private final GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));

    @After
    public void stopServer() {
        smtp.stop();
    }

    @Test
    public void submitMailsTheFeedback() throws Exception {
        smtp.start();
        smtp.setUser("feedback@localhost", "secret");
        MMKV kv = MMKV.defaultMMKV();
        kv.encode("MailConfig_mailServerHost", "127.0.0.1");
        kv.encode("MailConfig_mailServerPort", String.valueOf(smtp.getSmtp().getPort()));
        kv.encode("MailConfig_fromAddress", "feedback@localhost");
        kv.encode("MailConfig_password", "secret");
        kv.encode("MailConfig_openSSL", false);
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();

        // submit waits until the form is complete
        assertFalse(activity.findViewById(R.id.feedback_submit_btn).isEnabled());
        activity.findViewById(R.id.ll_feedback_type_wrapper).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextListAdapter types = (TextListAdapter) ShadowDialog.getLatestDialog();
        int other = types.adapter.getDataCount() - 1;
        types.adapter.itemClickListener.onItemClick(activity.feedbackTypeView, other, types.adapter.getData(other));
        assertEquals("其他", activity.feedbackTypeView.getText().toString());
        activity.feedbackContentEdit.setText("运行按钮没有反应");
        activity.feedbackEmailEdit.setText("user@mail.example");
        assertTrue(activity.findViewById(R.id.feedback_submit_btn).isEnabled());
        activity.findViewById(R.id.feedback_submit_btn).performClick();

        for (int i = 0; i < 100 && smtp.getReceivedMessages().length == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        MimeMessage[] received = smtp.getReceivedMessages();
        assertEquals(1, received.length);
        assertEquals("爱编程用户反馈", received[0].getSubject());
        String body = (String) ((Multipart) received[0].getContent()).getBodyPart(0).getContent();
        assertTrue(body, body.contains("反馈类型：其他") && body.contains("user@mail.example"));
    }
}
