package com.prinovik.vide.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Parcel;

import com.icegreen.greenmail.util.GreenMail;
import com.prinovik.cppcoding.AppStart;
import com.prinovik.cppcoding.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.FeedbackSuccessDialog;
import app.feedback.view.ImageSelectResultCallback;
import app.feedback.view.TextListAdapter;
import app.imageselect.SelectedImage;
import app.settings.AppSettings;

/** Feedback typed into the page and submitted reaches the SMTP server that the stored mail settings name. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private GreenMail smtp;

    @After
    public void stopServer() {
        smtp.stop();
    }

    @Test
    public void submitMailsTheFeedbackWithItsImageAndTellsItWasSent() throws Exception {
        smtp = AppStart.startMailServer();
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
        // an image as the picker hands it back
        File shot = new File(activity.getCacheDir(), "shot.png");
        Files.write(shot.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        Parcel parcel = Parcel.obtain();
        parcel.writeString(shot.getPath());
        parcel.writeString(null);
        parcel.writeByte((byte) 1);
        parcel.setDataPosition(0);
        new ImageSelectResultCallback(activity).onActivityResult(Collections.singletonList(SelectedImage.CREATOR.createFromParcel(parcel)));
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
        assertEquals("shot.png", ((Multipart) received[0].getContent()).getBodyPart(1).getFileName());
        for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof FeedbackSuccessDialog); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof FeedbackSuccessDialog);
    }
}
