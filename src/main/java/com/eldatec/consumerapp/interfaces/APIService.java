/*
 * Declares the Retrofit contract for the consumer app's backend. Annotations on each method fix
 * its HTTP verb, relative path and body encoding, and Retrofit builds a runtime implementation
 * from this interface. Most methods POST a request object, serialized by the configured converter,
 * to a ConsumerApp/, Ecommerce/ or Altpay/ path, and decode the reply into the declared response
 * class. A few send form fields, query parameters or no body at all. Several server paths are
 * declared more than once with different request or response classes, so the method you call
 * decides which model the reply is parsed into.
 */
package com.eldatec.consumerapp.interfaces;

import com.eldatec.consumerapp.requestpojo.AccountInfoRequest;
import com.eldatec.consumerapp.requestpojo.AccountNoRequest;
import com.eldatec.consumerapp.requestpojo.AccountTypeRequestPOJO;
import com.eldatec.consumerapp.requestpojo.ActivationRequestPOJO;
import com.eldatec.consumerapp.requestpojo.ActivationRequestPojo1;
import com.eldatec.consumerapp.requestpojo.ActivationRequestPojo2;
import com.eldatec.consumerapp.requestpojo.ActivationVerificationRequestPOJO;
import com.eldatec.consumerapp.requestpojo.ActiveVoucherMerchantRequest;
import com.eldatec.consumerapp.requestpojo.AddCardNewRequest;
import com.eldatec.consumerapp.requestpojo.AddFriendRequest;
import com.eldatec.consumerapp.requestpojo.AddMobileAccountRequest;
import com.eldatec.consumerapp.requestpojo.AddToCardRequestPOJO;
import com.eldatec.consumerapp.requestpojo.AddVehicleRequestPojo;
import com.eldatec.consumerapp.requestpojo.ApproximatelyDiscountRequestPOJO;
import com.eldatec.consumerapp.requestpojo.BalanceInquiryRequestPojo;
import com.eldatec.consumerapp.requestpojo.BalanceTransferRequest;
import com.eldatec.consumerapp.requestpojo.BeneficiaryRequestPOJO;
import com.eldatec.consumerapp.requestpojo.BlockUnBlockCardRequestPOJO;
import com.eldatec.consumerapp.requestpojo.BlockUnBlockCardRequestPojo1;
import com.eldatec.consumerapp.requestpojo.CardLimitUpdateRequestPOJO;
import com.eldatec.consumerapp.requestpojo.CardNoRequestPOJO;
import com.eldatec.consumerapp.requestpojo.CardRequestPOJO;
import com.eldatec.consumerapp.requestpojo.ChangePasswordRequestPojo;
import com.eldatec.consumerapp.requestpojo.CityRequestPOJO;
import com.eldatec.consumerapp.requestpojo.ComplainLogRequestPojo;
import com.eldatec.consumerapp.requestpojo.ConsumptionDetailRequestPOJO;
import com.eldatec.consumerapp.requestpojo.ConsumptionSummaryRequestPOJO;
import com.eldatec.consumerapp.requestpojo.CustomerUpdateRequestPOJO;
import com.eldatec.consumerapp.requestpojo.DashboardRequestPOJO;
import com.eldatec.consumerapp.requestpojo.DigiCashRequestPOJO;
import com.eldatec.consumerapp.requestpojo.DigiCashSaleTransactionRequestPOJO;
import com.eldatec.consumerapp.requestpojo.DigiCashVoidTransactionRequestPOJO;
import com.eldatec.consumerapp.requestpojo.DirectDebitTransactionRequest;
import com.eldatec.consumerapp.requestpojo.EditProfileRequestPOJO;
import com.eldatec.consumerapp.requestpojo.FetchCardRequest;
import com.eldatec.consumerapp.requestpojo.FetchMobileTokenRequest;
import com.eldatec.consumerapp.requestpojo.FetchVehicleRequestPojo;
import com.eldatec.consumerapp.requestpojo.FetchVehicleResponsePojo;
import com.eldatec.consumerapp.requestpojo.FinalizationRequest;
import com.eldatec.consumerapp.requestpojo.FriendListRequest;
import com.eldatec.consumerapp.requestpojo.GenerateMiniStatementRequestPOJO;
import com.eldatec.consumerapp.requestpojo.GeneratePasswordRequestPOJO;
import com.eldatec.consumerapp.requestpojo.GeographicalHierarchyRequestPOJO;
import com.eldatec.consumerapp.requestpojo.GiftRequestPOJO;
import com.eldatec.consumerapp.requestpojo.InstrumentNoRequestPOJO;
import com.eldatec.consumerapp.requestpojo.InsuranceRequestModelNew;
import com.eldatec.consumerapp.requestpojo.InsuranceUpdateRequestPOJO;
import com.eldatec.consumerapp.requestpojo.LogComplaintRequestPOJO;
import com.eldatec.consumerapp.requestpojo.LoginRequestPOJO;
import com.eldatec.consumerapp.requestpojo.LoginRequestPojo1;
import com.eldatec.consumerapp.requestpojo.LoyaltyPointsInquiryTransactionRequestPojo;
import com.eldatec.consumerapp.requestpojo.M3PinDetailRequest;
import com.eldatec.consumerapp.requestpojo.MerchantDetailRequestPOJO;
import com.eldatec.consumerapp.requestpojo.MerchantGeoHierarchyRequestPOJO;
import com.eldatec.consumerapp.requestpojo.MerchantRatingRequestPOJO;
import com.eldatec.consumerapp.requestpojo.MiniStatementRequestPOJO;
import com.eldatec.consumerapp.requestpojo.MiniStatementRequestPojo1;
import com.eldatec.consumerapp.requestpojo.MonthlyStatementRequest;
import com.eldatec.consumerapp.requestpojo.PhysicalCardRequestPOJO;
import com.eldatec.consumerapp.requestpojo.PinChangeRequestPojo;
import com.eldatec.consumerapp.requestpojo.PointsTransferRequest;
import com.eldatec.consumerapp.requestpojo.PromotionAndDiscountRequestPOJO;
import com.eldatec.consumerapp.requestpojo.QrSaleTransactionRequestPojo;
import com.eldatec.consumerapp.requestpojo.RANRequestPOJO;
import com.eldatec.consumerapp.requestpojo.ReferralRequest;
import com.eldatec.consumerapp.requestpojo.RegistrationRequestPojo;
import com.eldatec.consumerapp.requestpojo.RemoveFriendRequest;
import com.eldatec.consumerapp.requestpojo.RemoveMobileAccRequest;
import com.eldatec.consumerapp.requestpojo.RemovePaymentMethodRequest;
import com.eldatec.consumerapp.requestpojo.RemoveVehicleRequest;
import com.eldatec.consumerapp.requestpojo.ResetPasswordRequestPojo;
import com.eldatec.consumerapp.requestpojo.RewardInfoRequestPOJO;
import com.eldatec.consumerapp.requestpojo.SupplementaryRequestPojo;
import com.eldatec.consumerapp.requestpojo.Test;
import com.eldatec.consumerapp.requestpojo.TopUpCardRequestPOJO;
import com.eldatec.consumerapp.requestpojo.TopupEasyPaisaRequest;
import com.eldatec.consumerapp.requestpojo.TopupVisaMasterRequest;
import com.eldatec.consumerapp.requestpojo.TrIDRequestPOJO;
import com.eldatec.consumerapp.requestpojo.TransactionRequest;
import com.eldatec.consumerapp.requestpojo.UpdateVehicleRequestPojo;
import com.eldatec.consumerapp.requestpojo.UserAccountInfoRequest;
import com.eldatec.consumerapp.requestpojo.VehicleBrandRequestPOJO;
import com.eldatec.consumerapp.requestpojo.VehicleDashboardRequest;
import com.eldatec.consumerapp.requestpojo.VehicleStatementRequestPOJO;
import com.eldatec.consumerapp.responsepojo.AccountInfoResponse;
import com.eldatec.consumerapp.responsepojo.AcquirerFacilityResponsePOJO;
import com.eldatec.consumerapp.responsepojo.ActivationResponsePojo1;
import com.eldatec.consumerapp.responsepojo.ActivationResponsePojo2;
import com.eldatec.consumerapp.responsepojo.ActivationVerificationResponsePojo;
import com.eldatec.consumerapp.responsepojo.ActiveVoucherMerchantResponsePOJO;
import com.eldatec.consumerapp.responsepojo.AddCardNewResponse;
import com.eldatec.consumerapp.responsepojo.AddToCardResponsePOJO;
import com.eldatec.consumerapp.responsepojo.AnalyticsResponsePOJO;
import com.eldatec.consumerapp.responsepojo.AvailableInsuranceResponsePOJO;
import com.eldatec.consumerapp.responsepojo.BalanceInquiryDigicashResponsePOJO;
import com.eldatec.consumerapp.responsepojo.BalanceInquiryResponsePojo;
import com.eldatec.consumerapp.responsepojo.BalanceTransferResponse;
import com.eldatec.consumerapp.responsepojo.BannerListResponsePOJO;
import com.eldatec.consumerapp.responsepojo.CardCustomizationResponsePOJO;
import com.eldatec.consumerapp.responsepojo.CardHeirarchyStatusResponsePOJO;
import com.eldatec.consumerapp.responsepojo.CardLimitResponsePOJO;
import com.eldatec.consumerapp.responsepojo.CityListResponsePOJO;
import com.eldatec.consumerapp.responsepojo.CommonResponsePojo;
import com.eldatec.consumerapp.responsepojo.ComplainLogResponsePojo;
import com.eldatec.consumerapp.responsepojo.ComplainTypeNewResponsePOJO;
import com.eldatec.consumerapp.responsepojo.ComplainTypeSubTypeResponsePojo;
import com.eldatec.consumerapp.responsepojo.ComplaintListFinalResponsePOJO;
import com.eldatec.consumerapp.responsepojo.ComplaintListResponsePojo1;
import com.eldatec.consumerapp.responsepojo.ConsumptionDetailResponsePOJO;
import com.eldatec.consumerapp.responsepojo.ConsumptionSummaryResponsePOJO;
import com.eldatec.consumerapp.responsepojo.ConsumptionTrendResponsePOJO;
import com.eldatec.consumerapp.responsepojo.CorporateDashBoardResponsePOJO;
import com.eldatec.consumerapp.responsepojo.DigiCashRegistrationResponsePOJO;
import com.eldatec.consumerapp.responsepojo.DigiCashSaleTransactionResponsePOJO;
import com.eldatec.consumerapp.responsepojo.DigiCashVoidTransactionResponsePOJO;
import com.eldatec.consumerapp.responsepojo.DigicashTransactionDetailResponse;
import com.eldatec.consumerapp.responsepojo.DirectDebitTransactionResponse;
import com.eldatec.consumerapp.responsepojo.EditProfileResponsePOJO;
import com.eldatec.consumerapp.responsepojo.FacilityResponsePOJO;
import com.eldatec.consumerapp.responsepojo.FavouriteStationResponsePOJO;
import com.eldatec.consumerapp.responsepojo.FetchMobileTokenResponse;
import com.eldatec.consumerapp.responsepojo.GeneralResponsePOJO;
import com.eldatec.consumerapp.responsepojo.GeneratePasswordResponsePojo;
import com.eldatec.consumerapp.responsepojo.GeographicalHierarchyProvinceCityResponsePOJO;
import com.eldatec.consumerapp.responsepojo.GetInsuranceResponsePOJO;
import com.eldatec.consumerapp.responsepojo.GiftResponsePOJO;
import com.eldatec.consumerapp.responsepojo.GiftVoucherResponsePOJO;
import com.eldatec.consumerapp.responsepojo.GoogleDistanceResponsePojo;
import com.eldatec.consumerapp.responsepojo.InsuranceHealthCardResponse;
import com.eldatec.consumerapp.responsepojo.InsuranceResponse;
import com.eldatec.consumerapp.responsepojo.LogComplaintResponsePOJO;
import com.eldatec.consumerapp.responsepojo.LoginResponsePOJO;
import com.eldatec.consumerapp.responsepojo.LoginResponsePojo1;
import com.eldatec.consumerapp.responsepojo.LoyalityInquiryResponsePOJO;
import com.eldatec.consumerapp.responsepojo.LoyaltyPointsInquiryTransactionResponsePojo;
import com.eldatec.consumerapp.responsepojo.M3PinDetailResponse;
import com.eldatec.consumerapp.responsepojo.MerchantApproximatelyResponsePOJO;
import com.eldatec.consumerapp.responsepojo.MerchantBestOfferStationResponsePOJO;
import com.eldatec.consumerapp.responsepojo.MerchantDetailResponsePOJO;
import com.eldatec.consumerapp.responsepojo.MerchantDiscountDetailResponsePOJO;
import com.eldatec.consumerapp.responsepojo.MerchantGeoHierarchyResponsePOJO;
import com.eldatec.consumerapp.responsepojo.MerchantStationResponsePOJO;
import com.eldatec.consumerapp.responsepojo.MerchantStationResponsePojo1;
import com.eldatec.consumerapp.responsepojo.MiniStatementResponsePOJO;
import com.eldatec.consumerapp.responsepojo.MiniStatementResponsePojo1;
import com.eldatec.consumerapp.responsepojo.MonthStatementResponse;
import com.eldatec.consumerapp.responsepojo.NewListResponsePOJO;
import com.eldatec.consumerapp.responsepojo.NewResponsePOJO;
import com.eldatec.consumerapp.responsepojo.NotificationListResponsePOJO;
import com.eldatec.consumerapp.responsepojo.NotificationSettingResponse;
import com.eldatec.consumerapp.responsepojo.PasswordResponsePOJO;
import com.eldatec.consumerapp.responsepojo.PaymentGetwaryResponsePOJO;
import com.eldatec.consumerapp.responsepojo.PinChangeResponsePojo;
import com.eldatec.consumerapp.responsepojo.ProductCategoryResponsePOJO;
import com.eldatec.consumerapp.responsepojo.ProductCountResponsePOJO;
import com.eldatec.consumerapp.responsepojo.ProductListResponsePOJO;
import com.eldatec.consumerapp.responsepojo.ProfileResponsePOJO;
import com.eldatec.consumerapp.responsepojo.PromotionAndDiscountResponsePOJO;
import com.eldatec.consumerapp.responsepojo.ProvinceListResponsePOJO;
import com.eldatec.consumerapp.responsepojo.QRGenerateResponsePojo;
import com.eldatec.consumerapp.responsepojo.QRSaleTransactionResponsePojo;
import com.eldatec.consumerapp.responsepojo.ReloadHistoryResponsePOJO;
import com.eldatec.consumerapp.responsepojo.RemoveMobileMethodResponse;
import com.eldatec.consumerapp.responsepojo.RemovePaymentMethodResponse;
import com.eldatec.consumerapp.responsepojo.RewardAndOfferMenuResponsePOJO;
import com.eldatec.consumerapp.responsepojo.RewardInfoResponsePOJO;
import com.eldatec.consumerapp.responsepojo.TestResponse;
import com.eldatec.consumerapp.responsepojo.TopUpTransactionResponsePojo;
import com.eldatec.consumerapp.responsepojo.TransactionResponse;
import com.eldatec.consumerapp.responsepojo.TridResponsePOJO;
import com.eldatec.consumerapp.responsepojo.VehicleCodeNameResponsePOJO;
import com.eldatec.consumerapp.responsepojo.VehicleFuelStatementResponsePOJO;
import com.eldatec.consumerapp.responsepojo.VehicleStatementResponsePOJO;
import com.eldatec.consumerapp.responsepojo.VehicleUpComingMaintenanceResponsePOJO;
import com.eldatec.consumerapp.responsepojo.VoucherCountResponsePOJO;
import com.eldatec.consumerapp.responsepojo.VoucherDetailByMerchantResponsePOJO;
import com.eldatec.consumerapp.responsepojo.accountstatement.AccountStatementResponse;
import com.eldatec.consumerapp.responsepojo.easypaisa.TopupEasyPaisaResponse;
import com.eldatec.consumerapp.responsepojo.fetchcard.FetchCardResponse;
import com.eldatec.consumerapp.responsepojo.fnfdashboard.FriendAndFamilyResponse;
import com.eldatec.consumerapp.responsepojo.getfriendlist.GetFriendListResponse;
import com.eldatec.consumerapp.responsepojo.pointinquiry.PointsInquiryResponse;
import com.eldatec.consumerapp.responsepojo.pointstatment.PointStatementResponse;
import com.eldatec.consumerapp.responsepojo.test.Example;
import com.eldatec.consumerapp.responsepojo.vehicledashboard.VehicleDashBoardResponse;
import com.eldatec.consumerapp.responsepojo.walletdashboard.WalletDashBoardResponse;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Only the proxy returned by Retrofit.create implements this interface, and each Call it returns
 * runs once through execute or enqueue. Use clone to retry. An HTTP error status does not throw:
 * the Response reports isSuccessful as false and its body is null. Network or parse failures
 * arrive as an IOException or in onFailure. Overloads here are legal only because their parameter
 * lists differ, so a new method reusing a name must take a different argument type or count.
 */
