/*
 * Callbacks through which the checkout interactor reports its requests back. The voucher, BIN
 * token, cashback and card wallet decryption and purchase requests each pair a success call with a
 * failure call. The saved card, BIN offer and parallel BIN requests report only success.
 */
package library.talabat.mvp.checkout;

import JsonModels.Response.BIN.BinTokenResponse;
import JsonModels.Response.Cashback.CashbackRM;
import JsonModels.Response.ParallelBinRM;
import JsonModels.Response.VisaCheckoutResponse.DecryptionResponse;
import JsonModels.Response.VisaCheckoutResponse.PurchaseResponse;
import JsonModels.Response.VoucherRM;

// What the checkout interactor reports back.
public interface CheckoutListener {
    void onVoucherResponse(VoucherRM.Result voucher);

    void onVoucherFailed(String message);

    void onBinTokensReceived(BinTokenResponse[] tokens);

    void onBinTokensFailed();

    void onSavedCardsLoaded(buisnessmodels.tokenisation.TokenisationCreditCard[] cards);

    /**
     * Carries the offer text to show; CheckoutPresenter hides the notification when it is null or
     * empty.
     */
    void onBinOffersReceived(String displayTemplate);

    void onParallelBinReceived(ParallelBinRM.Result result);

    void onCashbackReceived(CashbackRM response);

    void onCashbackFailed();

    void onVisaDataDecrypted(DecryptionResponse response);

    void onVisaDecryptionFailed(String message);

    void onVisaPurchaseReceived(PurchaseResponse response);

    void onVisaPurchaseFailed(String message);
}
