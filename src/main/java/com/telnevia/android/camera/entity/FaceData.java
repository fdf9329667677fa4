package com.telnevia.android.camera.entity;

import android.hardware.camera2.params.Face;
import android.util.Size;

import java.util.ArrayList;
import java.util.List;

/**
 * The faces the camera found in one frame. largest is the sensor's active array size, the frame
 * that the face rectangles are given in, and isFront tells whether they must be mirrored.
 */
public class FaceData {
    public List<Face> bounds = new ArrayList<>();
    public Size largest = new Size(0, 0);
    public boolean isFront = false;
}
