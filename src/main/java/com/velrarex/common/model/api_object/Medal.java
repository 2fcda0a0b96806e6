/*
 * Holds a medal level and medal name together with three further text fields named for reading
 * lists, book comments and reading comments, all fixed at construction.
 */
package com.velrarex.common.model.api_object;

public class Medal {
    private String level;
    private String medal;
    private String createReadingList;
    private String bookComment;
    private String readingComment;

    /**
     * Takes five text values in field order with no checks or conversion, so callers must keep
     * that order.
     */
    public Medal(String level, String medal, String createReadingList, String bookComment, String readingComment) {
        this.level = level;
        this.medal = medal;
        this.createReadingList = createReadingList;
        this.bookComment = bookComment;
        this.readingComment = readingComment;
    }

    public String getLevel() {
        return level;
    }

    public String getMedal() {
        return medal;
    }

    public String getCreateReadingList() {
        return createReadingList;
    }

    public String getBookComment() {
        return bookComment;
    }

    public String getReadingComment() {
        return readingComment;
    }
}
