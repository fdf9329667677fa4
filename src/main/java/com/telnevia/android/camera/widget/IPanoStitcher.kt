package com.telnevia.android.camera.widget

/**
 * A panorama maker fed with the camera's RGBA frames (by PanoramaController) while the gimbal
 * sweeps. start begins a session, the frames are kept, snapshots of them go to the native stitcher
 * at each stop point, and the stitcher's result is reported to the OnPanoListener.
 */
interface IPanoStitcher {
    /**
     * The newest frame: RGBA rows of w pixels with pixelStride bytes per pixel and rowPadding extra
     * bytes at each row end.
     */
    fun offer(data: ByteArray?, pixelStride: Int, rowPadding: Int, w: Int, h: Int)

    fun start()

    fun isStart(): Boolean

    /**
     * @param isClear true to drop what this session has gathered
     */
    fun stop(isClear: Boolean)

    fun setPanoStiticherListener(listener: OnPanoListener?)

    fun setPanoPreviewListener(panoPreviewListener: PanoPreviewListener?)

    /**
     * Hands the latest frame to the native stitcher.
     */
    fun takeSnapshotToJNI()

    fun runStitcher()

    fun runStitcherForAuto()
}
