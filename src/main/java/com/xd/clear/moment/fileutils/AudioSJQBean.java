package com.xd.clear.moment.fileutils;

/**
 * One audio file found by FileSJQManager: time is the last-modified time and duration the play
 * length, both in ms. The detail dialog reads name(), path(), size() and time() in call form.
 */
public class AudioSJQBean {
    private final String name;
    private final String path;
    private final long size;
    private final long time;
    private final long duration;
    /**
     * The only mutable field: list selection, false for each new bean.
     */
    private boolean selected;

    public AudioSJQBean(String name, String path, long size, long time, long duration) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.time = time;
        // duration is 0 when FileSJQManager can't read the file's metadata.
        this.duration = duration;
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

    public long time() {
        return time;
    }
}
