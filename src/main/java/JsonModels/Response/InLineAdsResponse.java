package JsonModels.Response;

import java.util.ArrayList;

// The inline ad slots of a country's restaurant list: each slot's ad unit and its place in the list.
public class InLineAdsResponse {
    private ArrayList<Ad> result;

    public ArrayList<Ad> getAds() {
        return result;
    }

    public static class Ad {
        private String adUnit;
        private int position;

        public String getAdUnit() {
            return adUnit;
        }

        public int getPosition() {
            return position;
        }
    }
}
