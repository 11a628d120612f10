/*
 * Maps a reply laid out as rows, each holding elements, each element having a status string and a
 * distance object whose only kept field is text. Reading one value means walking
 * getRows().get(i).getElements().get(j).getDistance().getText(). The class does not extend
 * GeneralResponsePOJO, and all its keys are lower-case.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GoogleDistanceResponsePojo {
    /**
     * This is null if the reply has no rows key.
     */
    @SerializedName("rows")
    @Expose
    private ArrayList<Rows> rows;

    public ArrayList<Rows> getRows() {
        return rows;
    }

    public void setRows(ArrayList<Rows> rows) {
        this.rows = rows;
    }

    public static class Rows {
        @SerializedName("elements")
        @Expose
        private ArrayList<Elements> elements;

        public ArrayList<Elements> getElements() {
            return elements;
        }

        public void setElements(ArrayList<Elements> elements) {
            this.elements = elements;
        }

        public static class Elements {
            @SerializedName("status")
            @Expose
            private String status;
            /**
             * Distance can be null when an element omits it, so null-check getDistance() before
             * calling getText().
             */
            @SerializedName("distance")
            @Expose
            private Distance distance;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public Distance getDistance() {
                return distance;
            }

            public void setDistance(Distance distance) {
                this.distance = distance;
            }

            public static class Distance {
                /**
                 * Only text is kept, and Gson ignores any other keys in the distance object.
                 */
                @SerializedName("text")
                @Expose
                private String text;

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }
            }
        }
    }
}
