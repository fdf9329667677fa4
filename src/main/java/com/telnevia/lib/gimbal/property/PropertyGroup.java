package com.telnevia.lib.gimbal.property;

import android.util.SparseArray;

import androidx.annotation.NonNull;

/**
 * A feature with several options (e.g. follow modes, trigger key functions): each supported option
 * value maps to its own {@link Property} with its own version requirements.
 */
public class PropertyGroup extends Property {
    @NonNull
    public final SparseArray<Property> supportedValues = new SparseArray<>();
}
