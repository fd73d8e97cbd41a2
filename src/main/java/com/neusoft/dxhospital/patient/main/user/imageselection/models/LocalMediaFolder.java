package com.neusoft.dxhospital.patient.main.user.imageselection.models;

/**
 * One folder of local images: its name, its newest image and how many images it holds.
 */
public class LocalMediaFolder {
    private String name;
    private String firstImagePath;
    private int imageNum;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public int getImageNum() {
        return imageNum;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }
}