public interface APIService {

    /*Request for App Activation*/
    @POST("ConsumerApp/Activation")
    Call<GeneralResponsePOJO> activationRequest(@Body ActivationRequestPOJO activationRequest);

    /*Verification for App Activation*/
    @POST("ConsumerApp/Verification")
    Call<GeneralResponsePOJO> activationVerificationRequest(@Body ActivationVerificationRequestPOJO activationVerificationRequestPOJO);

    /*QR Credential Verify Request*/
    @POST("ConsumerApp/QRCredentialsVerifyPIN")
    Call<TridResponsePOJO> getTrid(@Body TrIDRequestPOJO trIDRequestPOJO);

    /*QR Activity Log Request*/
    @POST("ConsumerApp/QRActivityLog")
    Call<TridResponsePOJO> getRAN(@Body RANRequestPOJO trIDRequestPOJO);

    /*Login Request*/
    @POST("ConsumerApp/Login")
    Call<LoginResponsePOJO> loginRequest(@Body LoginRequestPOJO loginRequestPOJO);

    /**
     * The AccountInfoRequest body type is shared with getPointStatement, getPoints,
     * getWalletDashBoard, accountDetail and one getFriendList overload, so one populated instance
     * can be sent to each of them. Its reply is decoded as FriendAndFamilyResponse.
     */
    @POST("ConsumerApp/TransferDashboard")
    Call<FriendAndFamilyResponse> getFnfDashBoard(@Body AccountInfoRequest accountInfoRequest);

