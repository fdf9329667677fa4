/*
 * Sends HTML email through JavaMail on the RxJava io scheduler and reports the result to a
 * callback on the Android main thread. Both public methods build a MimeMessage from an EmailInfo,
 * connect the session's transport with the stored credentials, send, and close the transport in a
 * finally block. Any exception during building, connecting or sending is printed and turned into a
 * false result. The attachment path hands message building to createAttachmentMail, which returns
 * null instead of throwing.
 */
package com.telnevia.basic.model

import com.telnevia.basic.model.entity.EmailInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Date
import javax.activation.DataHandler
import javax.activation.FileDataSource
import javax.mail.Message
import javax.mail.Session
import javax.mail.Transport
import javax.mail.internet.InternetAddress
import javax.mail.internet.MimeBodyPart
import javax.mail.internet.MimeMessage
import javax.mail.internet.MimeMultipart
import javax.mail.internet.MimeUtility

class EmailSender {

    fun sendTextMail(info: EmailInfo, callback: (success: Boolean) -> Unit) {
        // Work runs off the caller's thread because connect and sendMessage block on network I/O.
        Schedulers.io().scheduleDirect {
            // A new session is built from the given properties on each call, and those properties
            // decide which transport session.transport returns.
            val session = Session.getInstance(info.properties)
            val success = try {
                val message = MimeMessage(session)
                message.setFrom(InternetAddress(info.fromAddress))
                message.setRecipient(MimeMessage.RecipientType.TO, InternetAddress(info.toAddress))
                message.subject = info.subject
                message.sentDate = Date()

                val mdp = MimeBodyPart()
                // The body is sent as UTF-8 HTML, wrapped as the only part of a multipart.
                mdp.setContent(info.content, "text/html;charset=UTF-8")

                val mp = MimeMultipart()
                mp.addBodyPart(mdp)

                message.setContent(mp)
                val transport = session.transport
                transport.connect(info.userName, info.password)
                // The finally block closes the connection whether sendMessage returns or throws; a
                // throw still reaches the outer catch and yields false.
                try {
                    transport.sendMessage(message, message.allRecipients)
                } finally {
                    transport.close()
                }
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            // The callback is posted to the main thread so callers can update UI; it runs once per
            // call, with true only when sendMessage returned normally.
            AndroidSchedulers.mainThread().scheduleDirect {
                callback(success)
            }
        }
    }

    fun sendFilesMail(info: EmailInfo, files: List<File>, callback: (success: Boolean) -> Unit) {
        Schedulers.io().scheduleDirect {
            val session = Session.getInstance(info.properties)
            val success = try {
                val message = createAttachmentMail(info, session, files)
                val transport = session.transport
                transport.connect(info.userName, info.password)
                try {
                    // When createAttachmentMail returned null, the !! throws, and the outer catch
                    // turns that into false.
                    transport.sendMessage(message!!, message.allRecipients)
                } finally {
                    transport.close()
                }
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            AndroidSchedulers.mainThread().scheduleDirect {
                callback(success)
            }
        }
    }

    /**
     * 创建一封带附件的邮件
     */
    private fun createAttachmentMail(info: EmailInfo, session: Session, files: List<File>): Message? {
        try {
            val message = MimeMessage(session)
            // 发件人
            message.setFrom(InternetAddress(info.fromAddress))

            // receiver
            // to mailaddr, CC to another address, BCC to other address. diffrent receiver types
            message.setRecipient(MimeMessage.RecipientType.TO, InternetAddress(info.toAddress))

            //主题
            message.subject = info.subject

            //时间
            message.sentDate = Date()

            // 正文
            val text = MimeBodyPart()
            text.setContent(info.content, "text/html;charset=UTF-8")

            // 添加正文 邮件内容
            val mp = MimeMultipart()
            mp.addBodyPart(text)

            // Each file becomes its own body part after the text part; an empty list gives a mail
            // with only the HTML body.
            for (file in files) {
                val attach = MimeBodyPart()
                val ds = FileDataSource(file)
                val dh = DataHandler(ds)
                // add attachment file name
                attach.dataHandler = dh
                // The name comes from the FileDataSource, so it is the file's own name; encodeText
                // MIME-encodes non-ASCII characters so the name fits in a header.
                attach.fileName = MimeUtility.encodeText(dh.name)
                mp.addBodyPart(attach)
            }

            // at last, multipart construct completed
            mp.setSubType("mixed")

            message.setContent(mp)
            // saveChanges updates headers such as Content-Type to match the assembled multipart
            // before the message is returned.
            message.saveChanges()
            return message
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
