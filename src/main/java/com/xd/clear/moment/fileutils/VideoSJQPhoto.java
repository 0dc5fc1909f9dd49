package com.xd.clear.moment.fileutils;

/**
 * One video (type 2) or photo (type 1) found by FileSJQManager. duration is a video's play length in
 * ms (0 for a photo); url is the file path Glide loads. The detail dialog reads name(), path() and
 * size() in call form.
 */
public class VideoSJQPhoto {
    private final String name;
    private final String path;
    private final long size;
    private final long time;
    private final long duration;
    private final int type;
    /**
     * The only mutable field: list selection, false for each new bean.
     */
    private boolean selected;

    public VideoSJQPhoto(String name, String path, long size, long time, long duration, int type) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.time = time;
        this.duration = duration;
        // type 1 is a photo, 2 a video; a photo's duration is 0.
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public long getTime() {
        return time;
    }

    public long getDuration() {
        return duration;
    }

    public int getType() {
        return type;
    }

    /**
     * Same value as getPath: the url is the file path itself.
     */
    public String getUrl() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The call-form accessors return the same fields as the getters.
     */
    public String name() {
        return name;
    }

    public String path() {
        return path;
    }

    public long size() {
        return size;
    }
}
