/*
 * Holds an area's swimlanes under result. Both getters return null when the response lacked that
 * field.
 */
package library.welnobex.com.talabatlib;

import java.util.List;

import datamodels.Swimlane;

// The recommendation swimlanes of an area.
public class SwimlaneResponse {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private List<Swimlane> swimLanes;

        public List<Swimlane> getSwimLanes() {
            return swimLanes;
        }
    }
}
