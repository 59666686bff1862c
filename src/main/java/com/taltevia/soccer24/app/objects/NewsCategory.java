package com.taltevia.soccer24.app.objects;

/**
 * A news category; its ID is the category name itself.
 */
public class NewsCategory {
    /**
     * Because the ID is the name, categories with equal names share one ID.
     */
    private String ID;

    public NewsCategory() {
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
