package com.nordevel.entity;

/**
 * Weather outfits of today and tomorrow; data is public because the weather screen also reads the
 * field directly.
 */
public class WeatherEnt {
    /**
     * Reading the field and calling getData give the same object. It is null until filled.
     */
    public DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private TodayWeatherEnt today;
        private TodayWeatherEnt tomorrow;

        public TodayWeatherEnt getToday() {
            return today;
        }

        public TodayWeatherEnt getTomorrow() {
            return tomorrow;
        }
    }
}
