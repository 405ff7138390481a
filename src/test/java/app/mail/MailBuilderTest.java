/*
 * Sends a message built by MailBuilder through JavaMail's Transport to a GreenMail SMTP server on
 * loopback, then inspects what arrived. Before each test the server starts on a free port, and
 * MMKV's default store is loaded with host, port, sender, password and a no-SSL flag under the
 * MailConfig_ keys. The Mail object's own host, port and SSL fields name a different server.
 * Delivery to the local one therefore shows that buildMessage takes its session settings from the
 * store.
 */
package app.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The feedback mail sent to an SMTP server on this machine, pointed at by the stored mail settings. */
@RunWith(RobolectricTestRunner.class)
public class MailBuilderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Port 0 lets GreenMail pick a free port, which startServer reads back for the stored port
     * value.
     */
    private final GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));

    @Before
    public void startServer() {
        smtp.start();
        // The SMTP user matches the stored sender and password, so authenticated sending succeeds.
        smtp.setUser("sender@localhost", "secret");
        MMKV.initialize(RuntimeEnvironment.getApplication());
        MMKV kv = MMKV.defaultMMKV();
        kv.encode("MailConfig_mailServerHost", "127.0.0.1");
        // The port is stored as a string, matching the String type of Mail.mailServerPort.
        kv.encode("MailConfig_mailServerPort", String.valueOf(smtp.getSmtp().getPort()));
        kv.encode("MailConfig_fromAddress", "sender@localhost");
        kv.encode("MailConfig_password", "secret");
        kv.encode("MailConfig_openSSL", false);
    }

    @After
    public void stopServer() {
        smtp.stop();
    }

    @Test
    public void sendsTheHtmlBodyWithItsAttachmentOnce() throws Exception {
        // The file name holds non-ASCII characters and a space, so it has to survive MIME header
        // encoding; the assert below decodes it with MimeUtility.
        File image = folder.newFile("截图 1.png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        Mail mail = new Mail(null);
        mail.mailServerHost = "smtp.163.com";
        mail.mailServerPort = "465";
        mail.openSSL = true;
        mail.toAddress = new ArrayList<>(Collections.singletonList("feedback-inbox@mail.example"));
        mail.subject = "爱编程用户反馈";
        mail.content = "反馈类型：其他<br/><br/>反馈内容：你好";
        mail.attachFiles = new ArrayList<>(Collections.singletonList(image));

        // Only Transport.send is called; delivery depends entirely on the session and recipients
        // buildMessage put into the message.
        Transport.send(MailBuilder.buildMessage(mail));

        MimeMessage[] received = smtp.getReceivedMessages();
        // Exactly one received message shows the attachment did not cause a second send.
        assertEquals(1, received.length);
        assertEquals("爱编程用户反馈", received[0].getSubject());
        Multipart parts = (Multipart) received[0].getContent();
        assertTrue(parts.getContentType().startsWith("multipart/mixed"));
        assertTrue(((String) parts.getBodyPart(0).getContent()).contains("反馈内容：你好"));
        assertTrue(parts.getBodyPart(0).getContentType().startsWith("text/html"));
        Part attachment = parts.getBodyPart(1);
        assertEquals(Part.ATTACHMENT, attachment.getDisposition());
        assertEquals("截图 1.png", javax.mail.internet.MimeUtility.decodeText(attachment.getFileName()));
        assertEquals(3, attachment.getInputStream().readAllBytes().length);
    }
}
