/*
 * Holds the account, addresses, server, subject and body of one mail. Each read of properties
 * builds a new Properties object with SMTP authentication and SSL turned on, using port 465 unless
 * it is changed.
 */
package com.telnevia.basic.model.entity

import java.util.Properties

/**
 * 发送邮件所需的信息
 */
class EmailInfo {
    var userName = ""
    var password = ""
    var fromAddress = ""
    var toAddress = ""
    var mailServerHost = ""
    var mailServerPort = "465"
    var subject = ""
    var content = ""

    /**
     * Session properties for SMTP with authentication over SSL on [mailServerHost].
     */
    val properties: Properties
        get() {
            val p = Properties()
            p["mail.smtp.host"] = mailServerHost
            p["mail.smtp.port"] = mailServerPort
            p["mail.smtp.auth"] = "true"
            p["mail.smtp.ssl.enable"] = "true"
            p["mail.transport.protocol"] = "smtp"
            return p
        }
}
