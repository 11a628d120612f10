/*
 * Holds a corporate dashboard reply as Gson reads it from JSON: an available limit, a type string
 * and two limit trees. SingleLimit groups three lists of frequency, volume and consumption rows.
 * MultiLimit has frequency and volume lists, and each volume row carries one consumption object of
 * its own. Every value, amounts included, is kept as the String from the JSON, so callers parse
 * numbers themselves. Nothing here computes or checks values: Gson or the setters fill the
 * objects, and callers read them through the getters.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Extends GeneralResponsePOJO, so the fields declared there are read from the same JSON object as
 * the ones here.
 */
public class CorporateDashBoardResponsePOJO extends GeneralResponsePOJO implements Serializable {
    @Expose
    @SerializedName("AvailableLimit")
    String availableLimit;

    /**
     * Stored as received; nothing in this class ties its value to which of singleLimit or
     * multiLimit is present.
     */
    @Expose
    @SerializedName("Type")
    String type;

    /**
     * Null when the JSON has no "SingleLimit" key, and the same holds for multiLimit, so callers
     * must null-check each tree on its own.
     */
    @Expose
    @SerializedName("SingleLimit")
    SingleLimit singleLimit;

    @Expose
    @SerializedName("MultiLimit")
    MultiLimit multiLimit;

    public String getAvailableLimit() {
        return availableLimit;
    }

