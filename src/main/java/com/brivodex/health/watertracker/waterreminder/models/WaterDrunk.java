/*
 * One logged drink, tied to a day through activityId, which refers to an Activity's id. The tests
 * expect quantity as text such as "300 ml", and amount as 1 for a full serving, dropping to 0.5
 * when the drink is cut to half. time and quantity may be null and are then stored as NULL.
 */
package com.brivodex.health.watertracker.waterreminder.models;

/**
 * Entity mapped to table "WATER_DRUNK".
 */
public class WaterDrunk {

    private Long id;
    /**
     * A null here ties the drink to no day, so no Activity's list picks it up.
     */
    private Long activityId;
    private int shape;
    private String time;
    private float amount;
    private String quantity;

    public WaterDrunk() {
    }

    public WaterDrunk(Long id, Long activityId, int shape, String time, float amount, String quantity) {
        this.id = id;
        this.activityId = activityId;
        this.shape = shape;
        this.time = time;
        this.amount = amount;
        this.quantity = quantity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public int getShape() {
        return shape;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

}
