package JsonModels;

// The back end's answer to leaving a GEM offer.
public class GemRejectResponse {
}
