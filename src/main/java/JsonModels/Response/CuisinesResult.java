/*
 * A wrapper whose result holds the array of Cuisine entries.
 */
package JsonModels.Response;

import datamodels.Cuisine;

public class CuisinesResult {
    public Cuisine[] result;
}
