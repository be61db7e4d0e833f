/*
 * Declares the Retrofit calls used by the eCash, e-KYC, digital wallet, BBPS and LIC premium code,
 * grouped here by the model packages they return. Each method takes its address through @Url, so
 * the caller supplies the endpoint. Retrofit resolves a relative one against the base URL set in
 * ApiClient, whose interceptor also adds the session headers. Bodies are JsonObject trees,
 * HashMaps or request models, all written as JSON by the Gson converter. Call<ResponseBody>
 * methods hand back raw bytes for the caller to parse; the rest are decoded into the named models.
 */
package www.paymonk.com.whitelabelaeps.constant;

import com.google.gson.JsonObject;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

import www.paymonk.com.whitelabelaeps.BbpsLatestModule.model.BbpsFetchBillModel;
import www.paymonk.com.whitelabelaeps.BbpsLatestModule.model.BbpsFetchParameterModel;
import www.paymonk.com.whitelabelaeps.BbpsLatestModule.model.BbpsOperatorModel;
import www.paymonk.com.whitelabelaeps.BbpsLatestModule.model.BbpsQuickPayModel;
import www.paymonk.com.whitelabelaeps.DigitalWallet.WalletModel.AddWalletModel;
import www.paymonk.com.whitelabelaeps.DigitalWallet.WalletModel.CreateUserModel;
import www.paymonk.com.whitelabelaeps.DigitalWallet.WalletModel.DigitalWalletTransactionHistoryModel;
import www.paymonk.com.whitelabelaeps.DigitalWallet.WalletModel.PhoneAuthModel;
import www.paymonk.com.whitelabelaeps.DigitalWallet.WalletModel.WalletOtpModel;
import www.paymonk.com.whitelabelaeps.MarqueModel;
import www.paymonk.com.whitelabelaeps.eCashModule.model.BillerDetailModel;
import www.paymonk.com.whitelabelaeps.eCashModule.model.EcashTransactionRecieptModel;
import www.paymonk.com.whitelabelaeps.eKycModule.model.BioEkycIciciModel;
import www.paymonk.com.whitelabelaeps.eKycModule.model.CheckKycStatusModel;
import www.paymonk.com.whitelabelaeps.eKycModule.model.CustomizerModel;
import www.paymonk.com.whitelabelaeps.eKycModule.model.EkycOtpModel;
import www.paymonk.com.whitelabelaeps.eKycModule.model.EkycStatusModel;
import www.paymonk.com.whitelabelaeps.eKycModule.model.FingerprintModel;
import www.paymonk.com.whitelabelaeps.eKycModule.model.GetRequirementModel;
import www.paymonk.com.whitelabelaeps.eKycModule.model.KycOtpModel;
import www.paymonk.com.whitelabelaeps.eKycModule.model.ResendOtpModel;
import www.paymonk.com.whitelabelaeps.eKycModule.model.ValidateOtpModel;
import www.paymonk.com.whitelabelaeps.licPremiumPay.models.LicBillFetchRequest;
import www.paymonk.com.whitelabelaeps.licPremiumPay.models.LicBillFetchResponse;
import www.paymonk.com.whitelabelaeps.licPremiumPay.models.LicBillPayRequest;
import www.paymonk.com.whitelabelaeps.licPremiumPay.models.LicBillPayResponse;
import www.paymonk.com.whitelabelaeps.licPremiumPay.models.LicCheckStatusResponse;

public interface ApiInterface {
    /**
     * Decoded straight into EcashTransactionRecieptModel by Gson; JSON fields absent from the body
     * leave the matching model fields at their defaults.
     */
    @POST
    Call<EcashTransactionRecieptModel> cmsPayment(@Url String url, @Body JsonObject jsonObject);

    /**
     * A raw ResponseBody must be read or closed by the caller, or its connection is not returned
     * to the pool.
     */
    @GET
    Call<ResponseBody> getCategories(@Url String url);

    @GET
    Call<ResponseBody> generateOtpCms(@Url String url);

    /**
     * Gson writes each map entry as a JSON member, so Object values keep their type: an Integer
     * goes out as a number, a String as a quoted string.
     */
    @POST
    Call<ResponseBody> validateOtpCms(@Url String url, @Body HashMap<String,Object> body);

    @POST
    Call<ResponseBody> getCustomerDetails(@Url String url, @Body JsonObject getCustomerRequest);