    /**
     * This overload posts to GetFNF. The other getFriendList, taking AccountInfoRequest, posts to
     * GetAddedPSOCardFriend. The compile-time type of the argument picks the URL, not just the
     * body, so passing the other request class silently calls a different endpoint with the same
     * result type.
     */
    @POST("ConsumerApp/GetFNF")
    Call<GetFriendListResponse> getFriendList(@Body FriendListRequest request);

    /**
     * Although named for removal, this posts to UpdateFriendStatus. Its reply uses the same
     * FriendAndFamilyResponse model as getFnfDashBoard, so the caller can refresh the transfer
     * dashboard from this reply without a second request.
     */
    @POST("ConsumerApp/UpdateFriendStatus")
    Call<FriendAndFamilyResponse> removeFriend(@Body RemoveFriendRequest request);

    /**
     * BalanceTransferResponse is also the reply model for transferPoints, balanceTransfer and
     * addFriend. Any field change to that class alters how all four replies are decoded.
     */
    @POST("ConsumerApp/ReferAppUser")
    Call<BalanceTransferResponse> referUser(@Body ReferralRequest request);

    /**
     * This method sends the same AccountInfoRequest body as the transfer dashboard but reads a
     * PointStatementResponse. Only the path and the target model differ from getFnfDashBoard.
     */
    @POST("ConsumerApp/GetPointStatement")
    Call<PointStatementResponse> getPointStatement(@Body AccountInfoRequest request);

    /**
     * LoyalityInquiry is also the path of loyaltyRequest, which sends a CardNoRequestPOJO and
     * decodes into LoyalityInquiryResponsePOJO. The two methods differ only in their request and
     * response models, not in the server path.
     */
    @POST("ConsumerApp/LoyalityInquiry")
    Call<PointsInquiryResponse> getPoints(@Body AccountInfoRequest request);

    /**
     * The points transfer takes its own PointsTransferRequest body. Its reply shares the
     * BalanceTransferResponse model with the cash transfer below.
     */
    @POST("ConsumerApp/TransferPoint")
    Call<BalanceTransferResponse> transferPoints(@Body PointsTransferRequest request);

    /**
     * The cash transfer and the points transfer above decode into the same response class. A
     * caller can tell them apart only by which method it invoked.
     */
    @POST("ConsumerApp/TransferBalance")
    Call<BalanceTransferResponse> balanceTransfer(@Body BalanceTransferRequest request);

    /**
     * Get Customer Health Insurance API
     */
    @POST("ConsumerApp/GetCardWiseInsuranceDetail")
    Call<InsuranceHealthCardResponse> getCardWiseInsuranceRequest(@Body AccountNoRequest accountNoRequest);

    /**
     * Mobile App Activation Request
     */
    @POST("ConsumerApp/AccountActivation")
    Call<ActivationResponsePojo1> activationRequest(@Body ActivationRequestPojo1 activationRequest);

    /**
     * This is the second of two overloads on ConsumerApp/AccountActivation. The
     * ActivationRequestPojo2 argument selects it at compile time, and the reply is decoded into
     * ActivationResponsePojo2. A bare null argument is ambiguous among the three activationRequest
     * overloads and needs a cast to compile.
     */
    @POST("ConsumerApp/AccountActivation")
    Call<ActivationResponsePojo2> activationRequest(@Body ActivationRequestPojo2 activationRequest);

    /**
     * A GET with no parameters. The path "v2/all" is relative, so it is resolved against the base
     * URL of whichever Retrofit instance created this proxy. The reply is decoded into Example.
     */
    @GET("v2/all")
    Call<Example> activationRequest1();

