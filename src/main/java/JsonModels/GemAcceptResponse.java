package JsonModels;

// The back end's answer to accepting a GEM offer.
public class GemAcceptResponse {
}
