package com.telnevia.testing

import android.Manifest
import android.app.PendingIntent
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File
import java.io.FileNotFoundException
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/**
 * The device's media store, which Robolectric lacks: a provider at the "media" authority that keeps
 * photo, video and song rows in SQLite, answers the album's queries, deletes a row with its file, and
 * hands out the consent PendingIntent of MediaStore.createWriteRequest. A row an app inserts without a
 * file gets one under shared storage at its relative path, which the app then opens for writing.
 * [addPhoto], [addVideo] and [addSong] put a real file on shared storage and its row into the store;
 * the media permissions are granted.
 */
class MediaStoreRule(private val grant: Boolean = true) : ExternalResource() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val dir get() = app.getExternalFilesDir(Environment.DIRECTORY_DCIM)!!.also { it.mkdirs() }

    override fun before() {
        Robolectric.setupContentProvider(StandInMediaProvider::class.java, MediaStore.AUTHORITY)
        if (grant) shadowOf(app).grantPermissions(
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO
        )
    }

    /** A JPEG photo taken at [takenMs], as the camera would leave it. */
    fun addPhoto(name: String, takenMs: Long, width: Int = 64, height: Int = 48): Uri {
        val file = File(dir, name)
        file.outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file, "image/jpeg", takenMs, width, height, 0)
    }

    /** A 1280x720 video of [durationMs] recorded at [takenMs]; the media player and the retriever know its length. */
    fun addVideo(name: String, takenMs: Long, durationMs: Int = 8000): Uri {
        val file = File(dir, name)
        file.writeBytes(ByteArray(2048) { it.toByte() })
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.absolutePath), ShadowMediaPlayer.MediaInfo(durationMs, 0))
        ShadowMediaMetadataRetriever.addMetadata(file.absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs.toString())
        ShadowMediaMetadataRetriever.addMetadata(file.absolutePath, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280")
        ShadowMediaMetadataRetriever.addMetadata(file.absolutePath, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720")
        return insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file, "video/mp4", takenMs, 1280, 720, durationMs.toLong())
    }

    /** A song of [durationMs] for the music picker; the media player and the retriever know its length. */
    fun addSong(title: String, durationMs: Int): Uri {
        val file = File(dir, "$title.mp3")
        file.writeBytes(ByteArray(1024) { it.toByte() })
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.absolutePath), ShadowMediaPlayer.MediaInfo(durationMs, 0))
        ShadowMediaMetadataRetriever.addMetadata(file.absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs.toString())
        return app.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.MediaColumns.DATA, file.absolutePath)
            put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            put(MediaStore.Audio.AudioColumns.TITLE, title)
            put(MediaStore.Audio.AudioColumns.IS_MUSIC, 1)
            put(MediaStore.Audio.AudioColumns.ALBUM_ID, 1)
            put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg")
            put(MediaStore.Video.VideoColumns.DURATION, durationMs.toLong())
        })!!
    }

    private fun insert(uri: Uri, file: File, mime: String, takenMs: Long, w: Int, h: Int, durationMs: Long): Uri =
        app.contentResolver.insert(uri, ContentValues().apply {
            put(MediaStore.MediaColumns.DATA, file.absolutePath)
            put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, "Camera")
            put(MediaStore.MediaColumns.DATE_ADDED, takenMs / 1000)
            put(MediaStore.MediaColumns.MIME_TYPE, mime)
            put(MediaStore.MediaColumns.SIZE, file.length())
            put(MediaStore.MediaColumns.WIDTH, w)
            put(MediaStore.MediaColumns.HEIGHT, h)
            put(MediaStore.Video.VideoColumns.DURATION, durationMs)
        })!!

    /** The names of the files the store still holds. */
    fun names(): List<String> = app.contentResolver.query(
        MediaStore.Files.getContentUri("external"), arrayOf(MediaStore.MediaColumns.DISPLAY_NAME), null, null, null
    )!!.use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }

    class StandInMediaProvider : ContentProvider() {
        private lateinit var db: SQLiteDatabase

        override fun onCreate(): Boolean {
            db = SQLiteDatabase.create(null)
            db.execSQL(
                "CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, " +
                    "bucket_display_name TEXT, date_added INTEGER, mime_type TEXT, _size INTEGER, width INTEGER, " +
                    "height INTEGER, duration INTEGER, kind TEXT, relative_path TEXT, datetaken INTEGER, " +
                    "date_modified INTEGER, title TEXT, is_music INTEGER, album_id INTEGER)"
            )
            return true
        }

        /** "images", "video" or "audio" from .../images/media[/id], null for the files table. */
        private fun kind(uri: Uri) = uri.pathSegments.getOrNull(1)?.takeIf { it == "images" || it == "video" || it == "audio" }

        private fun where(uri: Uri, selection: String?, args: Array<out String>?): Pair<String, Array<String>> {
            val parts = mutableListOf<String>(); val values = mutableListOf<String>()
            kind(uri)?.let { parts += "kind=?"; values += it }
            uri.lastPathSegment?.toLongOrNull()?.let { parts += "_id=?"; values += it.toString() }
            selection?.let { parts += "($it)"; values += args.orEmpty() }
            return (parts.joinToString(" AND ").ifEmpty { "1" }) to values.toTypedArray()
        }

        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
            // Song albums: no album art is kept (album_art reads null, as on Android 10 and later).
            if (uri.pathSegments.getOrNull(2) == "albums") return MatrixCursor(projection).apply { addRow(arrayOfNulls<Any>(projection!!.size)) }
            val (w, a) = where(uri, selection, args)
            return db.query("files", projection?.map { it }?.toTypedArray(), w, a, null, null, sort)
        }

        override fun insert(uri: Uri, values: ContentValues?): Uri {
            val row = ContentValues(values).apply {
                put("kind", kind(uri))
                // As the media store does: a new item's file lies at its relative path on shared storage.
                if (!containsKey("_data")) {
                    val root = context!!.getExternalFilesDir(null)!!.parentFile!!
                    put("_data", File(File(root, getAsString("relative_path") ?: ""), getAsString("_display_name")).absolutePath)
                }
                if (!containsKey("date_added")) put("date_added", System.currentTimeMillis() / 1000)
            }
            return ContentUris.withAppendedId(uri, db.insert("files", null, row))
        }

        /** Opens the row's file, creating it (and its folders) for writing. */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
            val (w, a) = where(uri, null, null)
            val path = db.query("files", arrayOf("_data"), w, a, null, null, null).use { c -> if (c.moveToNext()) c.getString(0) else null }
                ?: throw FileNotFoundException(uri.toString())
            File(path).parentFile?.mkdirs()
            return ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.parseMode(mode))
        }

        override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int {
            val (w, a) = where(uri, selection, args)
            db.query("files", arrayOf("_data"), w, a, null, null, null).use { c -> while (c.moveToNext()) File(c.getString(0)).delete() }
            return db.delete("files", w, a)
        }

        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
        override fun getType(uri: Uri): String? = null

        /** createWriteRequest: the consent screen a person answers, as a PendingIntent. */
        override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
            val consent = Intent("android.provider.action.REQUEST_WRITE").setPackage(context!!.packageName)
            return Bundle().apply {
                putParcelable(MediaStore.EXTRA_RESULT, PendingIntent.getActivity(context, 0, consent, PendingIntent.FLAG_IMMUTABLE))
            }
        }
    }
}