    /**
     * Mobile App Activation Code Verification
     */
    @FormUrlEncoded
    @POST("ConsumerApp/CodeVerification")
    Call<ActivationVerificationResponsePojo> activationVerificationRequest(@Field("Code") String code);


    /**
     * Mobile App Set Password Request
     */
    @FormUrlEncoded
    @POST("ConsumerApp/GeneratePassword")
    Call<GeneratePasswordResponsePojo> generatePasswordRequest(@Field("Password") String password);

    /**
     * Mobile User Log In API
     */
    @POST("ConsumerApp/LoginConsumer")
    Call<LoginResponsePojo1> loginRequest(@Body LoginRequestPojo1 loginRequestPOJO);

    /**
     * Generate QR Code API
     */
    @POST("ConsumerApp/GenerateQRCode")
    Call<QRGenerateResponsePojo> generateQRCode();

    /**
     * The wallet dashboard takes the AccountInfoRequest body used by the transfer calls, not the
     * CardNoRequestPOJO used by most DigiCash calls that follow.
     */
    @POST("ConsumerApp/DigiCashDashboard")
    Call<WalletDashBoardResponse> getWalletDashBoard(@Body AccountInfoRequest accountInfoRequest);

    /**
     * CardNoRequestPOJO is the body for many calls in this interface, including reload history,
     * profile, notifications, favourites, vehicles, limits and analytics. One populated instance
     * can be reused across them.
     */
    @POST("ConsumerApp/DigiCashBalanceInquiry")
    Call<BalanceInquiryDigicashResponsePOJO> digiCashBalanceInquiry(@Body CardNoRequestPOJO accountNoRequest);

    /**
     * The method name is spelled as declared. Callers must use it exactly, since Retrofit binds by
     * method, not by path.
     */
    @POST("ConsumerApp/ReloadHistory")
    Call<ReloadHistoryResponsePOJO> reloadHistrory(@Body CardNoRequestPOJO accountNoRequest);

    /**
     * getProfileRequest posts the same body type to this same GetProfile path but decodes into
     * EditProfileResponsePOJO. The two can coexist only because their names differ, since their
     * parameter lists are identical.
     */
    @POST("ConsumerApp/GetProfile")
    Call<ProfileResponsePOJO> getProfile(@Body CardNoRequestPOJO accountNoRequest);

    /*Generate QR Code Request*/
    @POST("ConsumerApp/GenerateQRCode")
    Call<LoginResponsePOJO> generateQRRequest(@Body LoginRequestPOJO loginRequestPOJO);

    /**
     * This differs by one letter from generateMiniStatementRequest. That method posts to the same
     * GenerateMiniStatement path with GenerateMiniStatementRequestPOJO and decodes into
     * LoginResponsePOJO. Check which spelling you call.
     */
    @POST("ConsumerApp/GenerateMiniStatement")
    Call<MiniStatementResponsePojo1> generateMiniStatmentRequest(@Body MiniStatementRequestPojo1 miniStatementRequestPOJO);

    /*QR Sale Transanction API*/
    @POST("ConsumerApp/QRSaleTransaction")
    Call<QRSaleTransactionResponsePojo> qrSaleRequest(@Body QrSaleTransactionRequestPojo qrSaleTransactionRequestPojo);

    /**
     * User Registration API
     */
    @POST("ConsumerApp/AccountRegistration")
    Call<CommonResponsePojo> registrationRequest(@Body RegistrationRequestPojo registrationRequestPojo);

    @POST("ConsumerApp/GetMerchantList")
    Call<MerchantStationResponsePojo1> merchantListRequest();

    /**
     * Mini Statement Request
     */
    @POST("ConsumerApp/MiniStatement")
    Call<MiniStatementResponsePOJO> miniStatementRequest(@Body MiniStatementRequestPOJO request);


    /**
     * Balance Inquiry Request API
     */
    @POST("ConsumerApp/BalanceInquiry")
    Call<BalanceInquiryResponsePojo> balanceInquiryRequest(@Body BalanceInquiryRequestPojo balanceInquiryRequestPojo);

    /**
     * Set Password Request API
     */
    @POST("ConsumerApp/GeneratePassword")
    Call<PasswordResponsePOJO> generatePasswordRequest(@Body GeneratePasswordRequestPOJO generatePasswordRequestPOJO);

    /**
     * Password reset replies decode into CommonResponsePojo, the same model used by
     * registrationRequest and cardBlockUnBlockRequest.
     */
    @POST("ConsumerApp/ForgotPassword")
    Call<CommonResponsePojo> forgotPassword(@Body ResetPasswordRequestPojo request);


    /**
     * Geographical Hierarchy Request
     */
    @POST("ConsumerApp/GeographicalHeirarchy")
    Call<GeographicalHierarchyProvinceCityResponsePOJO> geographicalHierarchyRequest(@Body GeographicalHierarchyRequestPOJO geographicalHierarchyRequestPOJO);

    /**
     * GeographicalHeirarchy is declared four times: here, in geographicalHierarchyRequest, in
     * getCityList and in merchantListCityBasedRequest. Only the chosen method fixes which response
     * class the same endpoint's reply is parsed into.
     */
    @POST("ConsumerApp/GeographicalHeirarchy")
    Call<ProvinceListResponsePOJO> getProvinceList(@Body GeographicalHierarchyRequestPOJO geographicalHierarchyRequestPOJO);

    /**
     * This has the same path and the same request class as getProvinceList, so nothing in the
     * signature distinguishes a city query from a province query except the method name and its
     * CityListResponsePOJO result.
     */
    @POST("ConsumerApp/GeographicalHeirarchy")
    Call<CityListResponsePOJO> getCityList(@Body GeographicalHierarchyRequestPOJO geographicalHierarchyRequestPOJO);


    /*Google Distance POJO*/
    @GET("distancematrix/json")
    Call<GoogleDistanceResponsePojo> distanceRequest(@Query("origins") String origins,
                                                     @Query("destinations") String destinations,
                                                     @Query("mode") String mode,
                                                     @Query("language") String language);


    /**
     * Loyalty Point Configuration Request
     */
    @POST("ConsumerApp/LoyalityPointConfiguration")
    Call<RewardInfoResponsePOJO> loyalityPointConfiguration(@Body RewardInfoRequestPOJO rewardInfoRequestPOJO);


    /*Get Gift API*/
    @POST("ConsumerApp/LoadGifts")
    Call<GiftResponsePOJO> giftRequest(@Body GiftRequestPOJO giftRequestPOJO);

    /**
     * Loyalty Points Inquiry Request
     */
    @POST("ConsumerApp/LoyaltyPointsInquiryTransaction")
    Call<LoyaltyPointsInquiryTransactionResponsePojo> loyaltyPointsInquiryTransactionRequest(@Body LoyaltyPointsInquiryTransactionRequestPojo loyaltyPointsInquiryTransactionRequestPojo);

    /**
     * News List Request
     */
    @POST("ConsumerApp/News")
    Call<NewResponsePOJO> newsRequest();

    /**
     * Merchant Station list Request
     */
    @POST("ConsumerApp/MerchantList")
    Call<MerchantStationResponsePOJO> merchantListRequest2();

    /**
     * Acquirer Facility Request
     */
    @POST("ConsumerApp/AcquirerFacility")
    Call<AcquirerFacilityResponsePOJO> allMerchantFacilityRequest();

