/*
 * Maps a consumption-detail reply into a tree of Java objects through Gson. The root holds two
 * branches, Primary and Supplementary, and each branch holds a SingleLimit and a MultiLimit block.
 * A MultiLimit carries a list of Frequency entries, each with one Volume that lists its own
 * ConsumptionDetail rows, while a SingleLimit lists ConsumptionDetail rows directly. Every type is
 * a mutable holder with plain getters and setters, so nothing is computed or checked and no call
 * order is required. Every type also implements Serializable, so a parsed tree can go through Java
 * serialization.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Adds only the Primary and Supplementary branches to whatever GeneralResponsePOJO declares. Both
 * start null and stay null when the reply lacks the key, so a caller must check each level before
 * walking down.
 */
public class ConsumptionDetailResponsePOJO extends GeneralResponsePOJO implements Serializable {

    /**
     * Filled from the JSON key "Primary"; the annotation value, not the field name, must match the
     * reply's key exactly, including case.
     */
    @SerializedName("Primary")
    @Expose
    Primary primary;

    /**
     * Same shape as primary, but typed with the separate Supplementary classes, so an object from
     * one branch cannot be assigned into the other.
     */
    @SerializedName("Supplementary")
    @Expose
    Supplementary supplementary;

    /**
     * Gson fills fields directly by reflection, not through these setters, so logic added to a
     * setter will not run while a reply is parsed.
     */
    public Primary getPrimary() {
        return primary;
    }

    public void setPrimary(Primary primary) {
        this.primary = primary;
    }

    public Supplementary getSupplementary() {
        return supplementary;
    }

    public void setSupplementary(Supplementary supplementary) {
        this.supplementary = supplementary;
    }

    /**
     * Inner, non-static class: each instance can hold a hidden reference to an enclosing
     * ConsumptionDetailResponsePOJO, and Java serialization writes that reference out when it is
     * set, so dropping Serializable from an enclosing type would break serializing such a nested
     * object.
     */
    public class Supplementary implements Serializable {
        /**
         * Both blocks are optional in the reply; a missing key leaves the field null rather than
         * an empty object.
         */
        @SerializedName("SingleLimit")
        @Expose
        SingleLimit singleLimit;

        @SerializedName("MultiLimit")
        @Expose
        MultiLimit multiLimit;

        /**
         * Written as Supplementary.SingleLimit; inside this class the plain name resolves to the
         * same nested type, never to Primary's SingleLimit.
         */
        public Supplementary.SingleLimit getSingleLimit() {
            return singleLimit;
        }

        public void setSingleLimit(Supplementary.SingleLimit singleLimit) {
            this.singleLimit = singleLimit;
        }

        public Supplementary.MultiLimit getMultiLimit() {
            return multiLimit;
        }

        public void setMultiLimit(Supplementary.MultiLimit multiLimit) {
            this.multiLimit = multiLimit;
        }

        /**
         * Holds one Frequency entry per element of the reply's array, kept in the array's order.
         */
        public class MultiLimit implements Serializable {
            /**
             * The key is spelled "Freequency" and the annotation must keep that exact spelling to
             * match the reply. A missing key gives null and an empty array gives an empty list, so
             * check for null before iterating.
             */
            @SerializedName("Freequency")
            @Expose
            ArrayList<Frequency> frequency;

            /**
             * Returns the stored list itself, not a copy, so a caller's changes to it show up in
             * this object.
             */
            public ArrayList<Frequency> getFrequency() {
                return frequency;
            }

            public void setFrequency(ArrayList<Frequency> frequency) {
                this.frequency = frequency;
            }

            /**
             * One product's entry: int limits for four periods plus a Volume object with further
             * detail.
             */
            public class Frequency implements Serializable {
                /**
                 * The JSON key "Product" feeds a field named ElementName; because the field and
                 * parameter differ in case, the setter can assign without this.
                 */
                @SerializedName("Product")
                @Expose
                String ElementName;

                /**
                 * Gson reads these as ints: a fractional value such as 12.5 makes the parse throw,
                 * and a missing key leaves 0, which cannot be told apart from a real zero.
                 */
                @SerializedName("Daily")
                @Expose
                int daily;

                @SerializedName("Weekly")
                @Expose
                int weekly;

                @SerializedName("Monthly")
                @Expose
                int monthly;

                /**
                 * The key is "Annualy" while the field and accessors use annually; only the
                 * annotation has to match the reply.
                 */
                @SerializedName("Annualy")
                @Expose
                int annually;

                /**
                 * Null when the entry has no "Volume" key, so getVolume() then returns null.
                 */
                @SerializedName("Volume")
                @Expose
                Volume volume;

