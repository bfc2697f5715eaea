package com.peldafen;

/**
 * One switch style: the drawable shown while the light is on (day) and while it is off (night).
 */
public class FlashSwitch {
    int id;
    int dayResourceId;
    int nightResourceId;
    String name;

    public FlashSwitch(int id, int dayResourceId, int nightResourceId, String name) {
        this.id = id;
        this.dayResourceId = dayResourceId;
        this.nightResourceId = nightResourceId;
        this.name = name;
    }

    public int getDayResourceId() {
        return dayResourceId;
    }
}