    /**
     * Product Category Request
     */
    @POST("ConsumerApp/ProductCategory")
    Call<ProductCategoryResponsePOJO> productCategoryListRequest();

    /**
     * Facility List Request
     */
    @POST("ConsumerApp/FacilityList")
    Call<FacilityResponsePOJO> facilityListRequest();


    /**
     * Insurance Customer Activation Request
     */
    @POST("ConsumerApp/InsuranceRegisterCustomer")
    Call<GeneralResponsePOJO> submitInsuranceRequest(@Body InsuranceRequestModelNew request);


    /**
     * The corporate dashboard takes a DashboardRequestPOJO and returns
     * CorporateDashBoardResponsePOJO. No other method here shares either type.
     */
    @POST("ConsumerApp/Dashboard")
    Call<CorporateDashBoardResponsePOJO> dashboardRequest(@Body DashboardRequestPOJO dashboardRequestPOJO);

    /**
     * Get Insurance List Request
     */
    @POST("ConsumerApp/GetInsurance")
    Call<GetInsuranceResponsePOJO> getInsuranceRequest();

    /**
     * Get Insurance List Request
     */
    @POST("ConsumerApp/GetInsurance")
    Call<InsuranceResponse> getInsuranceRequestData();


    /**
     * Get Customer Update Insurance Request
     */
    @POST("ConsumerApp/UpdateInsurance")
    Call<GeneralResponsePOJO> updateInsuranceRequest(@Body InsuranceUpdateRequestPOJO insuranceUpdateRequestPOJO);


    /**
     * Generate Mini Statement Request
     */
    @POST("ConsumerApp/GenerateMiniStatement")
    Call<LoginResponsePOJO> generateMiniStatementRequest(@Body GenerateMiniStatementRequestPOJO generateMiniStatementRequestPOJO);

    /**
     * Get Supplementary Card List Request
     */
    @POST("ConsumerApp/GetCardInfo")
    Call<AddToCardResponsePOJO> beneficiaryList(@Body BeneficiaryRequestPOJO beneficiaryRequestPOJO);

    /**
     * Create Supplementary Card Request
     */
    @POST("ConsumerApp/SupplementaryRequest")
    Call<GeneralResponsePOJO> supplementaryCardRequest(@Body SupplementaryRequestPojo supplementaryRequestPojo);

    /**
     * Add to Card Request
     */
    @POST("ConsumerApp/AddCard")
    Call<GeneralResponsePOJO> addToCardRequest(@Body AddToCardRequestPOJO addToCardRequestPOJO);

    /**
     * log Complaint Request
     */
    @POST("ConsumerApp/LogComplaint")
    Call<LogComplaintResponsePOJO> logComplaintRequest(@Body LogComplaintRequestPOJO logComplaintRequestPOJO);

    /**
     * Card Limit Update Request
     */
    @POST("ConsumerApp/UpdateCardLimit")
    Call<GeneralResponsePOJO> updateCardLimitRequest(@Body CardLimitUpdateRequestPOJO cardLimitUpdateRequestPOJO);

    /**
     * Block Or Unblock Card Request
     */
    @POST("ConsumerApp/BlockUnBlockCard")
    Call<GeneralResponsePOJO> blockUnBlockRequest(@Body BlockUnBlockCardRequestPOJO blockUnBlockCardRequestPOJO);

    /**
     * Notification List Request
     */
    @POST("ConsumerApp/AppNotificationList")
    Call<NotificationListResponsePOJO> getNotificationList(@Body CardNoRequestPOJO cardNoRequestPOJO);

    /**
     * Favourite Station Request
     */
    @POST("ConsumerApp/FavouriteStation")
    Call<FavouriteStationResponsePOJO> favouriteStationRequest(@Body CardNoRequestPOJO cardNoRequestPOJO);

    /**
     * Load Discounts Request
     */
    @POST("ConsumerApp/LoadDiscounts")
    Call<PromotionAndDiscountResponsePOJO> promotionAndDiscountRequest(@Body PromotionAndDiscountRequestPOJO promotionAndDiscountRequestPOJO);

    /**
     * Merchant Discount Detail Request
     */
    @POST("ConsumerApp/MerchantDiscountDetail")
    Call<PromotionAndDiscountResponsePOJO> promotionAndDiscountDetailRequest(@Body MerchantDetailRequestPOJO promotionAndDiscountRequestPOJO);

    /**
     * Load discount detail Request
     */
    @FormUrlEncoded
    @POST("ConsumerApp/LoadDiscountsDetail")
    Call<MerchantDiscountDetailResponsePOJO> promotionLoadDiscountDetailRequest(@Field("CampaignCode") Integer CampaignCode);

    /**
     * Account Summary Statement Request
     */
    @POST("ConsumerApp/GetAccountSummaryStatement")
    Call<MonthStatementResponse> getMonthStatement(@Body MonthlyStatementRequest statementRequest);


    /**
     * Add PSO Card Friend Request
     */
    @POST("ConsumerApp/AddPSOCardFriend")
    Call<BalanceTransferResponse> addFriend(@Body AddFriendRequest addFriendRequest);

    /**
     * Customer Vehicle Request
     */
    @POST("ConsumerApp/AddCustomerVehicle")
    Call<GeneralResponsePOJO> addCustomerVehicleRequest(@Body AddVehicleRequestPojo addVehicleRequestPojo);

    /**
     * Fetch vehicle Information Request
     */
    @POST("ConsumerApp/FetchCustomerVehicle")
    Call<FetchVehicleResponsePojo> fetchCustomerVehicleRequest(@Body FetchVehicleRequestPojo fetchVehicleRequestPojo);


    /**
     * Customer Vehicle Dropdown list Request
     */
    @POST("ConsumerApp/GetCustomerVehicles")
    Call<VehicleCodeNameResponsePOJO> getCustomerVehicleRequest(@Body CardNoRequestPOJO cardNoRequestPOJO);


    /**
     * Get Vehicle Maintainance list Request
     */
    @FormUrlEncoded
    @POST("ConsumerApp/GetUpcomingMaintainance")
    Call<VehicleUpComingMaintenanceResponsePOJO> getUpcomingMaintenance(@Field("vehicleId") Integer vehicleId);


    /**
     * Get Vehicle brand Information Request
     */
    @POST("ConsumerApp/GetVehicleBrand")
    Call<VehicleCodeNameResponsePOJO> vehicleBrandRequest(@Body VehicleBrandRequestPOJO vehicleBrandRequestPOJO);

    /**
     * Get Vehicle Manufacturer
     */
    @POST("ConsumerApp/GetVehicleMakeInfo")
    Call<VehicleCodeNameResponsePOJO> manufacturerDropDownRequest();


    /**
     * Get Catery of Vehicle .
     */
    @POST("ConsumerApp/GetVehicleCatInfo")
    Call<VehicleCodeNameResponsePOJO> vehicleCatInfoRequest();

    /**
     * Get Vehicle Statement.
     */
    @POST("ConsumerApp/GetVehicleStatement")
    Call<VehicleStatementResponsePOJO> getVehicleStatement(@Body VehicleStatementRequestPOJO vehicleStatementRequestPOJO);

    /**
     * Remove Vehicle Request.
     */
    @POST("ConsumerApp/DeleteCustomerVehicle")
    Call<GeneralResponsePOJO> removeVehicle(@Body RemoveVehicleRequest removeVehicleRequest);

