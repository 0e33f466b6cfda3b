// Stand-in for Baidu Map's SuggestionResult: the places suggested for a keyword.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Unlike Baidu's SuggestionResult, which extends SearchResult and reports a failed search through
 * its error field, this one carries no error.
 */
public class SuggestionResult {
    private final List<SuggestionInfo> allSuggestions;

    public SuggestionResult(List<SuggestionInfo> allSuggestions) {
        this.allSuggestions = allSuggestions;
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return allSuggestions;
    }

    public static class SuggestionInfo {
        private final String key;
        private final String address;
        private final String city;
        private final LatLng pt;

        public SuggestionInfo(String key, String address, String city, LatLng pt) {
            this.key = key;
            this.address = address;
            this.city = city;
            this.pt = pt;
        }

        public String getKey() {
            return key;
        }

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public LatLng getPt() {
            return pt;
        }

        @Override
        public String toString() {
            return "SuggestionInfo{key=" + key + ", address=" + address + ", city=" + city + ", pt=" + pt + "}";
        }
    }
}
