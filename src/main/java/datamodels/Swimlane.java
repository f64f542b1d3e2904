/*
 * Describes one titled row of restaurants with its slug and position, plus a Strategy carrying a
 * request id and a strategy string. Each getter returns its public field unchanged, so reading the
 * field or the getter gives the same value.
 */
package datamodels;

import java.util.List;

public class Swimlane {
    public String slug;
    public String title;
    public int position;
    public List<Restaurant> restaurants;
    public Strategy strategy;

    public String getTitle() {
        return title;
    }

    public List<Restaurant> getRestaurants() {
        return restaurants;
    }

    public String getSlug() {
        return slug;
    }

    public static class Strategy {
        public String requestId;
        public String recommendationStrategy;

        public String getRequestId() {
            return requestId;
        }

        public String getRecommendationStrategy() {
            return recommendationStrategy;
        }
    }
}