    /**
     * Update Vehicle Odometer Request.
     */
    @POST("ConsumerApp/UpdateVehicleOdometer")
    Call<GeneralResponsePOJO> getUpdateVehicleOdometerRequest(@Body UpdateVehicleRequestPojo updateVehicleRequestPojo);

    /**
     * The vehicle dashboard uses its own VehicleDashboardRequest, unlike the other vehicle calls,
     * which mostly send CardNoRequestPOJO or a dedicated vehicle request class.
     */
    @POST("ConsumerApp/GetVehicleDashboardInfo")
    Call<VehicleDashBoardResponse> getVehicleDashBoard(@Body VehicleDashboardRequest vehicleDashboardRequest);

    /**
     * Get Card Limit Request.
     */
    @POST("ConsumerApp/GetCardLimit")
    Call<CardLimitResponsePOJO> getCardLimitRequest(@Body CardNoRequestPOJO cardNoRequestPOJO);

    /**
     * Get Notification Setting
     */
    @POST("ConsumerApp/GetNotificationStatus")
    Call<NotificationSettingResponse> notificationSetting(@Body CardNoRequestPOJO cardNoRequestPOJO);

    /**
     * Set Notification Setting
     */
    @POST("ConsumerApp/SetNotificationStatus")
    Call<NotificationSettingResponse> setNotificationSetting(@Body CardNoRequestPOJO cardNoRequestPOJO);

    /**
     * Get profile information
     */
    @POST("ConsumerApp/GetProfile")
    Call<EditProfileResponsePOJO> getProfileRequest(@Body CardNoRequestPOJO cardNoRequestPOJO);

    /**
     * Update profile information
     */
    @POST("ConsumerApp/UpdateProfile")
    Call<GeneralResponsePOJO> updateProfileRequest(@Body EditProfileRequestPOJO editProfileRequestPOJO);

    /**
     * The path starts with a lowercase letter, unlike its neighbours. Retrofit sends the path
     * exactly as written and does not normalize its case.
     */
    @POST("ConsumerApp/updateCustomerName")
    Call<GeneralResponsePOJO> updateCustomerName(@Body CustomerUpdateRequestPOJO customerUpdateRequestPOJO);


    /**
     * Pending Last Transaction Request.
     */
    @POST("ConsumerApp/GetPendingLastTransaction")
    Call<VehicleFuelStatementResponsePOJO> getPendingLastTransaction(@Body CardNoRequestPOJO cardNoRequestPOJO);

    /**
     * Get AvailableInsurance Request
     */
    @POST("ConsumerApp/GetAvailInsurance")
    Call<AvailableInsuranceResponsePOJO> getAvailableInsurance(@Body CardNoRequestPOJO cardNoRequestPOJO);

    /**
     * Card Sub Menu Request
     */
    @POST("ConsumerApp/CardHeirarchyWithStatus")
    Call<CardHeirarchyStatusResponsePOJO> getCardHeirarchyWithStatus(@Body CardNoRequestPOJO cardNoRequestPOJO);

    /**
     * A form-encoded overload. The primitive int is always sent, as its decimal text; for example
     * 3 becomes PeriodType=3. A null Name is omitted from the form rather than sent as empty.
     */
    @FormUrlEncoded
    @POST("Test")
    Call<TestResponse> getTestData(@Field("PeriodType") int PeriodType, @Field("Name") String Name);

    /**
     * This is the same Test path as the form overload above, but it sends a converter-serialized
     * Test body. The argument type picks the encoding. Both decode into TestResponse.
     */
    @POST("Test")
    Call<TestResponse> getTestData(@Body Test test);

    /**
     * Transaction Detail Request
     */
    @POST("ConsumerApp/GetTxnDetail")
    Call<DigicashTransactionDetailResponse> getTransactionDetail(@Body CardNoRequestPOJO cardNoRequestPOJO);


    /**
     * Download file from url
     */
    @GET
    @Streaming
    Call<ResponseBody> downloadFileByUrl(@Url String fileUrl);

    /**
     * This method sends AccountInfoRequest and reads AccountInfoResponse from
     * AccountDetailForTransfer. It fits alongside the transfer calls that share the same request
     * class.
     */
    @POST("ConsumerApp/AccountDetailForTransfer")
    Call<AccountInfoResponse> accountDetail(@Body AccountInfoRequest request);

    /**
     * This getFriendList overload hits GetAddedPSOCardFriend. The FriendListRequest overload hits
     * GetFNF, yet both decode into GetFriendListResponse.
     */
    @POST("ConsumerApp/GetAddedPSOCardFriend")
    Call<GetFriendListResponse> getFriendList(@Body AccountInfoRequest request);

    /**
     * Mini Statement Request
     */
    @POST("ConsumerApp/MiniStatement")
    Call<LoginResponsePOJO> miniStatementRequest(@Body GenerateMiniStatementRequestPOJO request);

    /**
     * Current Balance Request
     */
    @POST("ConsumerApp/CurrentBalance")
    Call<CardCustomizationResponsePOJO> currentBalance(@Body ConsumptionSummaryRequestPOJO card);

    /**
     * This is the same BlockUnBlockCard path as blockUnBlockRequest, but it sends
     * BlockUnBlockCardRequestPojo1 and decodes into CommonResponsePojo rather than
     * GeneralResponsePOJO.
     */
    @POST("ConsumerApp/BlockUnBlockCard")
    Call<CommonResponsePojo> cardBlockUnBlockRequest(@Body BlockUnBlockCardRequestPojo1 blockUnBlockCardRequestPOJO);

    /**
     * The account statement uses UserAccountInfoRequest. It is distinct from the
     * AccountInfoRequest class used by the transfer calls.
     */
    @POST("ConsumerApp/GetAccountStatement")
    Call<AccountStatementResponse> getAccountStatement(@Body UserAccountInfoRequest request);

    /**
     * The virtual-to-physical card call returns only GeneralResponsePOJO, the generic reply model
     * shared by most update-style calls here.
     */
    @POST("ConsumerApp/VirtualToPhysicalCardRequest")
    Call<GeneralResponsePOJO> getPhysicalCardRequest(@Body PhysicalCardRequestPOJO physicalCardRequestPOJO);

    /**
     * DigiCash registration posts to RegisterCustomer. Its reply decodes into the
     * DigiCash-specific DigiCashRegistrationResponsePOJO.
     */
    @POST("ConsumerApp/RegisterCustomer")
    Call<DigiCashRegistrationResponsePOJO> digiCashRegisterRequest(@Body DigiCashRequestPOJO digiCashRequestPOJO);

    /**
     * Altpay/Transaction is declared four times: here, for top-up, for void and in saleRequest.
     * The request class decides the serialized body and the return type decides the decoded model,
     * all against one endpoint.
     */
    @POST("Altpay/Transaction")
    Call<DigiCashSaleTransactionResponsePOJO> saleTransactionRequest(@Body DigiCashSaleTransactionRequestPOJO digiCashSaleTransactionRequestPOJO);

    /**
     * Top-up shares the Altpay/Transaction path with sale and void. It is told apart only by the
     * TopUpCardRequestPOJO content and read as TopUpTransactionResponsePojo.
     */
    @POST("Altpay/Transaction")
    Call<TopUpTransactionResponsePojo> saleTransactionRequestForTopup(@Body TopUpCardRequestPOJO topUpCardRequestPOJO);

