package com.sjq.clean.base.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.xd.clear.moment.app.MySJQApplication;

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
        // Looked up on every call; all keys live in the preferences file ACSJQ.
        return MySJQApplication.Companion.getCONTEXT().getSharedPreferences("ACSJQ", Context.MODE_PRIVATE);
    }

    public boolean isChecked() {
        return prefs().getBoolean("checked", false);
    }

    public void setChecked(boolean checked) {
        prefs().edit().putBoolean("checked", checked).apply();
    }

    public int getSpeedLevel() {
        // Nothing stored reads as 100.
        return prefs().getInt("speed_level", 100);
    }

    public void setSpeedLevel(int speedLevel) {
        prefs().edit().putInt("speed_level", speedLevel).apply();
    }

    // Nothing stored reads as 0 MB, the value a clean leaves.
    public double getSize() {
        // SharedPreferences keeps no double, so its bits go into a long and come back exactly.
        return Double.longBitsToDouble(prefs().getLong("size", 0));
    }

    public void setSize(double size) {
        prefs().edit().putLong("size", Double.doubleToLongBits(size)).apply();
    }
}
