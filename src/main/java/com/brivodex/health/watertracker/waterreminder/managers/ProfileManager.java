/*
 * Reads and writes the user's profile, kept as one comma-separated string under the PROFILE key
 * with five fields in order: water unit, weight unit, weight, wake-up time and sleep time. Each
 * getter fetches the string, splits it and returns one field, or null when the stored value equals
 * KEY_NOT_FOUND. Each setter replaces one field, writes all five back, and does nothing when no
 * profile is stored. getQuantityOfWaterToDrink turns the weight fields into a daily amount.
 */
package com.brivodex.health.watertracker.waterreminder.managers;

import com.brivodex.health.watertracker.waterreminder.helpers.AppConstants;
import com.brivodex.health.watertracker.waterreminder.utils.Utility;

public class ProfileManager {

    private static ProfileManager profileManager;

    /**
     * Lazily creates the single instance, which holds no state because every call rereads the
     * preferences.
     */
    public static ProfileManager getInstance() {
        if (profileManager == null) {
            profileManager = new ProfileManager();
        }
        return profileManager;
    }

    // PROFILE
    public String getWaterUnit() {
        String waterUnitInfo = SharedPreferencesManager.getInstance().getString(AppConstants.PROFILE);
        // A stored value equal to KEY_NOT_FOUND counts as no profile, and any other string is
        // split as one.
        if (!waterUnitInfo.equals(AppConstants.KEY_NOT_FOUND)) {
            return waterUnitInfo.split(",")[0];
        }
        return null;
    }

    public void setWaterUnit(String waterUnit) {
        String waterUnitInfo = SharedPreferencesManager.getInstance().getString(AppConstants.PROFILE);
        if (!waterUnitInfo.equals(AppConstants.KEY_NOT_FOUND)) {
            String[] waterTokens = waterUnitInfo.split(",");
            waterTokens[0] = waterUnit;
            // Rebuilding from tokens 0 to 4 needs at least five fields, and split drops trailing
            // empty ones. Setting the weight of "ml,lbs,150,7:00,22:00" to "160" stores
            // "ml,lbs,160,7:00,22:00". A value containing a comma would shift later fields on the
            // next read.
            SharedPreferencesManager.getInstance().setString(AppConstants.PROFILE, waterTokens[0] + "," + waterTokens[1] + "," + waterTokens[2] + "," + waterTokens[3] + "," + waterTokens[4]);
        }
    }

    public String getWeightUnit() {
        String waterUnitInfo = SharedPreferencesManager.getInstance().getString(AppConstants.PROFILE);
        if (!waterUnitInfo.equals(AppConstants.KEY_NOT_FOUND)) {
            return waterUnitInfo.split(",")[1];
        }
        return null;
    }

    public void setWeightUnit(String weightUnit) {
        String waterUnitInfo = SharedPreferencesManager.getInstance().getString(AppConstants.PROFILE);
        if (!waterUnitInfo.equals(AppConstants.KEY_NOT_FOUND)) {
            String[] waterTokens = waterUnitInfo.split(",");
            waterTokens[1] = weightUnit;
            // Same rebuild as setWaterUnit, with field 1 replaced.
            SharedPreferencesManager.getInstance().setString(AppConstants.PROFILE, waterTokens[0] + "," + waterTokens[1] + "," + waterTokens[2] + "," + waterTokens[3] + "," + waterTokens[4]);
        }
    }

    public String getWeight() {
        String waterUnitInfo = SharedPreferencesManager.getInstance().getString(AppConstants.PROFILE);
        if (!waterUnitInfo.equals(AppConstants.KEY_NOT_FOUND)) {
            return waterUnitInfo.split(",")[2];
        }
        return null;
    }

    public void setWeight(String waterWeight) {
        String waterUnitInfo = SharedPreferencesManager.getInstance().getString(AppConstants.PROFILE);
        if (!waterUnitInfo.equals(AppConstants.KEY_NOT_FOUND)) {
            String[] waterTokens = waterUnitInfo.split(",");
            waterTokens[2] = waterWeight;
            SharedPreferencesManager.getInstance().setString(AppConstants.PROFILE, waterTokens[0] + "," + waterTokens[1] + "," + waterTokens[2] + "," + waterTokens[3] + "," + waterTokens[4]);
        }
    }

    public String getWakeUpTime() {
        String waterUnitInfo = SharedPreferencesManager.getInstance().getString(AppConstants.PROFILE);
        if (!waterUnitInfo.equals(AppConstants.KEY_NOT_FOUND)) {
            return waterUnitInfo.split(",")[3];
        }
        return null;
    }

    public void setWakeUpTime(String wakeUpTime) {
        String waterUnitInfo = SharedPreferencesManager.getInstance().getString(AppConstants.PROFILE);
        if (!waterUnitInfo.equals(AppConstants.KEY_NOT_FOUND)) {
            String[] waterTokens = waterUnitInfo.split(",");
            waterTokens[3] = wakeUpTime;
            SharedPreferencesManager.getInstance().setString(AppConstants.PROFILE, waterTokens[0] + "," + waterTokens[1] + "," + waterTokens[2] + "," + waterTokens[3] + "," + waterTokens[4]);
        }
    }

    public String getSleepTime() {
        String waterUnitInfo = SharedPreferencesManager.getInstance().getString(AppConstants.PROFILE);
        if (!waterUnitInfo.equals(AppConstants.KEY_NOT_FOUND)) {
            return waterUnitInfo.split(",")[4];
        }
        return null;
    }

    public void setSleepTime(String sleepTime) {
        String waterUnitInfo = SharedPreferencesManager.getInstance().getString(AppConstants.PROFILE);
        if (!waterUnitInfo.equals(AppConstants.KEY_NOT_FOUND)) {
            String[] waterTokens = waterUnitInfo.split(",");
            waterTokens[4] = sleepTime;
            SharedPreferencesManager.getInstance().setString(AppConstants.PROFILE, waterTokens[0] + "," + waterTokens[1] + "," + waterTokens[2] + "," + waterTokens[3] + "," + waterTokens[4]);
        }
    }

    public String getQuantityOfWaterToDrink() {
        float currentWeight;
        // Expects a stored profile, since getWeightUnit and getWeight return null without one.
        // Only the exact string "kg" triggers conversion; any other unit is used as is.
        // Float.parseFloat throws if the stored weight is not a number.
        if (getWeightUnit().equals("kg")) {
            currentWeight = Utility.getPersonWeightInPounds(Float.parseFloat(getWeight()));
        } else {
            currentWeight = Float.parseFloat(getWeight());
        }
        // Half the weight is rounded to a whole number, multiplied by 29.57 and truncated. A
        // weight of 150 gives round(75.0) = 75, and 75 × 29.57 = 2217.75, so the result is "2217
        // ml". A weight of 151 gives 76 and "2247 ml".
        int waterInMl = (int) (Math.round(0.5f * currentWeight) * 29.57f);
        String quantityOfWater = String.valueOf(waterInMl) + " ml";
        return quantityOfWater;
    }
}
