package app.mail

import app.config.MailAuthenticator
import bd.f_2
import bd.i_2
import bd.j_2
import bd.k_2
import bd.n_2
import bd.p_2
import bd.q_2
import android.text.Html
import android.text.Spanned
import java.io.UnsupportedEncodingException
import java.util.Properties
import zc.m_2
import zc.o
import zc.r
import zc.v_2

object MailBuilder {
    fun build(mail: Mail): j_2 {
        val props = Properties()

        /* Set the mail properties */
        props["mail.smtp.host"] = mail.mailServerHost
        props["mail.smtp.port"] = mail.mailServerPort
        // Makes the SMTP transport ask the authenticator given to the session for credentials.
        props["mail.smtp.auth"] = "true"

        val address = mail.fromAddress
        val password: String = mail.password

        props["mail.smtp.ssl.enable"] = mail.openSSL
        // The socket factory is set only when SSL is on; otherwise the default connection is used.
        if (mail.openSSL) {
            props["mail.smtp.socketFactory.class"] = mail.sslFactory
        }
        // The sender address doubles as the login user.
        val session = v_2.b(props, SmtpAuthenticator(address, password))
        /* Create a default MimeMessage object */
        val message = j_2(session)
        message.j("From", n_2.i(6, f_2(mail.fromAddress).toString()))
        // An empty address list yields an empty array for that recipient type.
        message.y(
            zc.j_2.a_2.e,
            mail.toAddress.map { f_2(it) }.toTypedArray()
        )
        message.y(
            zc.j_2.a_2.f,
            mail.ccAddress.map { f_2(it) }.toTypedArray()
        )
        message.y(
            zc.j_2.a_2.g,
            mail.bccAddress.map { f_2(it) }.toTypedArray()
        )
        message.A(mail.subject)
        /* Create a multi-part to combine the parts */
        val multipart: k_2 = k_2()
        /* Create and fill part for the message */
        val messageBodyPart: i_2 = i_2()

        // Styled text is converted to HTML markup so its formatting survives; plain strings are
        // sent as they are, still labelled text/html.
        var content: CharSequence = mail.content
        if (content is Spanned) {
            content = Html.toHtml(content)
        }

        /* Now set the actual message */
        if (content is o) {
            messageBodyPart.s(content)
        } else {
            messageBodyPart.t(javax.activation.c_2("text/html;charset=UTF-8", content))
        }
        multipart.b(messageBodyPart)

        /*Attachment */
        for (file in mail.attachFiles) {
            val messageAttachFilePart: i_2 = i_2()
            val source = javax.activation.f_2(file)
            val dataHandler = javax.activation.c_2(source)
            messageAttachFilePart.t(dataHandler)
            var encodedFileName: String? = n_2.h(dataHandler.f(), false)
            val encodeFileName = i_2.i
            if (encodeFileName && encodedFileName != null) {
                try {
                    encodedFileName = n_2.h(encodedFileName, false)
                } catch (ex: UnsupportedEncodingException) {
                    throw m_2("Can't encode filename", ex)
                }
            }
            // A part without its own disposition header defaults to "attachment".
            var cdp = messageAttachFilePart.l("Content-Disposition", null)
            if (cdp == null) {
                cdp = "attachment"
            }
            var contentDisposition = bd.c_2(cdp)

            val charset = n_2.k()
            var disposition = contentDisposition.b
            // Creates the parameter list when the header had none, so the filename has somewhere
            // to go.
            if (disposition == null) {
                disposition = p_2()
                contentDisposition.b = disposition
            }
            // With encoding on, the already-encoded text is stored as is; otherwise the raw name
            // is set with the default charset.
            if (encodeFileName) {
                val encodedParamText = p_2.a_2()
                encodedParamText.a =  encodedFileName
                disposition.a["filename"] = encodedParamText
            } else {
                disposition.i("filename", encodedFileName, charset)
            }

            messageAttachFilePart.j("Content-Disposition", contentDisposition.toString())
            // Do the same thing for the Content-Type.
            if (i_2.h) {
                val contentType: String? = h9.n_2.a(messageAttachFilePart, messageAttachFilePart.l("Content-Type", null))
                if (contentType != null) {
                    // If the Content-Type cannot be parsed, the header stays unchanged and the
                    // part is still added.
                    try {
                        val ctn = bd.d(contentType)
                        var params = ctn.c
                        if (params == null) {
                            params = p_2()
                            ctn.c = params
                        }
                        if (encodeFileName) {
                            val encodedParamText = p_2.a_2()
                            encodedParamText.a = encodedFileName
                            params.a["name"] = encodedParamText
                        } else {
                            params.i("name", encodedFileName, charset)
                        }
                        messageAttachFilePart.j("Content-Type", ctn.toString())
                    } catch (ignored: q_2) {
                    }
                }
            }
            /* Add part to multi part */
            multipart.b(messageAttachFilePart)
        }

        // Set the multipart subtype to "mixed"
        synchronized(multipart) { multipart.b = bd.d(multipart.b).apply { b = "mixed" }.toString() }
        // Read back under the same lock that wrote the "mixed" subtype.
        val multipartContentType = synchronized(multipart) { multipart.b }
        /* Set the complete message parts */
        message.x(javax.activation.c_2(multipartContentType, multipart))
        // Links the multipart back to its message after the content is set.
        synchronized(multipart) { multipart.c = message }
        message.w()
        return message
    }

    /**
     * SmtpAuthenticator is used to do simple authentication
     * when the SMTP server requires it.
     */
    private class SmtpAuthenticator(var user: String, var password: String) : MailAuthenticator() {
        override fun s(): r {
            return r(user, password)
        }
    }
}
