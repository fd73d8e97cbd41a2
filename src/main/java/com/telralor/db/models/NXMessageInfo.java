/*
 * Holds one locally stored message and its read flag. The constructor fixes user, category, title,
 * content and time. id and isRead start at 0 and false, and NXDbManager sets them after a save or
 * when it reads rows.
 */
package com.telralor.db.models;

/**
 * A message kept on the phone for one user; its category tells where it belongs (mall: "6").
 */
public class NXMessageInfo {
    /**
     * Stays 0 until saved; NXDbManager.saveMessage writes the row id here and treats only values
     * above 0 as an existing row.
     */
    private long id;
    private String userId;
    private String category;
    private String title;
    private String content;
    private String time;
    private boolean isRead;

    public NXMessageInfo(String userId, String category, String title, String content, String time) {
        this.userId = userId;
        this.category = category;
        this.title = title;
        this.content = content;
        this.time = time;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public String getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }
}