    @GET
    Call<FingerprintModel> getAllOption(@Url String url);

    @POST
    Call<BillerDetailModel> getBillerDetails(@Url String url, @Body HashMap<String, Object> map);

    @GET
    Call<CustomizerModel> getCustomizer(@Url String url);

    @GET
    Call<EkycOtpModel> sendOtpForEkyc(@Url String url);

    @POST
    Call<ValidateOtpModel> validateOtpForEkyc(@Url String url, @Body HashMap<String, Object> body);

    @GET
    Call<EkycStatusModel> getKycStatus(@Url String url);

    @POST
    Call<MarqueModel> getMarqueText(@Url String url, @Body HashMap<String, Object> body);

    @POST
    Call<GetRequirementModel> getRequirement(@Url String url,@Body HashMap<String,Object> map);

    @POST
    Call<KycOtpModel> getEkycOtp(@Url String url,@Body HashMap<String,Object> map);

    /**
     * productName travels as a per-call header beside the interceptor's ones; Retrofit omits the
     * header when the value passed is null.
     */
    @POST
    Call<BioEkycIciciModel> doIciciKyc(@Header("productName") String productName,@Url String url, @Body HashMap<String, Object> map);

    /**
     * A String-valued map sends every value quoted, so a numeric id put here as "12" arrives as a
     * string, not as the number 12.
     */
    @POST
    Call<CheckKycStatusModel> checkKycStatus(@Url String url, @Body HashMap<String, String> hashMap);

    @POST
    Call<ResendOtpModel> resendOtpForEkyc(@Url String url,@Body HashMap<String, Object> map);

    @POST
    Call<PhoneAuthModel> checkCustomerExistForDigitlWallet(@Url String url,@Body HashMap<String, String> hashMap);

    @POST
    Call<CreateUserModel> createUserForWallet(@Url String url,@Body HashMap<String, String> hashMap);

    @POST
    Call<AddWalletModel> addAmountToWallet(@Url String url, @Body HashMap<String, String> hashMap);

    @POST
    Call<WalletOtpModel> generateOtpForDigitalWallet(@Url String url,@Body HashMap<String, String> hashMap);

    /**
     * The JsonObject is sent as-is, so the caller builds the exact request tree.
     */
    @POST
    Call<DigitalWalletTransactionHistoryModel> getDigitalWalletTransactionHistory(@Url String url, @Body JsonObject getTransactionHistoryRequestPojo);

    @POST
    Call<BbpsFetchParameterModel> getFetchParameter(@Url String url, @Body HashMap<String, Object> map);


    @GET
    Call<BbpsOperatorModel> getBbpsOperator(@Url String url);

    /**
     * Unlike the typed BBPS calls nearby, history comes back raw, leaving its parsing to the
     * caller.
     */
    @POST
    Call<ResponseBody> getBbpsHistory(@Url String url, @Body JsonObject jsonObject);

    @POST
    Call<BbpsFetchBillModel> getFetchBbpsBill(@Url String url, @Body JsonObject jsonObject);

    @POST
    Call<BbpsQuickPayModel> payBbpsBill(@Url String url, @Body JsonObject jsonObject);

    @POST
    Call<ResponseBody> getBbpsParameter(@Url String url, @Body HashMap<String, Object> map);

    @POST
    Call<ResponseBody> checkKycStatusByBank(@Url String url, @Body HashMap<String, Object> map);
    @GET
    Call<ResponseBody> getProfileDetails(@Url String url);

    @GET
    Call<ResponseBody> getOperator(@Url String url);

    /**
     * Posts the same kind of JsonObject as payBbpsBill but returns the raw body instead of a
     * BbpsQuickPayModel.
     */
    @POST
    Call<ResponseBody> bbpsQuickPay(@Url String url, @Body JsonObject jsonObject);

    /**
     * Request models are serialized field by field by Gson, and with this default Gson a null
     * field is left out of the JSON.
     */
    @POST
    Call<LicBillFetchResponse> getLicBillDetails(@Url String url, @Body LicBillFetchRequest request);

    @POST
    Call<LicCheckStatusResponse> checkLicBillSatus(@Url String url, @Body HashMap<String, String> body);

    @POST
    Call<LicBillPayResponse> payLicBill(@Url String url, @Body LicBillPayRequest request);

}