                public String getElementName() {
                    return ElementName;
                }

                public void setElementName(String elementName) {
                    ElementName = elementName;
                }

                public int getDaily() {
                    return daily;
                }

                public void setDaily(int daily) {
                    this.daily = daily;
                }

                public int getWeekly() {
                    return weekly;
                }

                public void setWeekly(int weekly) {
                    this.weekly = weekly;
                }

                public int getMonthly() {
                    return monthly;
                }

                public void setMonthly(int monthly) {
                    this.monthly = monthly;
                }

                public int getAnnually() {
                    return annually;
                }

                public void setAnnually(int annually) {
                    this.annually = annually;
                }

                public Volume getVolume() {
                    return volume;
                }

                public void setVolume(Volume volume) {
                    this.volume = volume;
                }

                /**
                 * Repeats the product name and the four period limits of its parent Frequency as
                 * separate fields; nothing here keeps the two copies in step, so each value must
                 * be read from the object it was parsed into.
                 */
                public class Volume implements Serializable {
                    @SerializedName("Product")
                    @Expose
                    String ElementName;

                    /**
                     * Kept as the raw string from the reply; no value is checked or mapped here.
                     */
                    @SerializedName("LimitType")
                    @Expose
                    String LimitType;

                    @SerializedName("Daily")
                    @Expose
                    int daily;

                    @SerializedName("Weekly")
                    @Expose
                    int weekly;

                    @SerializedName("Monthly")
                    @Expose
                    int monthly;

                    @SerializedName("Annualy")
                    @Expose
                    int annually;

                    /**
                     * Unlike SingleLimit's int perLimitTrans under "PerLimitTrans", this is a
                     * String under "PerTransLimit". Gson still accepts a numeric JSON value and
                     * stores its text, so 500 becomes "500".
                     */
                    @SerializedName("PerTransLimit")
                    @Expose
                    String perTransLimit;

                    /**
                     * Null when absent; each array element becomes one ConsumptionDetail row in
                     * array order.
                     */
                    @SerializedName("ConsumptionDetail")
                    @Expose
                    ArrayList<ConsumptionDetail> consumptionDetail;

                    public String getElementName() {
                        return ElementName;
                    }

                    public void setElementName(String elementName) {
                        ElementName = elementName;
                    }

                    public String getLimitType() {
                        return LimitType;
                    }

                    public void setLimitType(String limitType) {
                        LimitType = limitType;
                    }

                    public int getDaily() {
                        return daily;
                    }

                    public void setDaily(int daily) {
                        this.daily = daily;
                    }

                    public int getWeekly() {
                        return weekly;
                    }

                    public void setWeekly(int weekly) {
                        this.weekly = weekly;
                    }

                    public int getMonthly() {
                        return monthly;
                    }

                    public void setMonthly(int monthly) {
                        this.monthly = monthly;
                    }

                    public int getAnnually() {
                        return annually;
                    }

                    public void setAnnually(int annually) {
                        this.annually = annually;
                    }

                    public String getPerTransLimit() {
                        return perTransLimit;
                    }

                    public void setPerTransLimit(String perTransLimit) {
                        this.perTransLimit = perTransLimit;
                    }

                    public ArrayList<ConsumptionDetail> getConsumptionDetail() {
                        return consumptionDetail;
                    }

                    public void setConsumptionDetail(ArrayList<ConsumptionDetail> consumptionDetail) {
                        this.consumptionDetail = consumptionDetail;
                    }

                    /**
                     * One row of usage for one period. Unlike its counterpart in the Primary
                     * branch, this class has no Unit field, so Gson skips a "Unit" key in these
                     * rows.
                     */
                    public class ConsumptionDetail implements Serializable {
                        @SerializedName("Product")
                        @Expose
                        String elementName;

                        /**
                         * The period arrives as text, unlike the int period fields above, and no
                         * set of allowed values is enforced.
                         */
                        @SerializedName("Freequency")
                        @Expose
                        String frequency;

                        /**
                         * A float keeps only about seven significant digits: 1234.56 survives, but
                         * 1234567.89 reads back as 1234567.9.
                         */
                        @SerializedName("ConsumedLimit")
                        @Expose
                        float consumedLimit;

                        /**
                         * Not derived from consumedLimit or any limit here; it is whatever the
                         * reply sends, and 0 when the key is missing.
                         */
                        @SerializedName("RemainingLimit")
                        @Expose
                        float remainingLimit;

                        public String getElementName() {
                            return elementName;
                        }

                        public void setElementName(String elementName) {
                            this.elementName = elementName;
                        }

