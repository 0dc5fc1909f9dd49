package com.sjq.clean.base.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.xd.clear.moment.app.MySJQApplication;

import java.util.Random;

/**
 * Settings kept across runs: the settings page's switch, the phone's speed level and the junk
 * size in MB that the junk clean shows and resets.
 */
public class ACSJQ {

    private static final ACSJQ INSTANCE = new ACSJQ();

    public static ACSJQ getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return MySJQApplication.Companion.getCONTEXT().getSharedPreferences("ACSJQ", Context.MODE_PRIVATE);
    }

    public boolean isChecked() {
        return prefs().getBoolean("checked", false);
    }

    public void setChecked(boolean checked) {
        prefs().edit().putBoolean("checked", checked).apply();
    }

    public int getSpeedLevel() {
        return prefs().getInt("speed_level", 100);
    }

    public void setSpeedLevel(int speedLevel) {
        prefs().edit().putInt("speed_level", speedLevel).apply();
    }

    // Junk piles up before the first clean: 200 to 800 MB is drawn once and kept until cleared.
    public double getSize() {
        if (!prefs().contains("size")) {
            setSize(Math.round((200 + new Random().nextDouble() * 600) * 100) / 100.0);
        }
        return Double.longBitsToDouble(prefs().getLong("size", 0));
    }

    public void setSize(double size) {
        prefs().edit().putLong("size", Double.doubleToLongBits(size)).apply();
    }
}
