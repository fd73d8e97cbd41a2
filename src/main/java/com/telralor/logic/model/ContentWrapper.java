package com.telralor.logic.model;

/**
 * A list item with its display state: whether it opens a header group and whether it is selected.
 */
public class ContentWrapper<T> {
    private final T content;
    private boolean withHeader;
    private boolean selected;

    public ContentWrapper(T content) {
        this.content = content;
    }

    public T getContent() {
        return content;
    }

    public boolean isWithHeader() {
        return withHeader;
    }

    public void setWithHeader(boolean withHeader) {
        this.withHeader = withHeader;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
