/*
 * One cup the user can log with: its type text, its shape number and its quantity text, plus
 * whether it is the cup that the plus button logs. The tests expect eight cups after the first
 * start, exactly one of them selected at a time, and custom cups typed "Custom".
 */
package com.brivodex.health.watertracker.waterreminder.models;

/**
 * Entity mapped to table "WATER_SELECTION".
 */
public class WaterSelection {

    private Long id;
    private String type;
    private int shape;
    private String quantity;
    private boolean selected;

    public WaterSelection() {
    }

    public WaterSelection(Long id, String type, int shape, String quantity, boolean selected) {
        this.id = id;
        this.type = type;
        this.shape = shape;
        this.quantity = quantity;
        this.selected = selected;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getShape() {
        return shape;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
