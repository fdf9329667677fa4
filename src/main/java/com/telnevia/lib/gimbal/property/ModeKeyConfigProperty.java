package com.telnevia.lib.gimbal.property;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Mode key configuration: the supported functions (supportedValues) and key combinations.
 */
public class ModeKeyConfigProperty extends PropertyGroup {
    @NonNull
    public final List<Integer> supportedCombos = new ArrayList<>();
}
