// Stand-in for MPAndroidChart's Description (not served by any registry here): the chart description
// label. The project only switches it off (getDescription().setEnabled(false)) and never gives it a
// text, so it is just the flag.
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