                        public String getFrequency() {
                            return frequency;
                        }

                        public void setFrequency(String frequency) {
                            this.frequency = frequency;
                        }

                        public float getConsumedLimit() {
                            return consumedLimit;
                        }

                        public void setConsumedLimit(float consumedLimit) {
                            this.consumedLimit = consumedLimit;
                        }

                        public float getRemainingLimit() {
                            return remainingLimit;
                        }

                        public void setRemainingLimit(float remainingLimit) {
                            this.remainingLimit = remainingLimit;
                        }
                    }
                }

            }
        }

        /**
         * Flat limit block: an int NonFuel value, four period limits, an int per-transaction limit
         * and a list of rows whose type is SingleLimit's own ConsumptionDetail, not Volume's.
         */
        public class SingleLimit implements Serializable {
            /**
             * Read as an int under "NonFuel"; a missing key leaves 0.
             */
            @SerializedName("NonFuel")
            @Expose
            int nonFuel;

            @SerializedName("Daily")
            @Expose
            int daily;

            @SerializedName("Weekly")
            @Expose
            int weekly;

            @SerializedName("Monthly")
            @Expose
            int monthly;

            /**
             * Here the field and accessors keep the key's spelling annualy, unlike Frequency and
             * Volume, which use annually, so callers use getAnnualy() on this type.
             */
            @SerializedName("Annualy")
            @Expose
            int annualy;

            /**
             * An int under "PerLimitTrans", so a fractional JSON value makes the parse throw.
             */
            @SerializedName("PerLimitTrans")
            @Expose
            int perLimitTrans;

            /**
             * Rows of this list carry a Unit but no product name.
             */
            @SerializedName("ConsumptionDetail")
            @Expose
            ArrayList<ConsumptionDetail> consumptionDetail;

            public int getNonFuel() {
                return nonFuel;
            }

            public void setNonFuel(int nonFuel) {
                this.nonFuel = nonFuel;
            }

            public int getDaily() {
                return daily;
            }

            public void setDaily(int daily) {
                this.daily = daily;
            }

            public int getWeekly() {
                return weekly;
            }

            public void setWeekly(int weekly) {
                this.weekly = weekly;
            }

            public int getMonthly() {
                return monthly;
            }

            public void setMonthly(int monthly) {
                this.monthly = monthly;
            }

            public int getAnnualy() {
                return annualy;
            }

            public void setAnnualy(int annualy) {
                this.annualy = annualy;
            }

            public int getPerLimitTrans() {
                return perLimitTrans;
            }

            public void setPerLimitTrans(int perLimitTrans) {
                this.perLimitTrans = perLimitTrans;
            }

            public ArrayList<ConsumptionDetail> getConsumptionDetail() {
                return consumptionDetail;
            }

            public void setConsumptionDetail(ArrayList<ConsumptionDetail> consumptionDetail) {
                this.consumptionDetail = consumptionDetail;
            }

            /**
             * Each row holds a period, a unit, and consumed and remaining amounts. The capitalised
             * field names Frequency, Unit and ConsumedLimit let their setters assign without
             * this., while remainingLimit needs it.
             */
            public class ConsumptionDetail implements Serializable {
                @SerializedName("Freequency")
                @Expose
                String Frequency;

                @SerializedName("Unit")
                @Expose
                String Unit;

                @SerializedName("ConsumedLimit")
                @Expose
                float ConsumedLimit;

                /**
                 * Defaults to 0 when absent; since 0 is also a valid remaining amount, a missing
                 * value cannot be detected through the getter.
                 */
                @SerializedName("RemainingLimit")
                @Expose
                float remainingLimit;

                public String getFrequency() {
                    return Frequency;
                }

                public void setFrequency(String frequency) {
                    Frequency = frequency;
                }

                public float getConsumedLimit() {
                    return ConsumedLimit;
                }

                public void setConsumedLimit(float consumedLimit) {
                    ConsumedLimit = consumedLimit;
                }

                public float getRemainingLimit() {
                    return remainingLimit;
                }

                public String getUnit() {
                    return Unit;
                }

                public void setUnit(String unit) {
                    Unit = unit;
                }

                public void setRemainingLimit(float remainingLimit) {
                    this.remainingLimit = remainingLimit;
                }
            }
        }
    }

    /**
     * Matches Supplementary field for field, except that the Volume rows under MultiLimit also
     * carry a Unit. Its nested types are separate classes from Supplementary's, so a method
     * written for one branch's types will not accept the other's.
     */
    public class Primary implements Serializable {
        @SerializedName("SingleLimit")
        @Expose
        SingleLimit singleLimit;

