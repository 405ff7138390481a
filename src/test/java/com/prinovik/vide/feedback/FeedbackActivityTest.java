/*
 * Fills in the feedback form: type, text, contact address and two images picked through the
 * image-picker's result. It submits and then reads the mail that arrives at a local GreenMail SMTP
 * server. The stored mail settings point the app at that server, and a success dialog must follow
 * the sending.
 */
package com.prinovik.vide.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.basic.activity.MultiImageSelectActivity;
import com.icegreen.greenmail.util.GreenMail;
import com.prinovik.cppcoding.AppStart;
import com.prinovik.cppcoding.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.FeedbackSuccessDialog;
import app.feedback.view.AddImageView;
import app.feedback.view.ImageItemView;
import app.feedback.view.TextListAdapter;
import app.imageselect.SelectedImage;
import app.settings.AppSettings;

/** Feedback typed into the page and submitted reaches the SMTP server that the stored mail settings name. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /**
     * Set by the test and stopped after it, so the port is freed for the next test.
     */
    private GreenMail smtp;

    @After
    public void stopServer() {
        smtp.stop();
    }

    @Test
    public void submitMailsTheFeedbackWithItsImageAndTellsItWasSent() throws Exception {
        // Starts GreenMail and writes its host, port and account into the app's stored mail
        // settings.
        smtp = AppStart.startMailServer();
        // Agreeing to the privacy terms first keeps the consent step out of the way of the page.
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();

        // submit waits until the form is complete
        assertFalse(activity.findViewById(R.id.feedback_submit_btn).isEnabled());
        // Opens the type list as a dialog; idling lets it show before it is read.
        activity.findViewById(R.id.ll_feedback_type_wrapper).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the type list.
        TextListAdapter types = (TextListAdapter) ShadowDialog.getLatestDialog();
        // The last entry is the one picked; the check below expects "其他".
        int other = types.adapter.getDataCount() - 1;
        // Calls the list's click listener directly, as a tap on that row would.
        types.adapter.itemClickListener.onItemClick(activity.feedbackTypeView, other, types.adapter.getData(other));
        assertEquals("其他", activity.feedbackTypeView.getText().toString());
        activity.feedbackContentEdit.setText("运行按钮没有反应");
        activity.feedbackEmailEdit.setText("user@mail.example");
        // the add tile opens the picker for at most 4; two picked images come back as its result
        RecyclerView images = activity.findViewById(R.id.rv_feedback_image_wrapper);
        // Before any pick, the image list holds only the add tile.
        assertEquals(1, images.getChildCount());
        assertTrue(images.getChildAt(0) instanceof AddImageView);
        // Granting the storage permission beforehand lets the tap open the picker directly.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        images.getChildAt(0).performClick();
        // The tap starts the picker for a result, which is captured here instead of being run.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectActivity.class.getName(), request.intent.getComponent().getClassName());
        // The picker may select at most 4 images.
        assertEquals(4, request.intent.getIntExtra("max_selected_image_count", 0));
        ArrayList<SelectedImage> picked = new ArrayList<>();
        for (String name : new String[] {"shot.png", "shot2.png"}) {
            File shot = new File(activity.getCacheDir(), name);
            Files.write(shot.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
            picked.add(new SelectedImage(shot.getPath()));
        }
        // Delivers the picked images back to the page as the picker's OK result.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selected_image_path_list", picked));
        shadowOf(Looper.getMainLooper()).idle();
        // Two images then the add tile; children 1 and 2 are checked, and the add tile stays last.
        assertEquals(3, images.getChildCount());
        assertTrue(images.getChildAt(1) instanceof ImageItemView && images.getChildAt(2) instanceof AddImageView);
        // With type, text, address and images set, submit is enabled.
        assertTrue(activity.findViewById(R.id.feedback_submit_btn).isEnabled());
        activity.findViewById(R.id.feedback_submit_btn).performClick();

        // Sending runs off the main thread: polls up to 100 rounds of 100 ms (about 10 seconds)
        // until a mail arrives.
        for (int i = 0; i < 100 && smtp.getReceivedMessages().length == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        MimeMessage[] received = smtp.getReceivedMessages();
        // Exactly one mail, so a single submit sends once.
        assertEquals(1, received.length);
        assertEquals("爱编程用户反馈", received[0].getSubject());
        // The first body part is the text, holding the chosen type and the contact address.
        String body = (String) ((Multipart) received[0].getContent()).getBodyPart(0).getContent();
        assertTrue(body, body.contains("反馈类型：其他") && body.contains("user@mail.example"));
        // The images follow as attachments in the order they were picked.
        assertEquals("shot.png", ((Multipart) received[0].getContent()).getBodyPart(1).getFileName());
        assertEquals("shot2.png", ((Multipart) received[0].getContent()).getBodyPart(2).getFileName());
        // The success dialog is posted after sending: waits up to 5 seconds for it.
        for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof FeedbackSuccessDialog); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof FeedbackSuccessDialog);
    }
}