    public void setAvailableLimit(String availableLimit) {
        this.availableLimit = availableLimit;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the stored object itself, so changes made through it change this reply.
     */
    public SingleLimit getSingleLimit() {
        return singleLimit;
    }

    public void setSingleLimit(SingleLimit singleLimit) {
        this.singleLimit = singleLimit;
    }

    public MultiLimit getMultiLimit() {
        return multiLimit;
    }

    public void setMultiLimit(MultiLimit multiLimit) {
        this.multiLimit = multiLimit;
    }

    /**
     * A non-static inner class, so each instance holds a reference to its enclosing response. Code
     * outside must create one as response.new SingleLimit(), and Java serialization of a
     * SingleLimit also writes that response.
     */
    public class SingleLimit implements Serializable {
        /**
         * The three lists are independent: the code keeps no link between the row at a given index
         * in one list and the row at the same index in another.
         */
        @Expose
        @SerializedName("Frequency")
        ArrayList<Frequency> frequency;
        @Expose
        @SerializedName("Volume")
        ArrayList<Volume> volume;

        @Expose
        @SerializedName("Consumption")
        ArrayList<Consumption> consumption;

        /**
         * Returns the list held in the field, not a copy, so adding or removing rows through it
         * changes this object. It is null when the key was absent.
         */
        public ArrayList<Frequency> getFrequency() {
            return frequency;
        }

        public void setFrequency(ArrayList<Frequency> frequency) {
            this.frequency = frequency;
        }

        public ArrayList<Volume> getVolume() {
            return volume;
        }

        public void setVolume(ArrayList<Volume> volume) {
            this.volume = volume;
        }

        public ArrayList<Consumption> getConsumption() {
            return consumption;
        }

        public void setConsumption(ArrayList<Consumption> consumption) {
            this.consumption = consumption;
        }

        /**
         * A separate type from MultiLimit.Frequency even though the fields match. Inside
         * SingleLimit the simple name Frequency resolves to this class, so code moved between the
         * two trees needs the qualified name.
         */
        public class Frequency implements Serializable {
            @Expose
            @SerializedName("ElementName")
            String elementName;
            @Expose
            @SerializedName("Daily")
            String daily;
            @Expose
            @SerializedName("Weekly")
            String weekly;
            @Expose
            @SerializedName("Monthly")
            String monthly;
            /**
             * The JSON key is "Annauly" while the field is annually. Gson matches the annotation
             * string exactly, so the field can be renamed freely, but editing the string changes
             * which key is read.
             */
            @Expose
            @SerializedName("Annauly")
            String annually;

            public String getElementName() {
                return elementName;
            }

            public void setElementName(String elementName) {
                this.elementName = elementName;
            }

            public String getDaily() {
                return daily;
            }

            public void setDaily(String daily) {
                this.daily = daily;
            }

            public String getWeekly() {
                return weekly;
            }

            public void setWeekly(String weekly) {
                this.weekly = weekly;
            }

            public String getMonthly() {
                return monthly;
            }

            public void setMonthly(String monthly) {
                this.monthly = monthly;
            }

            public String getAnnually() {
                return annually;
            }

            public void setAnnually(String annually) {
                this.annually = annually;
            }
        }

        /**
         * Has the Frequency fields plus a limit type and a per-transaction limit. All of them pass
         * through unchanged as strings.
         */
        public class Volume implements Serializable {
            @Expose
            @SerializedName("ElementName")
            String elementName;
            @Expose
            @SerializedName("LimitType")
            String limitType;
            @Expose
            @SerializedName("Daily")
            String daily;
            @Expose
            @SerializedName("Weekly")
            String weekly;
            @Expose
            @SerializedName("Monthly")
            String monthly;
            @Expose
            @SerializedName("Annauly")
            String annually;
            /**
             * This key has no counterpart in Frequency, so only volume rows carry a
             * per-transaction figure.
             */
            @Expose
            @SerializedName("PerTransLimit")
            String perTransLimit;

            public String getElementName() {
                return elementName;
            }

            public void setElementName(String elementName) {
                this.elementName = elementName;
            }

            public String getLimitType() {
                return limitType;
            }

            public void setLimitType(String limitType) {
                this.limitType = limitType;
            }

            public String getDaily() {
                return daily;
            }

            public void setDaily(String daily) {
                this.daily = daily;
            }

            public String getWeekly() {
                return weekly;
            }

            public void setWeekly(String weekly) {
                this.weekly = weekly;
            }

            public String getMonthly() {
                return monthly;
            }

            public void setMonthly(String monthly) {
                this.monthly = monthly;
            }

            public String getAnnually() {
                return annually;
            }

            public void setAnnually(String annually) {
                this.annually = annually;
            }

            public String getPerTransLimit() {
                return perTransLimit;
            }

            public void setPerTransLimit(String perTransLimit) {
                this.perTransLimit = perTransLimit;
            }
        }

        /**
         * In this tree, consumption rows sit in their own list beside the volume list, whereas in
         * MultiLimit each Volume row holds one Consumption. The two Consumption classes are
         * separate types with the same fields.
         */
        public class Consumption implements Serializable {
            @Expose
            @SerializedName("ElementName")
            String elementName;
            @Expose
            @SerializedName("LimitType")
            String limitType;
            /**
             * The max, consumed and remaining values are stored as received. Nothing checks that
             * remaining equals max minus consumed, so "1000", "250" and "700" are kept exactly as
             * given.
             */
            @Expose
            @SerializedName("MaxLimit")
            String maxLimit;
            @Expose
            @SerializedName("ConsumedLimit")
            String consumedLimit;
            /**
             * The field name is capitalised, unlike its siblings, but Gson uses the annotation, so
             * the JSON key stays "RemainingLimit".
             */
            @Expose
            @SerializedName("RemainingLimit")
            String RemainingLimit;

            public String getElementName() {
                return elementName;
            }

            public void setElementName(String elementName) {
                this.elementName = elementName;
            }

            public String getLimitType() {
                return limitType;
            }

            public void setLimitType(String limitType) {
                this.limitType = limitType;
            }

            public String getMaxLimit() {
                return maxLimit;
            }

            public void setMaxLimit(String maxLimit) {
                this.maxLimit = maxLimit;
            }

            public String getConsumedLimit() {
                return consumedLimit;
            }

            public void setConsumedLimit(String consumedLimit) {
                this.consumedLimit = consumedLimit;
            }

            public String getRemainingLimit() {
                return RemainingLimit;
            }

            /**
             * The parameter remainingLimit differs from the field RemainingLimit only in case.
             * Java names are case-sensitive, so the unqualified assignment writes the field.
             */
            public void setRemainingLimit(String remainingLimit) {
                RemainingLimit = remainingLimit;
            }
        }
    }

    /**
     * The second limit tree, also bound to its enclosing response instance. It has no consumption
     * list at this level because consumption is nested inside each Volume row.
     */
    public class MultiLimit implements Serializable {
        @Expose
        @SerializedName("Frequency")
        ArrayList<Frequency> frequency;
        @Expose
        @SerializedName("Volume")
        ArrayList<Volume> volume;

        public ArrayList<Frequency> getFrequency() {
            return frequency;
        }

        public void setFrequency(ArrayList<Frequency> frequency) {
            this.frequency = frequency;
        }

        public ArrayList<Volume> getVolume() {
            return volume;
        }

        public void setVolume(ArrayList<Volume> volume) {
            this.volume = volume;
        }

        /**
         * Same shape as SingleLimit.Frequency but a distinct type, so rows from the two trees
         * cannot share one typed list without conversion.
         */
        public class Frequency implements Serializable {
            @Expose
            @SerializedName("ElementName")
            String elementName;
            @Expose
            @SerializedName("Daily")
            String daily;
            @Expose
            @SerializedName("Weekly")
            String weekly;
            @Expose
            @SerializedName("Monthly")
            String monthly;
            /**
             * Reads the same "Annauly" key as every other annually field in this file.
             */
            @Expose
            @SerializedName("Annauly")
            String annually;

            public String getElementName() {
                return elementName;
            }

            public void setElementName(String elementName) {
                this.elementName = elementName;
            }

            public String getDaily() {
                return daily;
            }

            public void setDaily(String daily) {
                this.daily = daily;
            }

            public String getWeekly() {
                return weekly;
            }

            public void setWeekly(String weekly) {
                this.weekly = weekly;
            }

            public String getMonthly() {
                return monthly;
            }

            public void setMonthly(String monthly) {
                this.monthly = monthly;
            }

            public String getAnnually() {
                return annually;
            }

            public void setAnnually(String annually) {
                this.annually = annually;
            }

        }

        /**
         * Adds a nested consumption object to the fields of a volume row. Its getters come in a
         * different order from SingleLimit.Volume, but the JSON keys are identical.
         */
        public class Volume implements Serializable {
            @Expose
            @SerializedName("ElementName")
            String elementName;
            @Expose
            @SerializedName("LimitType")
            String limitType;
            @Expose
            @SerializedName("Daily")
            String daily;
            @Expose
            @SerializedName("Weekly")
            String weekly;
            @Expose
            @SerializedName("Monthly")
            String monthly;
            @Expose
            @SerializedName("Annauly")
            String annually;
            @Expose
            @SerializedName("PerTransLimit")
            String perTransLimit;

            /**
             * A single object rather than a list, and null when the row has no "Consumption" key.
             */
            @Expose
            @SerializedName("Consumption")
            Consumption consumption;

            public String getElementName() {
                return elementName;
            }

            public void setElementName(String elementName) {
                this.elementName = elementName;
            }

            public String getDaily() {
                return daily;
            }

            public void setDaily(String daily) {
                this.daily = daily;
            }

            public String getWeekly() {
                return weekly;
            }

            public void setWeekly(String weekly) {
                this.weekly = weekly;
            }

            public String getMonthly() {
                return monthly;
            }

            public void setMonthly(String monthly) {
                this.monthly = monthly;
            }

            public String getAnnually() {
                return annually;
            }

            public void setAnnually(String annually) {
                this.annually = annually;
            }

            public String getLimitType() {
                return limitType;
            }

            public void setLimitType(String limitType) {
                this.limitType = limitType;
            }

            public String getPerTransLimit() {
                return perTransLimit;
            }

            public void setPerTransLimit(String perTransLimit) {
                this.perTransLimit = perTransLimit;
            }

            public Consumption getConsumption() {
                return consumption;
            }

            public void setConsumption(Consumption consumption) {
                this.consumption = consumption;
            }

            /**
             * An inner class of MultiLimit.Volume, so an instance made by hand needs the whole
             * chain, as in response.new MultiLimit().new Volume().new Consumption(). Serializing
             * it writes that chain as well.
             */
            public class Consumption implements Serializable {
                @Expose
                @SerializedName("ElementName")
                String elementName;
                @Expose
                @SerializedName("LimitType")
                String limitType;
                @Expose
                @SerializedName("MaxLimit")
                String maxLimit;
                @Expose
                @SerializedName("ConsumedLimit")
                String consumedLimit;
                /**
                 * Uses the same capitalised field name and key as SingleLimit.Consumption.
                 */
                @Expose
                @SerializedName("RemainingLimit")
                String RemainingLimit;

                public String getElementName() {
                    return elementName;
                }

                public void setElementName(String elementName) {
                    this.elementName = elementName;
                }

                public String getLimitType() {
                    return limitType;
                }

                public void setLimitType(String limitType) {
                    this.limitType = limitType;
                }

                public String getMaxLimit() {
                    return maxLimit;
                }

                public void setMaxLimit(String maxLimit) {
                    this.maxLimit = maxLimit;
                }

                public String getConsumedLimit() {
                    return consumedLimit;
                }

                public void setConsumedLimit(String consumedLimit) {
                    this.consumedLimit = consumedLimit;
                }

                public String getRemainingLimit() {
                    return RemainingLimit;
                }

                /**
                 * The parameter remainingLimit differs from the field RemainingLimit only in case,
                 * so the plain assignment targets the field.
                 */
                public void setRemainingLimit(String remainingLimit) {
                    RemainingLimit = remainingLimit;
                }
            }
        }
    }

}