        @SerializedName("MultiLimit")
        @Expose
        MultiLimit multiLimit;

        /**
         * Plain SingleLimit here resolves to Primary.SingleLimit, because the nearest enclosing
         * declaration of the name wins.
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
         * Parsed like Supplementary.MultiLimit: key "Freequency", with the list left null when the
         * key is absent.
         */
        public class MultiLimit implements Serializable {
            @SerializedName("Freequency")
            @Expose
            ArrayList<Frequency> frequency;

            public ArrayList<Frequency> getFrequency() {
                return frequency;
            }

            public void setFrequency(ArrayList<Frequency> frequency) {
                this.frequency = frequency;
            }

            /**
             * One product's entry, with int limits for four periods and an optional Volume.
             */
            public class Frequency implements Serializable {
                @SerializedName("Product")
                @Expose
                String ElementName;

                @SerializedName("Daily")
                @Expose
                int daily;

                @SerializedName("Weekly")
                @Expose
                int weekly;

                @SerializedName("Monthly")
                @Expose
                int monthly;

                @SerializedName("Annualy")
                @Expose
                int annually;

                /**
                 * Null when the entry has no "Volume" key.
                 */
                @SerializedName("Volume")
                @Expose
                Volume volume;

                public String getElementName() {
                    return ElementName;
                }

                public void setElementName(String elementName) {
                    ElementName = elementName;
                }

                public int getDaily() {
                    return daily;
                }

                public void setDaily(int daily) {
                    this.daily = daily;
                }

                public int getWeekly() {
                    return weekly;
                }

                public void setWeekly(int weekly) {
                    this.weekly = weekly;
                }

                public int getMonthly() {
                    return monthly;
                }

                public void setMonthly(int monthly) {
                    this.monthly = monthly;
                }

                public int getAnnually() {
                    return annually;
                }

                public void setAnnually(int annually) {
                    this.annually = annually;
                }

                public Volume getVolume() {
                    return volume;
                }

                public void setVolume(Volume volume) {
                    this.volume = volume;
                }

                /**
                 * Same fields and keys as Supplementary's Volume, including the String
                 * PerTransLimit, but its ConsumptionDetail rows add a Unit.
                 */
                public class Volume implements Serializable {
                    @SerializedName("Product")
                    @Expose
                    String ElementName;

                    @SerializedName("LimitType")
                    @Expose
                    String LimitType;

                    @SerializedName("Daily")
                    @Expose
                    int daily;

                    @SerializedName("Weekly")
                    @Expose
                    int weekly;

                    @SerializedName("Monthly")
                    @Expose
                    int monthly;

                    @SerializedName("Annualy")
                    @Expose
                    int annually;

                    @SerializedName("PerTransLimit")
                    @Expose
                    String perTransLimit;

                    @SerializedName("ConsumptionDetail")
                    @Expose
                    ArrayList<ConsumptionDetail> consumptionDetail;

                    public String getElementName() {
                        return ElementName;
                    }

                    public void setElementName(String elementName) {
                        ElementName = elementName;
                    }

                    public String getLimitType() {
                        return LimitType;
                    }

                    public void setLimitType(String limitType) {
                        LimitType = limitType;
                    }

                    public int getDaily() {
                        return daily;
                    }

                    public void setDaily(int daily) {
                        this.daily = daily;
                    }

                    public int getWeekly() {
                        return weekly;
                    }

                    public void setWeekly(int weekly) {
                        this.weekly = weekly;
                    }

                    public int getMonthly() {
                        return monthly;
                    }

                    public void setMonthly(int monthly) {
                        this.monthly = monthly;
                    }

                    public int getAnnually() {
                        return annually;
                    }

                    public void setAnnually(int annually) {
                        this.annually = annually;
                    }

                    public String getPerTransLimit() {
                        return perTransLimit;
                    }

                    public void setPerTransLimit(String perTransLimit) {
                        this.perTransLimit = perTransLimit;
                    }

                    public ArrayList<ConsumptionDetail> getConsumptionDetail() {
                        return consumptionDetail;
                    }

                    public void setConsumptionDetail(ArrayList<ConsumptionDetail> consumptionDetail) {
                        this.consumptionDetail = consumptionDetail;
                    }

                    /**
                     * The only ConsumptionDetail type in this file that carries both a product
                     * name ("Product") and a Unit.
                     */
                    public class ConsumptionDetail implements Serializable {
                        /**
                         * Unit is kept as the text sent; consumedLimit and remainingLimit are
                         * never converted by it.
                         */
                        @SerializedName("Unit")
                        @Expose
                        String Unit;

                        @SerializedName("Product")
                        @Expose
                        String elementName;

