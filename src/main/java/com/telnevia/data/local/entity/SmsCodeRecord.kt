/*
 * Room row holding one timestamp per phone number, the primary key.
 */
package com.telnevia.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "sms_code_record")
class SmsCodeRecord(
    @PrimaryKey
    var phone: String,
    var timestamp: Long
)
