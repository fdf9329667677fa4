package com.telnevia.android.camera.stream.rtmp;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.pedro.encoder.input.gl.render.filters.BaseFilterRender;

/**
 * The caller configures this in order: init, setFps, setEncoderSize, setRotation, start, then
 * addMediaCodecSurface.
 */
public interface GlInterface {

  void init();

  void addMediaCodecSurface(Surface surface);

  void removeMediaCodecSurface();

  void start();

  void stop();

  void takePhoto(TakePhotoCallback takePhotoCallback);

  void enableAA(boolean AAEnabled);

  boolean isAAEnabled();

  void setFps(int fps);

  /**
   * VCamPublisherImpl passes width and height swapped for 90 or 270 rotation.
   */
  void setEncoderSize(int width, int height);

  SurfaceTexture getSurfaceTexture();

  Surface getSurface();

  void setIsStreamHorizontalFlip(boolean flip);

  void setIsStreamVerticalFlip(boolean flip);

  /**
   * Set video rotation to stream.
   *
   * @param orientation portrait or landscape stream.
   */
  void setStreamRotation(int orientation);

  void setForceRender(boolean force);

  void muteVideo();

  void unMuteVideo();

  /**
   * View Video is mute or not
   *
   * @return true if video is muted
   */
  boolean isVideoMuted();

  void setRotation(int rotation);

  void setFilter(BaseFilterRender baseFilterRender);

  void setFilter(int position, BaseFilterRender baseFilterRender);
}
