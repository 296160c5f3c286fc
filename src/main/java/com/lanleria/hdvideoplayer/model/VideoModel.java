/*
 * Plain mutable holder with no checks: both fields may be null, as after the no-argument
 * constructor, and the setters replace them in place.
 */
package com.lanleria.hdvideoplayer.model;

/**
 * One list row: a folder (its name and path) or a video file (its name and absolute path).
 */
public class VideoModel {
    private String aName;
    private String aPath;

    public VideoModel() {
    }

    public VideoModel(String aName, String aPath) {
        this.aName = aName;
        this.aPath = aPath;
    }

    public String getaName() {
        return aName;
    }

    public void setaName(String aName) {
        this.aName = aName;
    }

    public String getaPath() {
        return aPath;
    }

    public void setaPath(String aPath) {
        this.aPath = aPath;
    }
}
