// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served here): a list item that is either a
// section header or a content item, written from the app's calls.
package com.chad.library.adapter.base.entity;

import java.io.Serializable;

/**
 * A header carries its title in {@link #header} and no {@link #t}; a content item carries {@link #t}.
 *
 * @param <T> content type
 */
public abstract class SectionEntity<T> implements Serializable {
    public boolean isHeader;
    public T t;
    public String header;

    /** A header (isHeader true) titled header. */
    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    /** A content item holding t. */
    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
