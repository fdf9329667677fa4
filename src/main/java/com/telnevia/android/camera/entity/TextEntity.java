/*
 * Pairs a display text with a value of any type, exposing the text through IText and the value
 * through getValue.
 */
package com.telnevia.android.camera.entity;

import cn.wandersnail.commons.base.interfaces.IText;

public class TextEntity<T> implements IText {
    public String text;
    public T value;

    public TextEntity(String text, T value) {
        this.text = text;
        this.value = value;
    }

    @Override
    public String getText() {
        return text;
    }

    public T getValue() {
        return value;
    }
}
