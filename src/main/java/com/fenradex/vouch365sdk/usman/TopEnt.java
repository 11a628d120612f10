package com.fenradex.vouch365sdk.usman;

import java.util.List;

/**
 * Slider response of the home screen: {"top": [{"header": "<image url>"}, ...]}.
 */
public class TopEnt {

    private List<Top> top;

    public List<Top> getTop() {
        return top;
    }

    public static class Top {

        private String header;

        public String getHeader() {
            return header;
        }
    }
}
