/*
 * Builds a JavaMail MimeMessage from a Mail object but does not send it. It applies the server
 * settings, creates an authenticating SMTP session, fills in the sender, recipients and subject,
 * and assembles a "mixed" multipart. In that multipart the HTML body comes first, followed by one
 * part per attached file carrying filename parameters. The multipart then becomes the message
 * content, and saveChanges finalizes the headers.
 */
package app.mail

import android.text.Html
import android.text.Spanned
import com.sun.mail.util.MimeUtil
import java.io.UnsupportedEncodingException
import java.util.Properties
import javax.activation.DataHandler
import javax.activation.FileDataSource
import javax.mail.Authenticator
import javax.mail.Message
import javax.mail.MessagingException
import javax.mail.Multipart
import javax.mail.PasswordAuthentication
import javax.mail.Session
import javax.mail.internet.ContentDisposition
import javax.mail.internet.ContentType
import javax.mail.internet.InternetAddress
import javax.mail.internet.MimeBodyPart
import javax.mail.internet.MimeMessage
import javax.mail.internet.MimeMultipart
import javax.mail.internet.MimeUtility
import javax.mail.internet.ParameterList
import javax.mail.internet.ParseException

object MailBuilder {
    @JvmStatic
    fun buildMessage(mail: Mail): MimeMessage {
        // Must run before the host, port and SSL fields of mail are read below.
        MailServerConfig.apply(mail)
        val props = Properties()

        /* Set the mail properties */
        props["mail.smtp.host"] = mail.mailServerHost
        props["mail.smtp.port"] = mail.mailServerPort
        // With auth on, the session asks the SmtpAuthenticator below for credentials.
        props["mail.smtp.auth"] = "true"

        val address = mail.fromAddress
        val password: String = mail.password

        props["mail.smtp.ssl.enable"] = mail.openSSL
        if (mail.openSSL) {
            // A custom socket factory is only configured when SSL is enabled.
            props["mail.smtp.socketFactory.class"] = mail.sslFactory
        }
        // getInstance creates a new Session on each call, so one message's host and credentials do
        // not carry over to the next.
        val session = Session.getInstance(props, SmtpAuthenticator(address, password))
        /* Create a default MimeMessage object */
        val message = MimeMessage(session)
        message.setHeader("From", MimeUtility.fold(6, InternetAddress(mail.fromAddress).toString()))
        // Each address is parsed by InternetAddress. A malformed entry throws and aborts the whole
        // build.
        message.setRecipients(
            Message.RecipientType.TO,
            mail.toAddress.map { InternetAddress(it) }.toTypedArray()
        )
        message.setRecipients(
            Message.RecipientType.CC,
            mail.ccAddress.map { InternetAddress(it) }.toTypedArray()
        )
        message.setRecipients(
            Message.RecipientType.BCC,
            mail.bccAddress.map { InternetAddress(it) }.toTypedArray()
        )
        message.setSubject(mail.subject)
        /* Create a multi-part to combine the parts */
        val multipart: MimeMultipart = MimeMultipart()
        /* Create and fill part for the message */
        val messageBodyPart: MimeBodyPart = MimeBodyPart()

        var content: CharSequence = mail.content
        // Styled text is turned into HTML markup so its formatting survives; for example, a bold
        // span becomes a <b> element.
        if (content is Spanned) {
            content = Html.toHtml(content)
        }

        /* Now set the actual message */
        if (content is Multipart) {
            messageBodyPart.setContent(content)
        } else {
            // Any non-multipart content, plain strings included, is labelled as UTF-8 HTML.
            messageBodyPart.setDataHandler(DataHandler(content.toString(), "text/html;charset=UTF-8"))
        }
        // Added first, so the body comes before every attachment.
        multipart.addBodyPart(messageBodyPart)

        /*Attachment */
        for (file in mail.attachFiles) {
            val messageAttachFilePart: MimeBodyPart = MimeBodyPart()
            val source = FileDataSource(file)
            val dataHandler = DataHandler(source)
            messageAttachFilePart.setDataHandler(dataHandler)
            var encodedFileName: String? = dataHandler.name
            // Read once per attachment. When true, the filename is RFC 2047-encoded here;
            // otherwise the charset is passed to ParameterList so the library encodes it.
            val encodeFileName = System.getProperty("mail.mime.encodefilename", "false").toBoolean()
            if (encodeFileName && encodedFileName != null) {
                try {
                    encodedFileName = MimeUtility.encodeText(encodedFileName)
                } catch (ex: UnsupportedEncodingException) {
                    // An encoding failure aborts the build as a MessagingException.
                    throw MessagingException("Can't encode filename", ex)
                }
            }
            var cdp = messageAttachFilePart.getHeader("Content-Disposition", null)
            // A fresh part has no disposition, so it defaults to "attachment".
            if (cdp == null) {
                cdp = "attachment"
            }
            var contentDisposition = ContentDisposition(cdp)

            val charset = MimeUtility.mimeCharset(MimeUtility.getDefaultJavaCharset())
            var disposition = contentDisposition.parameterList
            // A parsed header can lack parameters, so an empty list is created and attached before
            // the filename is set.
            if (disposition == null) {
                disposition = ParameterList()
                contentDisposition.parameterList = disposition
            }
            if (encodeFileName) {
                disposition.set("filename", encodedFileName)
            } else {
                disposition.set("filename", encodedFileName, charset)
            }

            messageAttachFilePart.setHeader("Content-Disposition", contentDisposition.toString())
            // Do the same thing for the Content-Type.
            if (System.getProperty("mail.mime.setcontenttypefilename", "true").toBoolean()) {
                val contentType: String? = MimeUtil.cleanContentType(messageAttachFilePart, messageAttachFilePart.getHeader("Content-Type", null))
                // With no usable Content-Type header, this step is skipped and only the
                // disposition carries the filename.
                if (contentType != null) {
                    try {
                        val ctn = ContentType(contentType)
                        var params = ctn.parameterList
                        if (params == null) {
                            params = ParameterList()
                            ctn.parameterList = params
                        }
                        if (encodeFileName) {
                            params.set("name", encodedFileName)
                        } else {
                            params.set("name", encodedFileName, charset)
                        }
                        messageAttachFilePart.setHeader("Content-Type", ctn.toString())
                    } catch (ignored: ParseException) {
                    }
                }
            }
            /* Add part to multi part */
            multipart.addBodyPart(messageAttachFilePart)
        }

        // Set the multipart subtype to "mixed"
        synchronized(multipart) { multipart.setSubType("mixed") }
        // The content type is read after the subtype is set, so it carries "mixed" together with
        // the multipart's boundary.
        val multipartContentType = synchronized(multipart) { multipart.contentType }
        /* Set the complete message parts */
        message.setDataHandler(DataHandler(multipart, multipartContentType))
        synchronized(multipart) { multipart.parent = message }
        // Updates the message's headers from its content. It has to run after the data handler is
        // set so the headers match the final parts.
        message.saveChanges()
        return message
    }

    /**
     * SmtpAuthenticator is used to do simple authentication
     * when the SMTP server requires it.
     */
    private class SmtpAuthenticator(var user: String, var password: String) : Authenticator() {
        /**
         * Returns the credentials given at construction whenever the session needs them.
         */
        override fun getPasswordAuthentication(): PasswordAuthentication {
            return PasswordAuthentication(user, password)
        }
    }
}
