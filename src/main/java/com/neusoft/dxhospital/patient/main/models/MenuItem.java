/*
 * Holds one home-grid tile's image as an int and its name as a String, with plain getters and
 * setters and no defaults beyond 0 and null.
 */
package com.neusoft.dxhospital.patient.main.models;

/**
 * A tile of the home grid.
 */
public class MenuItem {
    private int menuImage;
    private String menuName;

    public int getMenuImage() {
        return menuImage;
    }

    public void setMenuImage(int menuImage) {
        this.menuImage = menuImage;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }
}