    /**
     * A void goes to the same transaction endpoint as a sale. The
     * DigiCashVoidTransactionRequestPOJO body carries whatever distinguishes it.
     */
    @POST("Altpay/Transaction")
    Call<DigiCashVoidTransactionResponsePOJO> voidTransactionRequest(@Body DigiCashVoidTransactionRequestPOJO digiCashVoidTransactionRequestPOJO);

    /**
     * The password change replies with GeneralResponsePOJO. It uses ChangePasswordRequestPojo,
     * separate from the forgot-password and generate-password request classes.
     */
    @POST("ConsumerApp/ChangePassword")
    Call<GeneralResponsePOJO> changePasswordRequest(@Body ChangePasswordRequestPojo changePasswordRequestPojo);

    /**
     * A bodiless POST, so an empty request body is sent. The product list takes no filter from the
     * client.
     */
    @POST("ConsumerApp/GetProductList")
    Call<ProductListResponsePOJO> getProductListRequest();

    /**
     * This method sends MerchantDetailRequestPOJO, the same class
     * promotionAndDiscountDetailRequest sends to MerchantDiscountDetail, and reads
     * MerchantDetailResponsePOJO.
     */
    @POST("ConsumerApp/MerchantDetail")
    Call<MerchantDetailResponsePOJO> merchantDetail(@Body MerchantDetailRequestPOJO merchantDetail);

    /**
     * Same GetMerchantList path as merchantListRequest. Pick this one when the
     * MerchantStationResponsePOJO model is needed.
     */
    @POST("ConsumerApp/GetMerchantList")
    Call<MerchantStationResponsePOJO> merchantListRequest1();

    /**
     * This is the fourth declaration on GeographicalHeirarchy. It uses
     * MerchantGeoHierarchyRequestPOJO and decodes into MerchantGeoHierarchyResponsePOJO.
     */
    @POST("ConsumerApp/GeographicalHeirarchy")
    Call<MerchantGeoHierarchyResponsePOJO> merchantListCityBasedRequest(@Body MerchantGeoHierarchyRequestPOJO merchantListBasedRequest);

    /**
     * Rating submission returns only the generic GeneralResponsePOJO.
     */
    @POST("ConsumerApp/MarkRating")
    Call<GeneralResponsePOJO> merchantServicesRating(@Body MerchantRatingRequestPOJO merchantRatingRequestPOJO);

    /**
     * The News path is also used by the bodiless newsRequest, which decodes into NewResponsePOJO.
     * This overload sends AccountTypeRequestPOJO and reads NewListResponsePOJO.
     */
    @POST("ConsumerApp/News")
    Call<NewListResponsePOJO> newsListRequest(@Body AccountTypeRequestPOJO accountTypeRequestPOJO);

    /**
     * A bodiless banner call. bannerListRequest below uses the separate GetBanners_New path with
     * an AccountTypeRequestPOJO, yet both decode into BannerListResponsePOJO.
     */
    @POST("ConsumerApp/GetBanners")
    Call<BannerListResponsePOJO> bannerRequest();

    /**
     * This shares its response model with bannerRequest, so UI code can handle the result of
     * either path the same way.
     */
    @POST("ConsumerApp/GetBanners_New")
    Call<BannerListResponsePOJO> bannerListRequest(@Body AccountTypeRequestPOJO accountTypeRequestPOJO);

    /**
     * The no-body form of GetComplaintTypes decodes into ComplainTypeSubTypeResponsePojo. The
     * method below sends an AccountTypeRequestPOJO and decodes into ComplainTypeNewResponsePOJO.
     */
    @POST("ConsumerApp/GetComplaintTypes")
    Call<ComplainTypeSubTypeResponsePojo> complaintTypesRequest();

    /**
     * The name differs from complaintTypesRequest by one letter. The extra "s" and the body
     * parameter select the other model.
     */
    @POST("ConsumerApp/GetComplaintTypes")
    Call<ComplainTypeNewResponsePOJO> complaintTypeRequest(@Body AccountTypeRequestPOJO accountTypeRequestPOJO);

    /**
     * ConsumptionSummaryRequestPOJO is also the body of currentBalance, so one populated summary
     * request can feed both calls.
     */
    @POST("ConsumerApp/ConsumptionSummary")
    Call<ConsumptionSummaryResponsePOJO> consumptionSummary(@Body ConsumptionSummaryRequestPOJO consumptionSummaryRequestPOJO);

    /**
     * This method pairs with consumptionSummary. The detail call has its own
     * ConsumptionDetailRequestPOJO request and ConsumptionDetailResponsePOJO reply.
     */
    @POST("ConsumerApp/ConsumptionDetail")
    Call<ConsumptionDetailResponsePOJO> consumptionDetail(@Body ConsumptionDetailRequestPOJO consumptionDetailRequestPOJO);

    /**
     * cheapestDiscount reuses PromotionAndDiscountRequestPOJO from promotionAndDiscountRequest but
     * reads MerchantBestOfferStationResponsePOJO.
     */
    @POST("ConsumerApp/CheapestDiscount")
    Call<MerchantBestOfferStationResponsePOJO> cheapestDiscount(@Body PromotionAndDiscountRequestPOJO promotionAndDiscountRequestPOJO);

    /**
     * The method name differs from the ProximityView path. Search by path when tracing server
     * behaviour.
     */
    @POST("ConsumerApp/ProximityView")
    Call<MerchantApproximatelyResponsePOJO> approximatelyDiscount(@Body ApproximatelyDiscountRequestPOJO approximatelyDiscountRequestPOJO);

    /**
     * These overloads differ by arity. With no argument the call sends an empty body and decodes
     * into ComplaintListResponsePojo1.
     */
    @POST("ConsumerApp/GetComplaintList")
    Call<ComplaintListResponsePojo1> complaintListRequest();

    /**
     * Passing an InstrumentNoRequestPOJO selects this overload, and the reply is decoded into
     * ComplaintListFinalResponsePOJO instead.
     */
    @POST("ConsumerApp/GetComplaintList")
    Call<ComplaintListFinalResponsePOJO> complaintListRequest(@Body InstrumentNoRequestPOJO instrumentNoRequestPOJO);

    /**
     * This is the same LogComplaint path as logComplaintRequest, but it uses
     * ComplainLogRequestPojo and ComplainLogResponsePojo.
     */
    @POST("ConsumerApp/LogComplaint")
    Call<ComplainLogResponsePojo> complaintLogRequest(@Body ComplainLogRequestPojo complainLogRequestPojo);

    /**
     * The request body type is M3PinDetailResponse, the element type returned by
     * callM3TechDigicashPinDetail, so an item from that list can be posted here as-is.
     */
    @POST("ConsumerApp/DigiCashM3")
    Call<GeneralResponsePOJO> callDigicashPinDetail(@Body M3PinDetailResponse request);

    /**
     * The return type is a List, so the converter expects a top-level array in the reply. An empty
     * array yields an empty list. The path lies outside the ConsumerApp prefix.
     */
    @POST("GetPinDetail/GetDigiCashPinDetail")
    Call<List<M3PinDetailResponse>> callM3TechDigicashPinDetail(@Body M3PinDetailRequest request);

    /**
     * CityRequestPOJO is the body for the discount count, the top discounts, the top vouchers and
     * the voucher count.
     */
    @POST("ConsumerApp/CountOfDiscountProduct")
    Call<ProductCountResponsePOJO> getProductDiscountCount(@Body CityRequestPOJO cityRequestPOJO);