                        @SerializedName("Freequency")
                        @Expose
                        String frequency;

                        @SerializedName("ConsumedLimit")
                        @Expose
                        float consumedLimit;

                        /**
                         * Taken as sent and never checked against consumedLimit or any total: a
                         * row with 40.5 consumed and 59.5 remaining is stored unchanged.
                         */
                        @SerializedName("RemainingLimit")
                        @Expose
                        float remainingLimit;

                        public String getElementName() {
                            return elementName;
                        }

                        public void setElementName(String elementName) {
                            this.elementName = elementName;
                        }

                        public String getFrequency() {
                            return frequency;
                        }

                        public String getUnit() {
                            return Unit;
                        }

                        public void setUnit(String unit) {
                            Unit = unit;
                        }

                        public void setFrequency(String frequency) {
                            this.frequency = frequency;
                        }

                        public float getConsumedLimit() {
                            return consumedLimit;
                        }

                        public void setConsumedLimit(float consumedLimit) {
                            this.consumedLimit = consumedLimit;
                        }

                        public float getRemainingLimit() {
                            return remainingLimit;
                        }

                        public void setRemainingLimit(float remainingLimit) {
                            this.remainingLimit = remainingLimit;
                        }
                    }
                }

            }
        }

        /**
         * Same layout and keys as Supplementary.SingleLimit, including the annualy spelling on the
         * field and its accessors.
         */
        public class SingleLimit implements Serializable {
            @SerializedName("NonFuel")
            @Expose
            int nonFuel;

            @SerializedName("Daily")
            @Expose
            int daily;

            @SerializedName("Weekly")
            @Expose
            int weekly;

            @SerializedName("Monthly")
            @Expose
            int monthly;

            @SerializedName("Annualy")
            @Expose
            int annualy;

            /**
             * An int under "PerLimitTrans", while Volume's similar limit is a String under
             * "PerTransLimit".
             */
            @SerializedName("PerLimitTrans")
            @Expose
            int perLimitTrans;

            @SerializedName("ConsumptionDetail")
            @Expose
            ArrayList<ConsumptionDetail> consumptionDetail;

            public int getNonFuel() {
                return nonFuel;
            }

            public void setNonFuel(int nonFuel) {
                this.nonFuel = nonFuel;
            }

            public int getDaily() {
                return daily;
            }

            public void setDaily(int daily) {
                this.daily = daily;
            }

            public int getWeekly() {
                return weekly;
            }

            public void setWeekly(int weekly) {
                this.weekly = weekly;
            }

            public int getMonthly() {
                return monthly;
            }

            public void setMonthly(int monthly) {
                this.monthly = monthly;
            }

            public int getAnnualy() {
                return annualy;
            }

            public void setAnnualy(int annualy) {
                this.annualy = annualy;
            }

            public int getPerLimitTrans() {
                return perLimitTrans;
            }

            public void setPerLimitTrans(int perLimitTrans) {
                this.perLimitTrans = perLimitTrans;
            }

            public ArrayList<ConsumptionDetail> getConsumptionDetail() {
                return consumptionDetail;
            }

            public void setConsumptionDetail(ArrayList<ConsumptionDetail> consumptionDetail) {
                this.consumptionDetail = consumptionDetail;
            }

            /**
             * Has the same fields and keys as Supplementary.SingleLimit.ConsumptionDetail but is a
             * distinct type.
             */
            public class ConsumptionDetail implements Serializable {
                @SerializedName("Freequency")
                @Expose
                String Frequency;

                @SerializedName("Unit")
                @Expose
                String Unit;

                @SerializedName("ConsumedLimit")
                @Expose
                float ConsumedLimit;

                /**
                 * Defaults to 0 when the key is missing.
                 */
                @SerializedName("RemainingLimit")
                @Expose
                float remainingLimit;

                public String getFrequency() {
                    return Frequency;
                }

                public void setFrequency(String frequency) {
                    Frequency = frequency;
                }

                public float getConsumedLimit() {
                    return ConsumedLimit;
                }

                public void setConsumedLimit(float consumedLimit) {
                    ConsumedLimit = consumedLimit;
                }

                public float getRemainingLimit() {
                    return remainingLimit;
                }

                public void setRemainingLimit(float remainingLimit) {
                    this.remainingLimit = remainingLimit;
                }

                /**
                 * Putting getUnit and setUnit last has no effect on parsing, because Gson maps
                 * fields and does not use these accessors.
                 */
                public String getUnit() {
                    return Unit;
                }

                public void setUnit(String unit) {
                    Unit = unit;
                }
            }
        }
    }
}
