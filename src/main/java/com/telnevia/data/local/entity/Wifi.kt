/*
 * Room row storing a password per ssid; the password can be updated in place.
 */
package com.telnevia.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "wifi")
class Wifi(
    @PrimaryKey
    val ssid: String,
    var password: String
)
