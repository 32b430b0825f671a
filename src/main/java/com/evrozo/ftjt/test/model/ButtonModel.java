package com.evrozo.ftjt.test.model;

/**
 * One type button: its lesson type id and name, and its icon as a drawable or as an image URL.
 */
public class ButtonModel {
    private int id;
    private String name;
    private int drawableIcon;
    private String urlIcon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDrawableIcon() {
        return drawableIcon;
    }

    public void setDrawableIcon(int drawableIcon) {
        this.drawableIcon = drawableIcon;
    }

    public String getUrlIcon() {
        return urlIcon;
    }

    public void setUrlIcon(String urlIcon) {
        this.urlIcon = urlIcon;
    }
}
