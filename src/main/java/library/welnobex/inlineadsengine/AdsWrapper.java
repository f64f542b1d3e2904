package library.welnobex.inlineadsengine;

public class AdsWrapper {
}
