package JsonModels.Response;

import java.util.ArrayList;

import datamodels.ParallelBinModel;

// The bank card campaigns beside a restaurant's offers, as the parallel BIN call answers.
public class ParallelBinRM {
    public Result result;

    public static class Result {
        public String commonMessage;
        public String commonIconUrl;
        public ArrayList<ParallelBinModel> moreBinModels;
    }
}
