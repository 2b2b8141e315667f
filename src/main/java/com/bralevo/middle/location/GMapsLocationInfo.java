/*
 * Gson target for a geocoding JSON answer: the status string and, for each result, its address
 * components with short name and types. The fields are filled only from JSON and have no setters.
 * Any part missing from the answer stays null, so readers must check each list before looping over
 * it.
 */
package com.bralevo.middle.location;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The parts of a Google Maps geocoding answer that the country lookup reads.
 */
public class GMapsLocationInfo {
    @SerializedName("status")
    private String status;
    @SerializedName("results")
    private List<Result> results;

    public String getStatus() {
        return status;
    }

    public List<Result> getResults() {
        return results;
    }

    public static class Result {
        @SerializedName("address_components")
        private List<AddressComponent> addressComponents;

        public List<AddressComponent> getAddressComponents() {
            return addressComponents;
        }

        /**
         * One part of an address; its types list says which part it is, for example country.
         */
        public static class AddressComponent {
            @SerializedName("short_name")
            private String shortName;
            @SerializedName("types")
            private List<String> types;

            public String getShortName() {
                return shortName;
            }

            public List<String> getTypes() {
                return types;
            }
        }
    }
}