    /**
     * TopDiscounts and TopVouchers below decode into the same RewardAndOfferMenuResponsePOJO, so
     * the reward and voucher tabs can share parsing code.
     */
    @POST("ConsumerApp/TopDiscounts")
    Call<RewardAndOfferMenuResponsePOJO> getRewardAndOfferTabData(@Body CityRequestPOJO cityRequestPOJO);

    /**
     * Same request and response classes as getRewardAndOfferTabData. Only the path differs.
     */
    @POST("ConsumerApp/TopVouchers")
    Call<RewardAndOfferMenuResponsePOJO> getVoucherTabData(@Body CityRequestPOJO cityRequestPOJO);

    /**
     * The active voucher detail uses ActiveVoucherMerchantRequest. Contrast
     * voucherDetailByMerchant, which sends a single form field.
     */
    @POST("ConsumerApp/ActiveVoucherDetail")
    Call<ActiveVoucherMerchantResponsePOJO> activeVoucherDetail(@Body ActiveVoucherMerchantRequest merchantRequest);

    /**
     * Form-encoded with one field. A null VoucherNo is dropped from the form rather than sent as
     * an empty value.
     */
    @FormUrlEncoded
    @POST("ConsumerApp/VoucherDetailByMerchant")
    Call<VoucherDetailByMerchantResponsePOJO> voucherDetailByMerchant(@Field("VoucherNo") String VoucherNo);

    /**
     * This method shares CityRequestPOJO with the other discount and voucher queries and returns
     * VoucherCountResponsePOJO.
     */
    @POST("ConsumerApp/ActiveVoucherCount")
    Call<VoucherCountResponsePOJO> getVoucherCount(@Body CityRequestPOJO cityRequestPOJO);

    /**
     * The gift voucher call sends CardNoRequestPOJO. The separate giftRequest posts a
     * GiftRequestPOJO to LoadGifts.
     */
    @POST("ConsumerApp/GiftVoucher")
    Call<GiftVoucherResponsePOJO> giftVoucherRequest(@Body CardNoRequestPOJO cardNoRequestPOJO);

    /**
     * This is the same LoyalityInquiry path as getPoints, but it sends CardNoRequestPOJO and reads
     * LoyalityInquiryResponsePOJO.
     */
    @POST("ConsumerApp/LoyalityInquiry")
    Call<LoyalityInquiryResponsePOJO> loyaltyRequest(@Body CardNoRequestPOJO cardNoRequestPOJO);

    /**
     * The method name does not match the FavouriteProduct path. The reply decodes into
     * AnalyticsResponsePOJO.
     */
    @POST("ConsumerApp/FavouriteProduct")
    Call<AnalyticsResponsePOJO> analyticsRequest(@Body CardNoRequestPOJO cardNoRequestPOJO);

    /**
     * The consumption trend is keyed by CardNoRequestPOJO, unlike the summary and detail calls,
     * which take their own request classes.
     */
    @POST("ConsumerApp/ConsumptionTrend")
    Call<ConsumptionTrendResponsePOJO> consumptionTrendRequest(@Body CardNoRequestPOJO cardNoRequestPOJO);

    /**
     * Ecommerce calls begin here. FetchCardResponse is also the reply model of
     * performFinalization.
     */
    @POST("Ecommerce/FetchCards")
    Call<FetchCardResponse> fetchCards(@Body FetchCardRequest request);

    /**
     * Linking a mobile account and generating an EasyPaisa OTP below send the same
     * AddMobileAccountRequest and read the same PaymentGetwaryResponsePOJO.
     */
    @POST("Ecommerce/LinkAccounts")
    Call<PaymentGetwaryResponsePOJO> addMobileAccount(@Body AddMobileAccountRequest request);

    /**
     * This method has the same request and response classes as addMobileAccount. Only the path
     * separates OTP generation from linking.
     */
    @POST("Ecommerce/GenerateEasyPaisaOTP")
    Call<PaymentGetwaryResponsePOJO> generateEasyPaisaOTP(@Body AddMobileAccountRequest request);

    /**
     * The stored mobile tokens listing takes its own FetchMobileTokenRequest and
     * FetchMobileTokenResponse.
     */
    @POST("Ecommerce/FetchMobileTokens")
    Call<FetchMobileTokenResponse> fetchMobileAccount(@Body FetchMobileTokenRequest request);

    /**
     * addCard and topupVisaMaster below both decode into AddCardNewResponse.
     */
    @POST("Ecommerce/AddCard")
    Call<AddCardNewResponse> addCard(@Body AddCardNewRequest request);

    /**
     * The card top-up goes to Ecommerce/TopUp with TopupVisaMasterRequest. It is parsed with the
     * same model as addCard.
     */
    @POST("Ecommerce/TopUp")
    Call<AddCardNewResponse> topupVisaMaster(@Body TopupVisaMasterRequest request);

    /**
     * Removing a card-type payment method uses DeletePaymentMethod. Mobile accounts are removed
     * through removeMobileAccRequest on DeactiveLink.
     */
    @POST("Ecommerce/DeletePaymentMethod")
    Call<RemovePaymentMethodResponse> deletePaymentMethodRequest(@Body RemovePaymentMethodRequest request);

    /**
     * The direct debit top-up has its own request and response classes, separate from the card and
     * EasyPaisa top-ups.
     */
    @POST("Ecommerce/DirectDebitTransaction")
    Call<DirectDebitTransactionResponse> directDebitTransactionTopup(@Body DirectDebitTransactionRequest request);

    /**
     * Finalization replies are parsed as FetchCardResponse, the same model fetchCards returns.
     */
    @POST("Ecommerce/Finalization")
    Call<FetchCardResponse> performFinalization(@Body FinalizationRequest request);

    /**
     * The method name is spelled as declared. It posts to Ecommerce/EasyPaisaTopup.
     */
    @POST("Ecommerce/EasyPaisaTopup")
    Call<TopupEasyPaisaResponse> topupEasyPiasa(@Body TopupEasyPaisaRequest request);

    /**
     * Deactivating a linked mobile account reads RemoveMobileMethodResponse, distinct from
     * RemovePaymentMethodResponse used for cards.
     */
    @POST("Ecommerce/DeactiveLink")
    Call<RemoveMobileMethodResponse> removeMobileAccRequest(@Body RemoveMobileAccRequest removeMobileAccRequest);


    /**
     * This is the fourth method on Altpay/Transaction. The generic TransactionRequest and
     * TransactionResponse models sit beside the sale, top-up and void declarations above.
     */
    @POST("Altpay/Transaction")
    Call<TransactionResponse> saleRequest(@Body TransactionRequest transactionRequest);

    /**
     * PIN CHANGE BEFORE
     */
    @POST("ConsumerApp/PinChangeBeforeLogin")
    Call<PinChangeResponsePojo> pinChangeBeforeLoginRequest(@Body PinChangeRequestPojo pinChangeRequestPojo);

    /**
     * PIN CHANGE AFTER
     */
    @POST("ConsumerApp/PinChange")
    Call<PinChangeResponsePojo> pinChangeRequest(@Body PinChangeRequestPojo pinChangeRequestPojo);

    /**
     * The card request returns the generic GeneralResponsePOJO. It takes CardRequestPOJO,
     * unrelated to the CardNoRequestPOJO class used by the lookups.
     */
    @POST("ConsumerApp/CardRequest")
    Call<GeneralResponsePOJO> cardRequest(@Body CardRequestPOJO cardRequestPOJO);

}
