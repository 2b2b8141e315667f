/*
 * Binds each named message kind to one fixed integer id, held in a boxed Integer field that the
 * constructor sets once. getId returns that number and getName returns the constant's declared
 * identifier, so a caller holding a constant can get either its number or its text. Constants sit
 * in prefix groups, and inside a group the ids mostly climb one by one. Declaration order often
 * departs from id order, and seven ids are each bound to two constants. Ordinal, compareTo and
 * values() order therefore follow position in this list, not the ids.
 */
package com.bralevo.system.common.types.messages;

/**
 * ordinal() is each constant's position in this list counting from 0, and Enum.compareTo orders
 * constants by that position. For example, the constant with id 31165 is declared before the one
 * with 31036, so it sorts first although its id is larger. Inserting a constant anywhere but at
 * the end shifts the ordinal of every constant after it, which matters to any code that stores
 * ordinals instead of ids.
 */
public enum MessagesEnum {

	/**
	 * The first twelve constants take ids 10000 to 10011 with no gap. The constant after them
	 * jumps to 10015, so 10012, 10013 and 10014 belong to no constant here and match nothing
	 * returned by getId.
	 */
	SystemLoginRequest (10000),


	SystemLoginWithTokenRequest (10001),


	SystemLoginResponse (10002),


	SystemLoginErrorResponse (10003),


	SystemTermsAndCondsNotification (10004),


	SystemAcceptTermAndCondsRequest (10005),


	SystemUserBalanceNotification (10006),


	SystemLogoutRequest (10007),


	SystemLogoutNotification (10008),


	SystemGameServerDisconnectNotification (10009),


	SystemGetUrlsRequest (10010),


	SystemGetUrlsResponse (10011),


	/**
	 * Ids resume at 10015 and climb by one to 10022. The next constant then jumps to 10028,
	 * leaving 10023 to 10027 unbound.
	 */
	SystemGetLoginTokenRequest (10015),


	SystemGetLoginTokenResponse (10016),


	SystemSetSessionParametersRequest (10017),


	SystemSetSessionParametersResponse (10018),


	SystemSetSessionParametersErrorResponse (10019),


	SystemHttpErrorResponse (10020),


	SystemStatCollectRequest (10021),


	SystemUserNicknameNotification (10022),


	/**
	 * getName and valueOf work on the identifier exactly as declared. This constant and the next
	 * begin with Sytem, so valueOf called with System in that place throws
	 * IllegalArgumentException. From here the ids run without a gap up to 10043.
	 */
	SytemRGCodesGroupsForLiveRequest (10028),


	SytemRGCodesGroupsForLiveResponse (10029),


	SystemGetAllBonusesErrorResponse (10030),


	/**
	 * Three Request, Response and ErrorResponse triples follow on consecutive ids. Within each
	 * triple the response is the request plus one and the error is the request plus two: 10031,
	 * 10032, 10033, then 10034, 10035, 10036, and the triple from 10037 keeps the same spacing.
	 */
	SystemCreateContextRequest (10031),


	SystemCreateContextResponse (10032),


	SystemCreateContextErrorResponse (10033),


	SystemJoinContextRequest (10034),


	SystemJoinContextResponse (10035),


	SystemJoinContextErrorResponse (10036),


	SystemLeaveContextRequest (10037),


	SystemLeaveContextResponse (10038),


	SystemLeaveContextErrorResponse (10039),


	/**
	 * Another triple, 10040 to 10042, keeps the Request, Response, ErrorResponse spacing. The
	 * notification after it takes 10043, the highest id in the 10000 block.
	 */
	SystemGetLastKnownMessageIdRequest (10040),


	SystemGetLastKnownMessageIdResponse (10041),


	SystemGetLastKnownMessageIdErrorResponse (10042),


	SystemContextChangedNotification (10043),


	/**
	 * The next three constants stand apart at 22022, 23512 and 23513. No constant here uses the
	 * ids between them, and only the last two are adjacent.
	 */
	LiveLogDeviceInfoRequest (22022),


	LiveServerTimeRequest (23512),


	LiveServerTimeResponse (23513),


	/**
	 * Ids 30001 to 30003 form one triple whose last member ends in Error rather than
	 * ErrorResponse. Error suffixes vary across this enum (Error, ErrorResponse, ResponseError,
	 * ErrorNotification), so code that sorts constants by the ending of getName has to accept
	 * every form.
	 */
	UMSGW_UMSGetTemporaryAuthenticationTokenRequest (30001),


	UMSGW_UMSGetTemporaryAuthenticationTokenResponse (30002),


	UMSGW_UMSGetTemporaryAuthenticationTokenError (30003),


	/**
	 * From 31001 the ids climb by one through 31015 without a gap. The constant after that starts
	 * at 31018, so 31016 and 31017 stay unbound.
	 */
	UMSGW_UMSLoginRequest (31001),


	UMSGW_UMSLoginResponse (31002),


	UMSGW_UMSCheckUsernameAvailabilityRequest (31003),


	UMSGW_UMSCheckUsernameAvailabilityResponse (31004),


	UMSGW_UMSGetUmsPlayerDataRequest (31005),


	UMSGW_UMSGetUmsPlayerDataResponse (31006),


	UMSGW_UMSCreatePlayerInfoRequest (31007),


	UMSGW_UMSSetPlayerInfoResponse (31008),


	UMSGW_UMSLoginErrorResponse (31009),


	UMSGW_UMSTermsAndConditionsNotification (31010),


	UMSGW_UMSTermsAndConditionsRequest (31011),


	UMSGW_UMSPaswordChangeRequiredNotification (31012),


	UMSGW_UMSLogoutRequest (31013),


	UMSGW_UMSLogoutResponse (31014),


	UMSGW_UMSLogoutErrorResponse (31015),


	UMSGW_UMSGetWaitingMessagesRequest (31018),


	UMSGW_UMSGetWaitingMessagesResponse (31019),


	UMSGW_UMSGetDynamicBalancesRequest (31020),


	UMSGW_UMSGetDynamicBalancesResponse (31021),


	/**
	 * This dialog triple is numbered Request 31022, ErrorResponse 31023, Response 31024, so here
	 * the success response is the request plus two, not plus one as in most triples. No single
	 * offset maps every request id to its response id.
	 */
	UMSGW_UMSSubmitDialogRequest (31022),


	UMSGW_UMSSubmitDialogErrorResponse (31023),


	UMSGW_UMSSubmitDialogResponse (31024),


	/**
	 * This error takes 31025, three ids past the 31020 and 31021 pair that shares its name stem,
	 * because the dialog triple sits between them. A group's ids need not be adjacent.
	 */
	UMSGW_UMSGetDynamicBalancesErrorResponse (31025),


	UMSGW_UMSShowMessage (31026),


	UMSGW_UMSShowLoginMessage (31027),


	UMSGW_UMSChangePasswordRequest (31028),


	UMSGW_UMSChangePasswordResponse (31029),


	UMSGW_UMSChangePasswordErrorResponse (31030),


	/**
	 * 31031 to 31033 form a standard triple, and the ids stay consecutive through 31035 two
	 * constants below.
	 */
	UMSGW_UMSGetURLSRequest (31031),


	UMSGW_UMSGetURLSResponse (31032),


	UMSGW_UMSGetURLSErrorResponse (31033),


	/**
	 * The two CASHIER_ constants take 31034 and 31035. The next three constants jump to 31165,
	 * 31166 and 31167 before the list returns to 31036, so walking values() in order does not
	 * visit ids in ascending order.
	 */
	CASHIER_UMSSetPlayerDepositLimitRequest (31034),


	CASHIER_UMSSetPlayerDepositLimitResponse (31035),


	UMSGW_UMSSetPlayerDepositLimitGalaxyRequest (31165),


	UMSGW_UMSSetPlayerDepositLimitGalaxyResponse (31166),


	UMSGW_UMSSetPlayerDepositLimitGalaxyErrorResponse (31167),


	/**
	 * The list returns to 31036 here and climbs by one from this point up to 31075 with no gap.
	 */
	UMSGW_UMSLoginByNetworkNicknameRequest (31036),


	CASHIER_UMSGetPlayerLimitsInfoRequest (31037),


	CASHIER_UMSGetPlayerLimitsInfoResponse (31038),


	CASHIER_UMSGetPlayerLimitsErrorResponse (31039),


	/**
	 * Six Request and Response pairs follow on consecutive ids from 31040 to 31051, each request
	 * on an even id and its response on the next odd id, with no error constant between them. The
	 * triple after them starts at 31052.
	 */
	CASHIER_UMSSetPlayerAutomaticWithdrawRequest (31040),


	CASHIER_UMSSetPlayerAutomaticWithdrawResponse (31041),


	CASHIER_UMSSetPlayerBetLimitRequest (31042),


	CASHIER_UMSSetPlayerBetLimitResponse (31043),


	CASHIER_UMSSetPlayerLossLimitRequest (31044),


	CASHIER_UMSSetPlayerLossLimitResponse (31045),


	CASHIER_UMSSetPlayerRemainderRequest (31046),


	CASHIER_UMSSetPlayerRemainderResponse (31047),


	CASHIER_UMSSetPlayerSessionTimerRequest (31048),


	CASHIER_UMSSetPlayerSessionTimerResponse (31049),


	CASHIER_UMSSetPlayerSingleBetLimitRequest (31050),


	CASHIER_UMSSetPlayerSingleBetLimitResponse (31051),


	CASHIER_UMSSelfExclusionRequest (31052),


	CASHIER_UMSSelfExclusionResponse (31053),


	CASHIER_UMSSelfExclusionErrorResponse (31054),


	CASHIER_UMSGetSelfExclusionRequest (31055),


	CASHIER_UMSGetSelfExclusionResponse (31056),


	CASHIER_UMSGetSelfExclusionErrorResponse (31057),


	/**
	 * 31058 to 31060 form a triple. 31061 holds an error constant whose request and response,
	 * under the same name stem, sit far above at 31005 and 31006.
	 */
	UMSGW_UMSForgotPasswordRequest (31058),


	UMSGW_UMSForgotPasswordResponse (31059),


	UMSGW_UMSForgotPasswordErrorResponse (31060),


	UMSGW_UMSGetUmsPlayerDataErrorResponse (31061),


	UMSGW_UMSGetPlayerBonusInfoRequest (31062),


	UMSGW_UMSGetPlayerBonusInfoResponse (31063),


	UMSGW_UMSGetPlayerBonusInfoErrorResponse (31064),


	UMSGW_UMSBonusTriggerRequest (31065),


	UMSGW_UMSBonusTriggerResponse (31066),


	UMSGW_UMSBonusTriggerErrorResponse (31067),


	UMSGW_UMSGetOptedInBonusTemplatesRequest (31068),


	UMSGW_UMSGetOptedInBonusTemplatesResponse (31069),


	UMSGW_UMSGetOptedInBonusTemplatesErrorResponse (31070),


	UMSGW_UMSNotifyNetworkBonusInfoChangeRequest (31071),


	UMSGW_UMSNotifyNetworkBonusInfoChangeResponse (31072),


	UMSGW_UMSNotifyNetworkBonusInfoChangeErrorResponse (31073),


	/**
	 * The two notification constants at 31074 and 31075 end the climbing run. After them the ids
	 * jump to 31079, leaving 31076 to 31078 unbound.
	 */
	UMSGW_UMSGetNetworkBonusInfoNotification (31074),


	UMSGW_UMSGetNetworkBonusInfoNotificationResponse (31075),


	UMSGW_UMSGetBonusTemplateDetailsRequest (31079),


	UMSGW_UMSGetBonusTemplateDetailsResponse (31080),


	UMSGW_UMSGetBonusTemplateDetailsErrorResponse (31081),


	UMSGW_UMSGetPlayerInfoRequest (31082),


	UMSGW_UMSGetPlayerInfoResponse (31083),


	UMSGW_UMSGetPlayerInfoErrorResponse (31084),


	/**
	 * Eight triples follow back to back from 31085 to 31108, each in Request, Response,
	 * ErrorResponse order. For the k-th triple counted from zero the request is 31085 plus 3k; for
	 * k = 2 that gives 31091, 31092 and 31093.
	 */
	UMSGW_UMSGetBonusesRequest (31085),


	UMSGW_UMSGetBonusesResponse (31086),


	UMSGW_UMSGetBonusesErrorResponse (31087),


	UMSGW_UMSGetAvailableBonusesRequest (31088),


	UMSGW_UMSGetAvailableBonusesResponse (31089),


	UMSGW_UMSGetAvailableBonusesErrorResponse (31090),


	UMSGW_UMSOptInToBonusTemplateRequest (31091),


	UMSGW_UMSOptInToBonusTemplateResponse (31092),


	UMSGW_UMSOptInToBonusTemplateErrorResponse (31093),


	UMSGW_UMSOptOutFromBonusTemplateRequest (31094),


	UMSGW_UMSOptOutFromBonusTemplateResponse (31095),


	UMSGW_UMSOptOutFromBonusTemplateErrorResponse (31096),


	UMSGW_UMSGetNetworkPlayerDataRequest (31097),


	UMSGW_UMSGetNetworkPlayerDataResponse (31098),


	UMSGW_UMSGetNetworkPlayerDataErrorResponse (31099),


	UMSGW_UMSGetBonusInfoRequest (31100),


	UMSGW_UMSGetBonusInfoResponse (31101),


	UMSGW_UMSGetBonusInfoErrorResponse (31102),


	UMSGW_UMSGetPlayerFavoritesRequest (31103),


	UMSGW_UMSGetPlayerFavoritesResponse (31104),


	UMSGW_UMSGetPlayerFavoritesErrorResponse (31105),


	UMSGW_UMSChangePlayerFavoritesRequest (31106),


	UMSGW_UMSChangePlayerFavoritesResponse (31107),


	UMSGW_UMSChangePlayerFavoritesErrorResponse (31108),


	/**
	 * A name prefix does not fix an id range. The UMS_BONUS_ triples at 31109 and 31118 are split
	 * by a CASHIER_ triple at 31115 to 31117, while other CASHIER_ constants sit at 31034 and at
	 * 35203.
	 */
	UMSGW_UMS_BONUS_BuyBonusRequest (31109),


	UMSGW_UMS_BONUS_BuyBonusResponse (31110),


	UMSGW_UMS_BONUS_BuyBonusErrorResponse (31111),


	UMSGW_UMS_BONUS_GetPlayersOptedInToBonusTemplateRequest (31112),


	UMSGW_UMS_BONUS_GetPlayersOptedInToBonusTemplateResponse (31113),


	UMSGW_UMS_BONUS_GetPlayersOptedInToBonusTemplateErrorResponse (31114),


	CASHIER_UMSInviteFriendsRequest (31115),


	CASHIER_UMSInviteFriendsResponse (31116),


	CASHIER_UMSInviteFriendsErrorResponse (31117),


	UMSGW_UMS_BONUS_GetBonusDetailsRequest (31118),


	UMSGW_UMS_BONUS_GetBonusDetailsResponse (31119),


	UMSGW_UMS_BONUS_GetBonusDetailsErrorResponse (31120),


	UMSGW_UMS_BONUS_DeclineBonusRequest (31121),


	UMSGW_UMS_BONUS_DeclineBonusResponse (31122),


	UMSGW_UMS_BONUS_DeclineBonusErrorResponse (31123),


	UMSGW_UMS_BONUS_AcceptBonusRequest (31124),


	UMSGW_UMS_BONUS_AcceptBonusResponse (31125),


	UMSGW_UMS_BONUS_AcceptBonusErrorResponse (31126),


	/**
	 * Two window session triples take 31127 to 31132 in the usual order.
	 */
	UMSGW_UMSStartWindowSessionRequest (31127),


	UMSGW_UMSStartWindowSessionResponse (31128),


	UMSGW_UMSStartWindowSessionErrorResponse (31129),


	UMSGW_UMSEndWindowSessionRequest (31130),


	UMSGW_UMSEndWindowSessionResponse (31131),


	UMSGW_UMSEndWindowSessionErrorResponse (31132),


	/**
	 * Each notification here is followed by a constant ending NotificationResponse on the next id:
	 * 31133 and 31134, then 31135 and 31136. These pairs have no ErrorResponse member.
	 */
	UMSGW_UMSNotifyActionOpenNotification (31133),


	UMSGW_UMSNotifyActionOpenNotificationResponse (31134),


	UMSGW_UMSNotifyActionClosedNotification (31135),


	UMSGW_UMSNotifyActionClosedNotificationResponse (31136),


	/**
	 * Three more standard triples run without gaps from 31137 to 31145.
	 */
	UMSGW_UMSSubmitActionClosedRequest (31137),


	UMSGW_UMSSubmitActionClosedResponse (31138),


	UMSGW_UMSSubmitActionClosedErrorResponse (31139),


	UMSGW_UMSSetSessionParametersRequest (31140),


	UMSGW_UMSSetSessionParametersResponse (31141),


	UMSGW_UMSSetSessionParametersErrorResponse (31142),


	UMSGW_UMSSearchPlayerAvailableBonusTemplatesRequest (31143),


	UMSGW_UMSSearchPlayerAvailableBonusTemplatesResponse (31144),


	UMSGW_UMSSearchPlayerAvailableBonusTemplatesErrorResponse (31145),


	/**
	 * The ids skip 31146 to 31149 and resume at 31150, with a triple ending at 31152.
	 */
	UMSGW_UMSGetBalanceRequest (31150),


	UMSGW_UMSGetBalanceResponse (31151),


	UMSGW_UMSGetBalanceErrorResponse (31152),


	/**
	 * The 31160 block is declared out of order. 31160 and 31161 come first, 31168 and 31169 next,
	 * then 31162 to 31164, while 31165 to 31167 are declared much higher in the list. Taken
	 * together the block covers 31160 to 31169 with no id used twice.
	 */
	UMSGW_UMSSessionValidationByBirthdateRequest (31160),


	UMSGW_UMSSessionValidationByBirthdateResponse (31161),


	UMSGW_UMSSessionValidationByActivationCodeRequest (31168),


	UMSGW_UMSSessionValidationByActivationCodeResponse (31169),


	UMSGW_UMSSearchPlayersRequest (31162),


	UMSGW_UMSSearchPlayersResponse (31163),


	UMSGW_UMSSearchPlayersErrorResponse (31164),


	/**
	 * 31180 stands alone, with no request or response on the ids around it.
	 */
	UMSGW_UMSValidateLoginSessionErrorResponse (31180),


	/**
	 * Ids in this block climb by one from 32010 to 32017 and resume at 32020, after the unbound
	 * 32018 and 32019.
	 */
	UMSGW_UMS_WALLET_NotifyBalanceChangeNotification (32010),


	UMSGW_UMS_WALLET_NotifyBalanceChangeNotificationResponse (32011),


	UMSGW_UMS_WALLET_GetBalanceHistoryRequest (32012),


	UMSGW_UMS_WALLET_GetBalanceHistoryResponse (32013),


	UMSGW_UMS_WALLET_GetBalanceHistoryErrorResponse (32014),


	UMSGW_UMS_WALLET_InternalFundTransferRequest (32015),


	UMSGW_UMS_WALLET_InternalFundTransferResponse (32016),


	UMSGW_UMS_WALLET_InternalFundTransferErrorResponse (32017),


	/**
	 * From 32020 the constants form five triples through 32034, each in Request, Response,
	 * ErrorResponse order.
	 */
	UMSGW_UMS_WALLET_BuyBonusRequest (32020),


	UMSGW_UMS_WALLET_BuyBonusResponse (32021),


	UMSGW_UMS_WALLET_BuyBonusErrorResponse (32022),


	UMSGW_UMS_WALLET_GetGoldenChipsBalancesRequest (32023),


	UMSGW_UMS_WALLET_GetGoldenChipsBalancesResponse (32024),


	UMSGW_UMS_WALLET_GetGoldenChipsBalancesErrorResponse (32025),


	UMSGW_UMS_WALLET_FundTransferRequest (32026),


	UMSGW_UMS_WALLET_FundTransferResponse (32027),


	UMSGW_UMS_WALLET_FundTransferErrorResponse (32028),


	UMSGW_UMS_WALLET_GetPlayerYearlyStatisticsRequest (32029),


	UMSGW_UMS_WALLET_GetPlayerYearlyStatisticsResponse (32030),


	UMSGW_UMS_WALLET_GetPlayerYearlyStatisticsErrorResponse (32031),


	UMSGW_UMS_WALLET_GetPlayerLifetimeStatisticsRequest (32032),


	UMSGW_UMS_WALLET_GetPlayerLifetimeStatisticsResponse (32033),


	UMSGW_UMS_WALLET_GetPlayerLifetimeStatisticsErrorResponse (32034),


	/**
	 * Every id from 33001 up to 33050 is bound, but the order of roles inside a group changes from
	 * group to group, as the constants just below show.
	 */
	WEBAPI_UMSPaymentMethodListRequest (33001),


	WEBAPI_UMSPaymentMethodListResponse (33002),


	WEBAPI_UMSPaymentMethodListResponseError (33003),


	/**
	 * The four constants from 33004 to 33007 each stand without a request beside them. 33007 is an
	 * error whose request and response, under the same name stem, sit at 31003 and 31004.
	 */
	UMSGW_UMSLogoutNotification (33004),


	UMSGW_UMSBonusNotification (33005),


	UMSGW_UMSSetPlayerInfoError (33006),


	UMSGW_UMSCheckUsernameAvailabilityErrorResponse (33007),


	WEBAPI_UMSPaymentRegisterPaymentMethodsAccountRequest (33008),


	WEBAPI_UMSPaymentRegisterPaymentMethodsAccountResponse (33009),


	WEBAPI_UMSPaymentRegisterPaymentMethodsAccountError (33010),


	WEBAPI_UMSPaymentGetPaymentMethodAccountsRequest (33011),


	WEBAPI_UMSPaymentGetPaymentMethodAccountsResponse (33012),


	WEBAPI_UMSPaymentGetPaymentMethodAccountsResponseError (33013),


	/**
	 * This group runs backwards: ErrorResponse 33014, Response 33015, Request 33016, so the
	 * request carries the highest id. The group right after it returns to Request 33017, Response
	 * 33018, Error 33019.
	 */
	WEBAPI_UMSPaymentDepositResponseError (33014),


	WEBAPI_UMSPaymentDepositResponse (33015),


	WEBAPI_UMSPaymentDepositRequest (33016),


	WEBAPI_UMSPaymentWithdrawRequest (33017),


	WEBAPI_UMSPaymentWithdrawResponse (33018),


	WEBAPI_UMSPaymentWithdrawError (33019),


	WEBAPI_UMSPaymentCancelWithdrawRequest (33020),


	WEBAPI_UMSPaymentCancelWithdrawResponse (33021),


	WEBAPI_UMSPaymentCancelWithdrawResponseError (33022),


	WEBAPI_UMSUpdatePaymentMethodAccountRequest (33023),


	WEBAPI_UMSUpdatePaymentMethodAccountResponse (33024),


	WEBAPI_UMSUpdatePaymentMethodAccountErrorResponse (33025),


	WEBAPI_UMSPaymentGetTransactionHistoryRequest (33026),


	WEBAPI_UMSPaymentGetTransactionHistoryResponse (33027),


	WEBAPI_UMSPaymentGetTransactionHistoryErrorResponse (33028),


	/**
	 * 33029 is a lone redirect response. The next group uses yet another order: Response 33030,
	 * ErrorResponse 33031, Request 33032.
	 */
	WEBAPI_UMSPaymentDepositRedirectResponse (33029),


	WEBAPI_UMSPaymentGetCasinoConfigurationResponse (33030),


	WEBAPI_UMSPaymentGetCasinoConfigurationErrorResponse (33031),


	WEBAPI_UMSPaymentGetCasinoConfigurationRequest (33032),


	/**
	 * The authenticate group repeats that order, Response 33033, ErrorResponse 33034, Request
	 * 33035. The login-by-token group after it switches back to Request first at 33036.
	 */
	UMSGW_UMSAuthenticateResponse (33033),


	UMSGW_UMSAuthenticateErrorResponse (33034),


	UMSGW_UMSAuthenticateRequest (33035),


	UMSGW_UMSLoginByTokenRequest (33036),


	UMSGW_UMSLoginByTokenResponse (33037),


	UMSGW_UMSLoginByTokenErrorResponse (33038),


	/**
	 * Two REGTRACK_ triples use 33039 to 33044 in Request, Response, ErrorResponse order.
	 */
	REGTRACK_UMSGetRegistrationTrackingSessionRequest (33039),


	REGTRACK_UMSGetRegistrationTrackingSessionResponse (33040),


	REGTRACK_UMSGetRegistrationTrackingSessionErrorResponse (33041),


	REGTRACK_UMSCreatePlayerRegistrationEventRequest (33042),


	REGTRACK_UMSCreatePlayerRegistrationEventResponse (33043),


	REGTRACK_UMSCreatePlayerRegistrationEventErrorResponse (33044),


	/**
	 * Single constants take 33045, 33049 and 33050, around an OAPIGW_ triple at 33046 to 33048.
	 * After 33050 the ids skip 33051 to 33053.
	 */
	UMSGW_UMSUpdatePlayerInfoRequest (33045),


	OAPIGW_UMSCheckDomainInWhiteListRequest (33046),


	OAPIGW_UMSCheckDomainInWhiteListResponse (33047),


	OAPIGW_UMSCheckDomainInWhiteListErrorResponse (33048),


	UMSGW_UMSGetWaitingMessagesErrorResponse (33049),


	UMSGW_UMSLoginByExternalTokenRequest (33050),


	/**
	 * The list resumes at 33054 and runs to 33058 without a gap.
	 */
	WEBAPI_UMSCreatePaymentMethodAccountRequest (33054),


	WEBAPI_UMSCreatePaymentMethodAccountResponse (33055),


	WEBAPI_UMSCreatePaymentMethodAccountErrorResponse (33056),


	WEBAPI_UMSPaymentWithdrawRedirectResponse (33057),


	UMSGW_UMSLogoutNotificationResponse (33058),


	/**
	 * Six constants with the UMSPayment_ prefix take 33100 to 33105 as two triples.
	 */
	UMSPayment_GetPlayerPropertiesRequest (33100),


	UMSPayment_GetPlayerPropertiesResponse (33101),


	UMSPayment_GetPlayerPropertiesErrorResponse (33102),


	UMSPayment_UpdatePlayerPropertiesRequest (33103),


	UMSPayment_UpdatePlayerPropertiesResponse (33104),


	UMSPayment_UpdatePlayerPropertiesErrorResponse (33105),


	/**
	 * 34001 and 34002 stand alone; the second has no UMSGW_ prefix.
	 */
	UMSGW_UMSServerDisconnectedNotification (34001),


	UMSSystemError (34002),


	/**
	 * Five constants take 35001 to 35005. The last two end in NotificationResponse and
	 * NotificationErrorResponse rather than forming a Request triple.
	 */
	UMSSendChatMessageRequest (35001),


	UMSSendChatMessageResponse (35002),


	UMSSendChatMessageErrorResponse (35003),


	UMSChatMessageNotificationResponse (35004),


	UMSChatMessageNotificationErrorResponse (35005),


	/**
	 * Ids 35200 to 35211 form four triples in the usual order, under three different prefixes.
	 */
	LOYALTY_UMSLoyaltyGetPlayerBalanceRequest (35200),


	LOYALTY_UMSLoyaltyGetPlayerBalanceResponse (35201),


	LOYALTY_UMSLoyaltyGetPlayerBalanceErrorResponse (35202),


	CASHIER_UMSComppointsInformationRequest (35203),


	CASHIER_UMSComppointsInformationResponse (35204),


	CASHIER_UMSComppointsInformationErrorResponse (35205),


	CASHIER_UMSComppointsIntoCurrencyRequest (35206),


	CASHIER_UMSComppointsIntoCurrencyResponse (35207),


	CASHIER_UMSComppointsIntoCurrencyErrorResponse (35208),


	WEBAPI_UMSGetPaymentsStatisticsRequest (35209),


	WEBAPI_UMSGetPaymentsStatisticsResponse (35210),


	WEBAPI_UMSGetPaymentsStatisticsErrorResponse (35211),


	/**
	 * These two names, at 35500 and 35501, are written in upper case with underscores, unlike
	 * their neighbours. getName returns them exactly so, which matters to any caller that matches
	 * names by pattern.
	 */
	UMSGW_UMS_PAYMENT_NOTIFY_DEPOSIT (35500),


	UMSGW_UMS_PAYMENT_NOTIFY_WITHDRAW (35501),


	UMSGW_UMSGetBonusContextGamesRequest (35502),


	UMSGW_UMSGetBonusContextGamesResponse (35503),


	UMSGW_UMSGetBonusContextGamesErrorResponse (35504),


	UMSGW_UMSBonusNoConfirmationNotification (35505),


	/**
	 * Groups here are not contiguous. The balance breakdown group takes 35506, 35507 and 35509,
	 * while the batch group takes 35508, then 35516 and 35517, so 35508 sits inside the other
	 * group's run.
	 */
	UMSGW_UMSGetBalanceBreakdownRequest (35506),


	UMSGW_UMSGetBalanceBreakdownResponse (35507),


	UMSGW_UMSGetBalanceBreakdownErrorResponse (35509),


	UMSGW_UMSPlayerBatchRequest (35508),


	UMSGW_UMSPlayerBatchResponse (35516),


	UMSGW_UMSPlayerBatchErrorResponse (35517),


	/**
	 * 35510 to 35515 hold two standard triples. With 35516 and 35517 taken by the batch group, the
	 * ids then skip 35518 and 35519 and resume at 35520.
	 */
	UMSGW_UMSGetPlayersOptedInToBonusTemplateRequest (35510),


	UMSGW_UMSGetPlayersOptedInToBonusTemplateResponse (35511),


	UMSGW_UMSGetPlayersOptedInToBonusTemplateErrorResponse(35512),


	UMSGW_UMSSetPlayerContactPreferencesRequest (35513),


	UMSGW_UMSSetPlayerContactPreferencesResponse (35514),


	UMSGW_UMSSetPlayerContactPreferencesErrorResponse (35515),


	/**
	 * Three triples run from 35520 to 35528 in the usual order.
	 */
	UMSGW_UMSForgotUsernameRequest (35520),


	UMSGW_UMSForgotUsernameResponse (35521),


	UMSGW_UMSForgotUsernameErrorResponse (35522),


	UMSGW_UMSGetFundTransferLayoutRequest (35523),


	UMSGW_UMSGetFundTransferLayoutResponse (35524),


	UMSGW_UMSGetFundTransferLayoutErrorResponse (35525),


	UMSGW_UMSGetPlayerDepositLimitGalaxyRequest (35526),


	UMSGW_UMSGetPlayerDepositLimitGalaxyResponse (35527),


	UMSGW_UMSGetPlayerDepositLimitGalaxyErrorResponse (35528),


	/**
	 * This triple is numbered 31863 to 31865, far below the 35500 ids around it, so a constant's
	 * place in the list says nothing about the range its id falls in.
	 */
	UMSGW_UMSSearchPlayerBonusesRequest (31863),


	UMSGW_UMSSearchPlayerBonusesResponse (31864),


	UMSGW_UMSSearchPlayerBonusesErrorResponse (31865),


	/**
	 * Ids here leave the usual spacing: request 81111, response 81113, error 32642. The next group
	 * takes 81112, 81114 and 81100, so the two request ids are adjacent and each response is its
	 * request plus two.
	 */
	UMSGW_UMSGetPlayerLoginInfoRequest (81111),


	UMSGW_UMSGetPlayerLoginInfoResponse (81113),


	UMSGW_UMSGetPlayerLoginInfoErrorResponse (32642),


	UMSGW_UMSChangePlayerLoginInfoRequest (81112),


	UMSGW_UMSChangePlayerLoginInfoResponse (81114),


	UMSGW_UMSChangePlayerLoginInfoErrorResponse (81100),


	/**
	 * The 89900 block is spread over several places in this list and pairs requests with responses
	 * by fixed offsets rather than by adjacency. These two, 89913 and 89914, are adjacent. The
	 * next four pair 89902 with 89906 and 89903 with 89907, a step of four.
	 */
	UMSGW_UMSGetPlayerRealityCheckSettingsRequest (89913),


	UMSGW_UMSGetPlayerRealityCheckSettingsResponse (89914),


	UMSGW_UMSAcceptPlayerDepositLimitsRequest (89902),


	UMSGW_UMSAcceptPlayerDepositLimitsResponse (89906),


	UMSGW_UMSAcceptPendingLimitsSubmitDialogRequest (89903),


	UMSGW_UMSAcceptPendingLimitsSubmitDialogResponse (89907),


	/**
	 * 89915 to 89918 return to adjacent Request and Response pairs.
	 */
	UMSGW_UMSSetPlayerRealityCheckSettingsRequest (89915),


	UMSGW_UMSSetPlayerRealityCheckSettingsResponse (89916),


	UMSGW_UMSSubmitRealityCheckDialogChoiceRequest (89917),


	UMSGW_UMSSubmitRealityCheckDialogChoiceResponse (89918),


	/**
	 * Back in the 35500 range, this triple takes 35529 to 35531, continuing where 35528 left off
	 * two groups above.
	 */
	UMSGW_UMSGetDynamicBalanceTypesRequest (35529),


	UMSGW_UMSGetDynamicBalanceTypesResponse (35530),


	UMSGW_UMSGetDynamicBalanceTypesErrorResponse (35531),


	/**
	 * Two more 899xx pairs keep the step of four: 89901 with 89905 here, and 89904 with 89908
	 * below. The constant between them, at 89900, is the only one in the 899xx range whose name
	 * carries ErrorResponse.
	 */
	UMSGW_UMSGetPlayerDepositLimitGalaxyNewRequest (89901),


	UMSGW_UMSGetPlayerDepositLimitGalaxyNewResponse (89905),


	UMSGW_UMSCommonResponsibleGamingNewErrorResponse (89900),


	UMSGW_UMSSetPlayerDepositLimitGalaxyNewRequest (89904),


	UMSGW_UMSSetPlayerDepositLimitGalaxyNewResponse (89908),


	/**
	 * The timeout pairs step by two instead: request 89909 with response 89911 here, and request
	 * 89910 with response 89912, declared after the 32942 triple. Counting every part of this
	 * block, each id from 89900 to 89918 is bound exactly once.
	 */
	UMSGW_UMSGetPlayerTimeoutRequest (89909),


	UMSGW_UMSGetPlayerTimeoutResponse (89911),


	/**
	 * 32942 to 32944 form one standard triple, placed among the 899xx constants.
	 */
	UMSGW_UMSGetRgConfigurationRequest (32942),


	UMSGW_UMSGetRgConfigurationResponse (32943),


	UMSGW_UMSGetRgConfigurationErrorResponse (32944),


	UMSGW_UMSSetPlayerTimeoutRequest (89910),


	UMSGW_UMSSetPlayerTimeoutResponse (89912),


	/**
	 * 35532 to 35534 continue the 355xx run. The error constant at 35534 has no UMSGW_ prefix,
	 * unlike its request and response, so valueOf needs its name exactly as declared.
	 */
	UMSGW_UMSGetRemainingLimitsRequest (35532),


	UMSGW_UMSGetRemainingLimitsResponse (35533),


	UMSGetRemainingLimitsErrorResponse (35534),


	/**
	 * From 35535 to 35597 the list holds 21 standard triples with no gaps, so the k-th triple
	 * counted from zero starts at 35535 plus 3k. For k = 3 that is 35544, 35545 and 35546, and k =
	 * 20 gives the last triple, 35595 to 35597.
	 */
	UMSGW_UMSStartOnlineForgotPasswordSessionRequest (35535),


	UMSGW_UMSStartOnlineForgotPasswordSessionResponse (35536),


	UMSGW_UMSStartOnlineForgotPasswordSessionErrorResponse (35537),


	UMSGW_UMSValidateOnlineForgotPasswordSessionRequest (35538),


	UMSGW_UMSValidateOnlineForgotPasswordSessionResponse (35539),


	UMSGW_UMSValidateOnlineForgotPasswordSessionErrorResponse (35540),


	UMSGW_UMSCreateTagsRequest (35541),


	UMSGW_UMSCreateTagsResponse (35542),


	UMSGW_UMSCreateTagsErrorResponse (35543),


	UMSGW_UMSSetPlayerTagsRequest (35544),


	UMSGW_UMSSetPlayerTagsResponse (35545),


	UMSGW_UMSSetPlayerTagsErrorResponse (35546),


	UMSGW_UMSGetPlayerTagsRequest (35547),


	UMSGW_UMSGetPlayerTagsResponse (35548),


	UMSGW_UMSGetPlayerTagsErrorResponse (35549),


	UMSGW_UMSSearchTagsRequest (35550),


	UMSGW_UMSSearchTagsResponse (35551),


	UMSGW_UMSSearchTagsErrorResponse (35552),


	UMSGW_UMSRemovePlayerTagsRequest (35553),


	UMSGW_UMSRemovePlayerTagsResponse (35554),


	UMSGW_UMSRemovePlayerTagsErrorResponse (35555),


	UMSGW_UMSChangeEmailRequest (35556),


	UMSGW_UMSChangeEmailResponse (35557),


	UMSGW_UMSChangeEmailErrorResponse (35558),


	UMSGW_UMSCreateEmailTokenRequest (35559),


	UMSGW_UMSCreateEmailTokenResponse (35560),


	UMSGW_UMSCreateEmailTokenErrorResponse (35561),


	UMSGW_UMSStartMobilePhoneVerificationRequest (35562),


	UMSGW_UMSStartMobilePhoneVerificationResponse (35563),


	UMSGW_UMSStartMobilePhoneVerificationErrorResponse (35564),


	UMSGW_UMSVerifyMobilePhoneRequest (35565),


	UMSGW_UMSVerifyMobilePhoneResponse (35566),


	UMSGW_UMSVerifyMobilePhoneErrorResponse (35567),


	UMSGW_UMSStartForgotEmailRequest (35568),


	UMSGW_UMSStartForgotEmailResponse (35569),


	UMSGW_UMSStartForgotEmailErrorResponse (35570),


	UMSGW_UMSCompleteForgotEmailRequest (35571),


	UMSGW_UMSCompleteForgotEmailResponse (35572),


	UMSGW_UMSCompleteForgotEmailErrorResponse (35573),


	UMSGW_UMSValidatePasswordRequest (35574),


	UMSGW_UMSValidatePasswordResponse (35575),


	UMSGW_UMSValidatePasswordErrorResponse (35576),


	UMSGW_UMSRemoveBonusRequest (35577),


	UMSGW_UMSRemoveBonusResponse (35578),


	UMSGW_UMSRemoveBonusErrorResponse (35579),


	UMSGW_UMSGetPlayerProductLimitsRequest (35580),


	UMSGW_UMSGetPlayerProductLimitsResponse (35581),


	UMSGW_UMSGetPlayerProductLimitsErrorResponse (35582),


	UMSGW_UMSSetPlayerProductLimitsRequest (35583),


	UMSGW_UMSSetPlayerProductLimitsResponse (35584),


	UMSGW_UMSSetPlayerProductLimitsErrorResponse (35585),


	UMSGW_UMSSetPaymentsUserInfoRequest (35586),


	UMSGW_UMSSetPaymentsUserInfoResponse (35587),


	UMSGW_UMSSetPaymentsUserInfoErrorResponse (35588),


	UMSGW_UMSGetPaymentsUserInfoRequest (35589),


	UMSGW_UMSGetPaymentsUserInfoResponse (35590),


	UMSGW_UMSGetPaymentsUserInfoErrorResponse (35591),


	/**
	 * The last three triples of this run drop the UMS after UMSGW_, so a prefix test for UMSGW_UMS
	 * does not catch them. The final error name also ends RequestErrorResponse.
	 */
	UMSGW_SearchCasinoBonusTemplatesRequest (35592),


	UMSGW_SearchCasinoBonusTemplatesResponse (35593),


	UMSGW_SearchCasinoBonusTemplatesErrorResponse (35594),


	UMSGW_GetTermsAndConditionsFileRequest (35595),


	UMSGW_GetTermsAndConditionsFileResponse (35596),


	UMSGW_GetTermsAndConditionsFileRequestErrorResponse (35597),


	/**
	 * The chat block binds every id from 36000 to 36027 once, 28 constants in all. Its roles are
	 * not grouped in triples: requests, responses and notifications are interleaved.
	 */
	CHATGW_Chat_AnonymousWebLoginRequest (36000),


	CHATGW_Chat_AnonymousWebLoginResponse (36001),


	CHATGW_Chat_AnonymousWebLoginErrorResponse (36002),


	CHATGW_Chat_PlayerWebLoginRequest (36003),


	CHATGW_Chat_PlayerWebLoginResponse (36004),


	CHATGW_Chat_PlayerWebLoginErrorResponse (36005),


	CHATGW_Chat_LogoutRequest (36006),


	CHATGW_Chat_LogoutNotification (36007),


	CHATGW_Chat_AdminAvailabilityNotification (36008),


	CHATGW_Chat_EndChatSessionNotification (36009),


	CHATGW_Chat_WindowStatusChangedNotificaiton (36010),


	CHATGW_Chat_OpenChatNotification (36011),


	CHATGW_Chat_BroadcastMessageNotification (36012),


	CHATGW_Chat_UpdatePlayerLocationRequest (36013),


	/**
	 * Example of that interleaving: the initial request at 36014 shares its name stem with the
	 * response at 36016 and the error at 36017, while the client message request at 36015 shares
	 * its stem with 36020 and 36021.
	 */
	CHATGW_Chat_InitialChatRequest (36014),


	CHATGW_Chat_ClientMessageRequest (36015),


	CHATGW_Chat_InitialResponse (36016),


	CHATGW_Chat_InitialErrorResponse (36017),


	CHATGW_Chat_MessageResponse (36018),


	CHATGW_Chat_MessageErrorResponse (36019),


	CHATGW_Chat_ClientMessageResponse (36020),


	CHATGW_Chat_ClientMessageErrorResponse (36021),


	CHATGW_Chat_RejectRequest (36022),


	CHATGW_Chat_WindowStatusChangedRequest (36023),


	CHATGW_Chat_FeedbackRequest (36024),


	CHATGW_Chat_PlayerSessionRequest (36025),


	CHATGW_Chat_NotifyClientEventRequest (36026),


	/**
	 * 36027 carries the OAPIGW_ prefix although it closes the CHATGW_ run.
	 */
	OAPIGW_Chat_ServerDisconnectNotification (36027),


	/**
	 * These ids begin at 40020 and climb by one to 40037. Request and response names are not
	 * always built from one stem: the slot game login request is 40020, while the game login
	 * response and error are 40026 and 40027.
	 */
	CasinoSlotGameLoginRequest (40020),


	CasinoSpinRequest (40021),


	CasinoSpinResponse (40022),


	CasinoSpinErrorResponse (40023),


	CasinoGameLimitsRequest (40024),


	CasinoGameLimitsResponse (40025),


	CasinoGameLoginResponse (40026),


	CasinoGameLoginErrorResponse (40027),


	CasinoGameLogoutRequest (40028),


	CasinoStartBonusGameRequest (40029),


	CasinoReserveBrokenGamesRequest (40030),


	CasinoReserveBrokenGamesResponse (40031),


	CasinoReserveBrokenGamesErrorResponse (40032),


	CasinoDialogNotification (40033),


	CasinoDialogRequest (40034),


	CasinoBrokenGamesNotification (40035),


	CasinoBrokenGamesListRequest (40036),


	CasinoBrokenGamesListResponse (40037),


	/**
	 * After 40037 the ids skip 40038, 40040, 40043 and 40044. After 40046 they jump to 40050, then
	 * to 40059.
	 */
	CasinoChatRequest (40039),


	CasinoJackpotUpdatesSubscribeRequest (40041),


	CasinoJackpotUpdatesNotification (40042),


	CasinoClientDebugRequest (40045),


	CasinoClearBrokenGamesRequest (40046),


	CasinoTableGameLoginRequest (40050),


	CasinoRouletteHistoryNotification (40059),


	CasinoRouletteAddCoinRequest (40060),


	CasinoTableGameRemoveCoinRequest (40061),


	/**
	 * 40065 stands alone before a long run. From 40070 the ids climb by one to 40097 without a
	 * gap.
	 */
	CasinoTableGameClearBetsRequest (40065),


	CasinoMarvelJackpotRequest (40070),


	CasinoMarvelJackpotNotification (40071),


	CasinoMarvelFinishRoundNotification (40072),


	CasinoAlertNotification (40073),


	CasinoRespGamingSessionTimerNotification (40074),


	CasinoRespGamingSessionTimerExtendRequest (40075),


	CasinoRespGamingShowPanicButtonNotification (40076),


	CasinoRespGamingPanicButtonInUseRequest (40077),


	CasinoRespGamingLimitNotification (40078),


	/**
	 * In 40079 to 40085 requests and responses alternate unevenly. The money transaction response
	 * takes 40081, its request 40082 and its error 40084, with a notification at 40083 between
	 * them.
	 */
	CasinoRegulatorLoginResponse (40079),


	CasinoTabelBalanceResponse (40080),


	CasinoTableMoneyTransactionResponse (40081),


	CasinoTableMoneyTransactionRequest (40082),


	CasinoDynamicBalanceChangeNotification (40083),


	CasinoTableMoneyTransactionErrorResponse (40084),


	CasinoGameDynamicBalanceChangeNotification (40085),


	CasinoGSBBonusRequest (40086),


	CasinoGSBBonusResponse (40087),


	CasinoGSBBonusErrorResponse (40088),


	CasinoGSBBreakdownRequest (40089),


	CasinoGSBBreakdownResponse (40090),


	CasinoGSBBreakdownErrorResponse (40091),


	CasinoFreeSpinsBonusRequest (40092),


	CasinoFreeSpinsBonusResponse (40093),


	CasinoFreeSpinsBonusErrorResponse (40094),


	CasinoFreeSpinsBonusCoinsizeRequest (40095),


	CasinoFreeSpinsBonusCoinsizeResponse (40096),


	CasinoFreeSpinsBonusCoinsizeErrorResponse (40097),


	/**
	 * After 40097 the ids skip 40098 and 40099 and resume at 40100. The run 40100 to 40106
	 * continues at 40110; 40107 is bound further down, and 40108 and 40109 are not bound at all.
	 */
	CasinoHulkBonusRequest (40100),


	CasinoHulkBonusFirstStageResponse (40101),


	CasinoHulkBonusSecondStageResponse (40102),


	CasinoHulkBonusErrorResponse (40103),


	CasinoHulkClientStateNotification (40104),


	CasinoIronManClientStateNotification (40105),


	CasinoIronManStartFreespinsRequest (40106),


	CasinoRouletteDealRequest (40110),


	CasinoRouletteDealResponse (40111),


	CasinoRouletteDealErrorResponse (40112),


	CasinoRouletteRebet (40113),


	CasinoRouletteAddCoinErrorResponse (40114),


	CasinoRouletteRemoveCoinErrorResponse (40115),


	/**
	 * Within 40116 to 40127, the bet request at 40116 and the bet error at 40127 are eleven apart,
	 * and the input request at 40124 follows the input responses at 40120 to 40123.
	 */
	CasinoBlackJackBetRequest (40116),


	CasinoBlackJackDealRequest (40117),


	CasinoBlackJackDealResponse (40118),


	CasinoBlackJackDealErrorResponse (40119),


	CasinoBlackJackInputResponse (40120),


	CasinoBlackJackInputErrorResponse (40121),


	CasinoBlackJackInputResultResponse (40122),


	CasinoBlackJackInputResultErrorResponse (40123),


	CasinoBlackJackInputRequest (40124),


	CasinoBlackJackFinishNotification (40125),


	CasinoBlackJackClientStateNotification (40126),


	CasinoBlackJackBetErrorResponse (40127),


	/**
	 * 40128 ends this run; 40129 is unbound, and the list continues at 40130.
	 */
	CasinoInsuranceRoundOverNotification (40128),


	CasinoFantastic450ClientStateNotification (40130),


	CasinoBaccaratDealRequest (40131),


	CasinoBaccaratDealResponse (40132),


	CasinoBaccaratDealErrorResponse (40133),


	CasinoBaccaratAddCoinRequest (40134),


	CasinoBaccaratAddCoinResponse (40135),


	CasinoBaccaratAddCoinErrorResponse (40136),


	/**
	 * This constant takes 40107, the id skipped in the 40100 run above, so that run is complete
	 * only when this constant is counted.
	 */
	CasinoBlackJackSideBetRequest (40107),


	CasinoGladiatorCalliseumBonusRequest (40137),


	CasinoGladiatorCalliseumBonusResponse (40138),


	CasinoGladiatorCalliseumBonusErrorResponse (40139),


	CasinoGladiatorCalliseumBonusFinishResponse (40140),


	CasinoSantaSpClientStateNotification (40141),


	CasinoPajatsoShootRequest (40142),


	CasinoPajatsoShootResponse (40143),


	CasinoPajatsoShootErrorResponse (40144),


	CasinoSantaSpBonusRequest (40145),


	CasinoSantaSpBonusNotification (40146),


	CasinoSantaSpBonusErrorResponse (40147),


	CasinoGladiatorClientStateNotification (40148),


	/**
	 * This group is ordered Response 40151, ErrorResponse 40152, Request 40153, after 40149 and
	 * 40150 are left unbound.
	 */
	CasinoGladiatorBonusResponse (40151),


	CasinoGladiatorBonusErrorResponse (40152),


	CasinoGladiatorBonusRequest (40153),


	/**
	 * 40160 to 40169 are bound once each; the list then skips to 40175.
	 */
	CasinoHoldemDealRequest (40160),


	CasinoHoldemDealResponse (40161),


	CasinoHoldemDealErrorResponse (40162),


	CasinoHoldemCallRequest (40163),


	CasinoHoldemFoldRequest (40164),


	CasinoHoldemFinishNotification (40165),


	CasinoHoldemFinishErrorNotification (40166),


	CasinoHoldemClientStateNotification (40167),


	CasinoBaccaratGameLoginResponse (40168),


	CasinoBlackJackSupermatchbetRequest (40169),


	/**
	 * From 40175 the ids climb by one to 40207. The collect request at 40185 and its error at
	 * 40189 are four apart because the double-select triple sits between them.
	 */
	CasinoPokerDealRequest (40175),


	CasinoPokerDealResponse (40176),


	CasinoPokerDealErrorResponse (40177),


	CasinoPokerClientStateNotification (40178),


	CasinoPokerFinishRequest (40179),


	CasinoPokerFinishResponse (40180),


	CasinoPokerFinishErrorResponse (40181),


	CasinoPokerDoubleRequest (40182),


	CasinoPokerDoubleResponse (40183),


	CasinoPokerDoubleErrorResponse (40184),


	CasinoPokerCollectRequest (40185),


	CasinoPokerDoubleSelectRequest (40186),


	CasinoPokerDoubleSelectResponse (40187),


	CasinoPokerDoubleSelectErrorResponse (40188),


	CasinoPokerCollectErrorResponse (40189),


	CasinoKongGameModeRequest (40190),


	CasinoKongGameModeResponse (40191),


	CasinoKongClientStateNotification (40192),


	CasinoKongBonusRequest (40193),


	CasinoKongBonusResponse (40194),


	CasinoKongBonusErrorResponse (40195),


	CasinoSafariHeatInitFreespinsRequest (40196),


	CasinoSafariHeatInitFreespinsResponse (40197),


	CasinoSafariHeatInitFreespinsErrorResponse (40198),


	CasinoSafariHeatClientStateNotification (40199),


	CasinoANightOutBonusRequest (40200),


	CasinoANightOutBonusResponse (40201),


	CasinoANightOutBonusErrorResponse (40202),


	CasinoHalloweenFortuneBonusRequest (40203),


	CasinoHalloweenFortuneBonusResponse (40204),


	CasinoHalloweenFortuneBonusErrorResponse (40205),


	CasinoHalloweenFortuneClientStateNotification (40206),


	CasinoANightOutClientStateNotification (40207),


	/**
	 * 40208 is unbound; the constants from here climb from 40209 to 40218.
	 */
	CasinoFantastic450BonusRequest (40209),


	CasinoMrCahsbackStartFreespinsRequest (40210),


	CasinoMrCashbackIsPopupEnabledRequest (40211),


	CasinoMrCashbackIsPopupEnabledResponse (40212),


	CasinoMrCashbackShowPopupRequest (40213),


	CasinoMrCashbackClientStateResponse (40214),


	CasinoMrCashbackFreezingWildsResponse (40215),


	CasinoMrCashbackLineCounterRequest (40216),


	CasinoMrCashbackLineCounterResponse (40217),


	CasinoMrCashbackIsPopupEnabledErrorResponse (40218),


	/**
	 * These four jump to 45002 to 45005, between two runs in the 40200s. No other constant here
	 * uses an id from 45000 to 45099.
	 */
	CasinoLottomadnessBonusRequest (45002),


	CasinoLottomadnessBonusResponse (45003),


	CasinoLottomadnessBonusErrorResponse (45004),


	CasinoLottomadnessClientStateResponse (45005),


	/**
	 * From 40230 the groups start on ids ending in zero: 40230, 40240, 40250, 40260, 40270, 40280,
	 * 40290 and 40300.
	 */
	CasinoDesertTreausreBonusRequest (40230),


	CasinoDesertTreasureBonusResponse (40231),


	CasinoDesertTreasureBonusErrorResponse (40232),


	CasinoDesertTreasureClientStateResponse (40233),


	CasinoGreatBlueBonusRequest (40240),


	CasinoGreatBlueBonusResponse (40241),


	CasinoGreatBlueBonusErrorResponse (40242),


	CasinoGreatBlueClientStateResponse (40243),


	CasinoIrishLuckBonusRequest (40250),


	CasinoIrishLuckBonusResponse (40251),


	CasinoIrishLuckBonusErrorResponse (40252),


	CasinoIrishLuckClientStateResponse (40253),


	CasinoDrLoveMoreClientStateResponse (40260),


	CasinoGameJackpotLoginNotification (40270),


	CasinoBeachLifeBonusRequest (40271),


	CasinoBeachLifeBonusResponse (40272),


	CasinoBeachLifeBonusErrorResponse (40273),


	CasinoBeachLifeClientStateResponse (40274),


	CasinoIronManN3PatriotMultiplierBonusResponse (40280),


	CasinoIronManN3WarmachineWildsBonusResponse (40281),


	CasinoIronManN3BonusRequest (40282),


	CasinoIronManN3BonusErrorResponse (40283),


	CasinoIronManN3ClientStateResponse (40284),


	CasinoIronManN3StartBonusRequest (40285),


	/**
	 * 40290 to 40296 cover a seven-constant group in which requests, responses and an error
	 * interleave, and the first response is named differently from the request before it.
	 */
	CasinoCloseSingleInstanceGameDuplicateRequest (40290),


	CasinoSindleSessionLoginElsewhereReponse (40291),


	CasinoCloseSingleInstanceGameDuplicateResponse (40292),


	CasinoCloseSingleInstanceGameDuplicateErrorResponse (40293),


	CasinoKillWindowSessionRequest (40294),


	CasinoKillWindowSessionReponse (40295),


	CasinoGameWindowSessionKilledResponse (40296),


	/**
	 * 40300 to 40309 are bound here, but 40329 is declared next, before 40320 to 40326, and 40310
	 * to 40314 come after those, so list order and id order disagree in this stretch.
	 */
	CasinoPinkPantherBonusPicksRequest (40300),


	CasinoPinkPantherBonusResponse (40301),


	CasinoPinkPantherBonusErrorResponse (40302),


	CasinoPinkPantherClientStateResponse (40303),


	CasinoPinkPantherStartBonusRequest (40304),


	CasinoAdventureJackpotRequest (40305),


	CasinoAdventureJackpotNotification (40306),


	CasinoAdventureJackpotFinishRoundNotification (40307),


	CasinoPinkPantherTriggerResponse (40308),


	CasinoPinkPantherVersionRequest (40309),


	CasinoPinkPantherPinkABoomNotification (40329),


	CasinoPenguinVacationBonusRequest (40320),


	CasinoPenguinVacationBonusResponse (40321),


	CasinoPenguinVacationBonusErrorResponse (40322),


	CasinoPenguinVacationClientStateResponse (40323),


	CasinoPenguinVacationStartBonusRequest (40324),


	CasinoPenguinVacationFreeSpinStartRequest (40325),


	CasinoPenguinVacationFreeSpinStartResponse (40326),


	CasinoGladiatorJackpotBonusRequest (40310),


	CasinoGladiatorJackpotBonusResponse (40311),


	CasinoGladiatorJackpotBonusFinishResponse (40312),


	CasinoGladiatorJackpotBonusErrorResponse (40313),


	CasinoGladiatorJackpotClientStateResponse (40314),


	/**
	 * 40330 to 40336 and 40340 to 40343 follow, with 40337 to 40339 unbound.
	 */
	CasinoSpiderManBonusRequest (40330),


	CasinoSpiderManBonusErrorResponse (40331),


	CasinoSpiderManClientStateResponse (40332),


	CasinoSpiderManStartBonusRequest (40333),


	CasinoSpiderManSpinResponse (40334),


	CasinoSpiderManPlayBonusRequest (40335),


	CasinoSpiderManPlayBonusResponse (40336),


	CasinoWolverineStartBonusRequest (40340),


	CasinoWolverineStartBonusErrorResponse (40341),


	CasinoWolverineBonusResponse (40342),


	CasinoWolverineClientStateResponse (40343),


	/**
	 * 40350 to 40359 run in order. Then 40369 is declared before 40360 to 40365, and 40366 to
	 * 40368 stay unbound.
	 */
	CasinoEverybodyJackpotCompleteRequest (40350),


	CasinoEverybodyJackpotLampsRequest (40351),


	CasinoEverybodyJackpotPopUpRequest (40352),


	CasinoEverybodyJackpotStartBonusRequest (40353),


	CasinoEverybodyJackpotBonusError   (40354),


	CasinoEverybodyJackpotClientStateResponse (40355),


	CasinoEverybodyJackpotLampsResponse (40356),


	CasinoEverybodyJackpotPopUpResponse (40357),


	CasinoEverybodyJackpotSpinResponse (40358),


	CasinoEverybodyJackpotJackpotWonResponse (40359),


	CasinoEverybodyJackpotSharedWinnerResponse (40369),


	CasinoAvengersFreeSpinResponse (40360),


	CasinoAvengersBonusStartRequest (40361),


	CasinoAvengersBonusError (40362),


	CasinoAvengersBonusPickRequest (40363),


	CasinoAvengersBonusResponse (40364),


	CasinoAvengersClientStateNotification (40365),


	CasinoBurningCherryClientStateNotification (40370),


	/**
	 * The three groups from 40371 to 40379 are each numbered ErrorResponse, Response, Request, so
	 * the request holds the highest id in each: 40373, 40376 and 40379.
	 */
	CasinoDoubleCheckErrorResponse (40371),


	CasinoDoubleCheckResponse (40372),


	CasinoDoubleCheckRequest (40373),


	CasinoDoubleCollectErrorResponse (40374),


	CasinoDoubleCollectResponse (40375),


	CasinoDoubleCollectRequest (40376),


	CasinoDoubleColorSuitErrorResponse (40377),


	CasinoDoubleColorSuitResponse (40378),


	CasinoDoubleColorSuitRequest (40379),


	/**
	 * From 40380 up to 40490 each group starts on an id ending in zero: 40380, 40390, 40400 and so
	 * on, ten apart.
	 */
	CasinoItalyFunBonusGameModeRequest (40380),


	CasinoItalyFunBonusGameModeResponse (40381),


	CasinoItalyGameListInfoNotification (40382),


	CasinoItalyFunBonusGameListErrorResponse (40383),


	CasinoJacksOrBetterMultihandSelectHandRequest (40384),


	CasinoJacksOrBetterMultihandSelectHandResponse (40385),


	CasinoJacksOrBetterMultihandSelectHandErrorResponse (40386),


	CasinoJacksOrBetterMultihandClientStateNotification (40387),


	CasinoCloverGoldBonusRequest (40390),


	CasinoCloverGoldBonusNotification (40391),


	CasinoCloverGoldBonusErrorResponse (40392),


	CasinoCloverGoldClientStateNotification (40393),


	/**
	 * In 40400 to 40407 the popup error at 40407 is declared after the client state notification
	 * at 40406 and sits three above its popup request at 40404.
	 */
	CasinoCandyPartyPlayRequest (40400),


	CasinoCandyPartyPlayResponse (40401),


	CasinoCandyPartyPlayErrorResponse (40402),


	CasinoCandyPartyCloseGameRequest (40403),


	CasinoCandyPartyPopupRequest (40404),


	CasinoCandyPartyPopupResponse (40405),


	CasinoCandyPartyClientStateNotification (40406),


	CasinoCandyPartyPopupErrorResponse (40407),


	CasinoMayaBonusRequest (40410),


	CasinoMayaBonusResponse (40411),


	CasinoMayaBonusErrorResponse (40412),


	CasinoMayaClientStateResponse (40413),


	CasinoMayaStartBonusRequest (40414),


	CasinoBlade50LinesClientStateNotification (40420),


	CasinoThreeMusketeersBonusRequest (40430),


	CasinoThreeMusketeersBonusResponse (40431),


	CasinoThreeMusketeersBonusErrorResponse (40432),


	CasinoThreeMusketeersClientStateNotification (40433),


	CasinoWuLongBonusRequest (40440),


	CasinoWuLongBonusResponse (40441),


	CasinoWuLongClientStateNotification (40442),


	CasinoFrankieDettoriBonusRequest (40450),


	CasinoFrankieDettoriBonusResponse (40451),


	CasinoFrankieDettoriBonusErrorResponse (40452),


	CasinoFrankieDettoriClientStateNotification (40453),


	/**
	 * 40460 to 40465 hold two standard triples.
	 */
	CasinoDoubleHighCardRequest (40460),


	CasinoDoubleHighCardResponse (40461),


	CasinoDoubleHighCardErrorResponse (40462),


	CasinoDoubleHighCardPickRequest (40463),


	CasinoDoubleHighCardPickResponse (40464),


	CasinoDoubleHighCardPickErrorResponse (40465),


	CasinoGeishaStoryBonusRequest (40470),


	CasinoGeishaStoryBonusResponse (40471),


	CasinoGeishaStoryBonusErrorResponse (40472),


	CasinoGeishaStoryClientStateNotification (40473),


	CasinoGoldenTourBonusRequest (40480),


	CasinoGoldenTourBonusResponse (40481),


	CasinoGoldenTourBonusErrorResponse (40482),


	CasinoGoldenTourClientStateNotification (40483),


	CasinoFortuneHillBonusRequest (40490),


	CasinoFortuneHillBonusResponse (40491),


	CasinoFortuneHillBonusErrorResponse (40492),


	CasinoFortuneHillStartBonusRequest (40493),


	CasinoFortuneHillClientStateResponse (40494),


	CasinoFortuneHillSpinResponse (40495),


	CasinoFortuneHillPopupRequest (40496),


	CasinoFortuneHillPopupResponse (40497),

	/**
	 * The ids jump from 40497 to 40590; within 40590 to 40597, 40592 is left unbound.
	 */
	CasinoSherlocksMysteryBonusStartRequest (40590),


	CasinoSherlocksMysteryBonusPickRequest (40591),


	CasinoSherlocksMysteryBonusResponse (40593),


	CasinoSherlocksMysteryBonusErrorResponse (40594),


	CasinoSherlocksMysteryBonusNotification (40595),


	CasinoSherlocksMysteryClientStateNotification (40596),


	CasinoSherlocksMysteryFreespinStartRequest (40597),


	/**
	 * 40690 to 40702 hold ten request constants followed by one response, one error and one
	 * notification, rather than triples.
	 */
	CasinoSpamalotBonusPickRequest (40690),


	CasinoSpamalotBonusCollectRequest (40691),


	CasinoSpamalotBonusContinueRequest (40692),


	CasinoSpamalotBonusStateRequest (40693),


	CasinoSpamalotBonusStartStormTheCastleRequest (40694),


	CasinoSpamalotBonusStartNoneShallPassRequest (40695),


	CasinoSpamalotBonusStartTheKnightsWhoSayNiRequest (40696),


	CasinoSpamalotBonusStartTheKillerRabbitRequest (40697),


	CasinoSpamalotBonusStartTheHolyGrailRequest (40698),


	CasinoSpamalotBonusStartStartFreespinsRequest (40699),


	CasinoSpamalotBonusResponse (40700),


	CasinoSpamalotBonusErrorResponse (40701),


	CasinoSpamalotClientStateNotification (40702),


	/**
	 * In 40710 to 40715 the response and error take the first ids, 40710 and 40711, and the
	 * request constants come later at 40713 to 40715.
	 */
	CasinoSunsetBeachBonusResponse (40710),


	CasinoSunsetBeachBonusErrorResponse (40711),


	CasinoSunsetBeachClientStateNotification (40712),


	CasinoSunsetBeachStartFreespinsRequest (40713),


	CasinoSunsetBeachPopupRequest (40714),


	CasinoSunsetBeachSetPopupRequest (40715),


	/**
	 * 40716 and 40717 carry general names but take the next ids after the group above.
	 */
	CasinoNotifyClientConfigurationNotification (40716),


	CasinoNotifyClientConfigurationError (40717),


	/**
	 * 40720 to 40727, and 40730 to 40733 below, again put the response and error first and the
	 * requests after.
	 */
	CasinoStreakOfLuckBonusResponse (40720),


	CasinoStreakOfLuckBonusErrorResponse (40721),


	CasinoStreakOfLuckClientStateNotification (40722),


	CasinoStreakOfLuckJackpotContinueRequest (40723),


	CasinoStreakOfLuckLevelsRequest (40724),


	CasinoStreakOfLuckPickRequest (40725),


	CasinoStreakOfLuckPopupRequest (40726),


	CasinoStreakOfLuckSetPopupRequest (40727),


	CasinoRomeAndGloryBonusResponse (40730),


	CasinoRomeAndGloryBonusErrorResponse (40731),


	CasinoRomeAndGloryClientStateNotification (40732),


	CasinoRomeAndGloryStartBonusRequest (40733),


	CasinoSilentSamuraiBonusResponse (40740),


	CasinoSilentSamuraiBonusErrorResponse (40741),


	CasinoSilentSamuraiClientStateNotification (40742),


	CasinoSilentSamuraiPickRequest (40743),


	/**
	 * 40744 has a general name and takes the id right after the 4074x group.
	 */
	CasinoErrorNotification (40744),


	CasinoPantherMoonStartRequest (40750),


	CasinoPantherMoonStartResponse (40751),


	/**
	 * The error at 40753 is declared before the notification at 40752.
	 */
	CasinoPantherMoonStartErrorResponse (40753),


	CasinoPantherMoonClientStateNotification (40752),


	CasinoThaiParadiseBonusResponse (40760),


	CasinoThaiParadiseBonusErrorResponse (40761),


	CasinoThaiParadiseClientStateNotification (40762),


	CasinoThaiParadiseStartFreespinsRequest (40763),


	/**
	 * 40764 to 40771 follow 40763 without a gap.
	 */
	CasinoPharaohSecretBonusPickRequest (40764),


	CasinoPharaohSecretBonusPickResponse (40765),


	CasinoPharaohSecretBonusErrorResponse (40766),


	CasinoPharaohSecretXtraWinRequest (40767),


	CasinoPharaohSecretXtraWinResponse (40768),


	CasinoPharaohSecretXtraWinStatusRequest (40769),


	CasinoPharaohSecretXtraWinStatusResponse (40770),


	CasinoPharaohSecretClientStateNotification (40771),


	/**
	 * The list jumps from 40771 to 40880, then to 40890 and 40900.
	 */
	CasinoBurningCherry3DClientStateNotification (40880),


	CasinoBurningCherry3DSpinResponse (40881),


	CasinoHotelOfHorrorClientStateNotification (40890),


	CasinoHotelOfHorrorSpinResponse (40891),


	/**
	 * 40900 to 40908 carry general names; 40909 is unbound.
	 */
	CasinoPickBonusRequest (40900),


	CasinoPickBonusResponse (40901),


	CasinoPickBonusErrorResponse (40902),


	CasinoPopupRequest (40903),


	CasinoPopupResponse (40904),


	CasinoExtendedGameAdvisorRequest (40905),


	CasinoExtendedGameAdvisorResponse (40906),


	CasinoExtendedGameAdvisorErrorResponse (40907),


	CasinoLogUserPreferencesRequest (40908),


	CasinoSecretsOfAmazonClientStateNotification (40910),


	CasinoSecretsOfAmazonSpinResponse (40911),


	CasinoSecretsOfAmazonFreeSpinResponse (40912),

	/**
	 * These two take 40913 and 40914 and lack the Casino prefix that their neighbours carry.
	 */
	GetGameCategoriesRequest(40913),


	GetGameCategoriesResponse(40914),


	CasinoWhiteKingClientStateNotification (40920),


	CasinoJackpotGiantClientStateNotification (40930),


	/**
	 * Request and response names differ here: the request at 40940 ends ParamsRequest, while the
	 * response at 40941 and the error at 40942 do not.
	 */
	CasinoStartBonusGameParamsRequest (40940),


	CasinoStartBonusGameResponse (40941),


	CasinoStartBonusGameErrorResponse (40942),


	CasinoBetLimitsAllRequest (40943),


	CasinoCatInVegasClientStateNotification (40950),


	CasinoCatInVegasSpinResponse (40951),


	CasinoFoxyFortunesClientStateNotification (40960),


	CasinoEasterSpClientStateNotification (40970),


	CasinoEasterSpBonusRequest (40971),


	CasinoEasterSpBonusNotification (40972),


	CasinoEasterSpBonusErrorResponse (40973),


	/**
	 * 40980 to 40990 are bound once each.
	 */
	CasinoLoveBoatClientStateNotification (40980),


	CasinoLoveBoatBonusRequest(40981),


	CasinoLoveBoatBonusErrorResponse(40982),


	CasinoLoveBoatBonusResponse(40983),


	CasinoLoveBoatStartBonusRequest(40984),



	CasinoLoveBoatCurrentTicketsRequest(40985),


	CasinoLoveBoatContinueRequest(40986),


	CasinoLoveBoatHistoryTicketsRequest (40987),


	CasinoLoveBoatJacpotHistoryRequest (40988),


	CasinoLoveBoatRaffleNotification (40989),


	CasinoLoveBoatPopupClickedNotification (40990),


	/**
	 * 41000 to 41004, 41010, 41020, 41021 and 41030 follow; the ids then jump to 41111.
	 */
	CasinoPiggiesAndWolfClientStateNotification (41000),


	CasinoPiggiesAndWolfBonusRequest (41001),


	CasinoPiggiesAndWolfBonusResponse (41002),


	CasinoPiggiesAndWolfBonusErrorResponse (41003),


	CasinoPiggiesAndWolfHuffNPuffResponse (41004),


	CasinoNianNianYouYuClientStateNotification (41010),


	CasinoDragonJackpotRequest (41020),


	CasinoDragonJackpotNotification (41021),


	CasinoFeiCuiGongZhuClientStateNotification (41030),


	/**
	 * 41111 to 41116 form two standard triples.
	 */
	CasinoSetSessionLimitsRequest (41111),


	CasinoSetSessionLimitsResponse (41112),


	CasinoSetSessionLimitsErrorResponse (41113),


	CasinoSelfExcludeRequest (41114),


	CasinoSelfExcludeResponse (41115),


	CasinoSelfExcludeErrorResponse (41116),


	/**
	 * 45900 to 45906 are bound except 45903, and the two requests at 45904 and 45905 sit next to
	 * each other.
	 */
	CasinoGtsLoginWithTokenRequest (45900),


	CasinoGtsLoginResponse (45901),


	CasinoGtsLoginErrorResponse (45902),


	CasinoGtsLogiWithCredentialsRequest (45904),


	CasinoGtsCustomerAuthenticateRequest (45905),


	CasinoGtsCustomerAuthenticateResponse (45906),


	/**
	 * 46000 and 46001 are two requests, followed by one response and one error at 46002 and 46003.
	 * From 46004 eight standard triples run without gaps to 46027, the k-th starting at 46004 plus
	 * 3k.
	 */
	CasinoGtsPasswordAuthenticateRequest (46000),


	CasinoGtsTokenAuthenticateRequest (46001),


	CasinoGtsAuthenticateResponse (46002),


	CasinoGtsAuthenticateErrorResponse (46003),


	CasinoGtsOpenGameRequest (46004),


	CasinoGtsOpenGameResponse (46005),


	CasinoGtsOpenGameErrorResponse (46006),


	CasinoGtsLoadWinLinesRequest (46007),


	CasinoGtsLoadWinLinesResponse (46008),


	CasinoGtsLoadWinLinesErrorResponse (46009),


	CasinoGtsLoadOddsRequest (46010),


	CasinoGtsLoadOddsResponse (46011),


	CasinoGtsLoadOddsErrorResponse (46012),


	CasinoGtsCloseGameRequest (46013),


	CasinoGtsCloseGameResponse (46014),


	CasinoGtsCloseGameErrorResponse (46015),


	CasinoGtsPlaceBetsRequest (46016),


	CasinoGtsPlaceBetsResponse (46017),


	CasinoGtsPlaceBetsErrorResponse (46018),


	CasinoGtsLoadResultsRequest (46019),


	CasinoGtsLoadResultsResponse (46020),


	CasinoGtsLoadResultsErrorResponse (46021),


	CasinoGtsActionRequest (46022),


	CasinoGtsActionResponse (46023),


	CasinoGtsActionErrorResponse (46024),


	CasinoGtsSettleBetsRequest (46025),


	CasinoGtsSettleBetsResponse (46026),


	CasinoGtsSettleBetsErrorResponse (46027),


	/**
	 * The eight triples from 46060 to 46083 are declared before the 46028 to 46059 run that
	 * follows below, so the two runs appear in reverse id order.
	 */
	CasinoGtsOpenGameIceRunRequest (46060),


	CasinoGtsOpenGameIceRunResponse (46061),


	CasinoGtsOpenGameIceRunErrorResponse (46062),


	CasinoGtsLoadWinLinesIceRunRequest (46063),


	CasinoGtsLoadWinLinesIceRunResponse (46064),


	CasinoGtsLoadWinLinesIceRunErrorResponse (46065),


	CasinoGtsLoadOddsIceRunRequest (46066),


	CasinoGtsLoadOddsIceRunResponse (46067),


	CasinoGtsLoadOddsIceRunErrorResponse (46068),


	CasinoGtsCloseGameIceRunRequest (46069),


	CasinoGtsCloseGameIceRunResponse (46070),


	CasinoGtsCloseGameIceRunErrorResponse (46071),


	CasinoGtsPlaceBetsIceRunRequest (46072),


	CasinoGtsPlaceBetsIceRunResponse (46073),


	CasinoGtsPlaceBetsIceRunErrorResponse (46074),


	CasinoGtsLoadResultsIceRunRequest (46075),


	CasinoGtsLoadResultsIceRunResponse (46076),


	CasinoGtsLoadResultsIceRunErrorResponse (46077),


	CasinoGtsActionIceRunRequest (46078),


	CasinoGtsActionIceRunResponse (46079),


	CasinoGtsActionIceRunErrorResponse (46080),


	CasinoGtsSettleBetsIceRunRequest (46081),


	CasinoGtsSettleBetsIceRunResponse (46082),


	CasinoGtsSettleBetsIceRunErrorResponse (46083),


	/**
	 * 46028 resumes where 46027 ended, and the ids climb by one to 46059. Between 46083 above and
	 * 46090 below, the ids 46084 to 46089 stay unbound.
	 */
	CasinoGtsAliceInitGameRequest (46028),


	CasinoGtsAliceInitGameResponse (46029),


	CasinoGtsAliceInitGameErrorResponse (46030),


	CasinoGtsAlicePlaceBetsRequest (46031),


	CasinoGtsAlicePlaceBetsResponse (46032),


	CasinoGtsAlicePlaceBetsErrorResponse (46033),


	CasinoGtsCheatRequest (46034),


	CasinoGtsSaveStateRequest (46035),


	CasinoGtsSaveStateResponse (46036),


	CasinoGtsSaveStateErrorResponse (46037),


	CasinoGtsAliceErrorResponse (46038),


	CasinoGtsConfigRequest (46039),


	CasinoGtsConfigResponse (46040),


	CasinoGtsConfigErrorResponse (46041),


	CasinoGtsSopranosInitGameRequest (46042),


	CasinoGtsSopranosInitGameResponse (46043),


	CasinoGtsSopranosInitGameErrorResponse (46044),


	CasinoGtsSopranosPlaceBetsRequest (46045),


	CasinoGtsSopranosPlaceBetsResponse (46046),


	CasinoGtsSopranosPlaceBetsErrorResponse (46047),


	CasinoGtsSopranosBonusActionRequest (46048),


	CasinoGtsSopranosBonusActionResponse (46049),


	CasinoGtsSopranosBonusActionErrorResponse (46050),


	CasinoGtsCustomerBalanceRequest (46051),


	CasinoGtsCustomerBalanceResponse (46052),


	CasinoGtsCustomerBalanceErrorResponse (46053),


	CasinoGtsCustomerFunBalanceRequest (46054),


	CasinoGtsCustomerFunBalanceResponse (46055),


	CasinoGtsCustomerFunBalanceErrorResponse (46056),


	CasinoGtsLoadReelsRequest (46057),


	CasinoGtsLoadReelsResponse (46058),


	CasinoGtsLoadReelsErrorResponse (46059),


	/**
	 * In 46090 to 46124 three ids have no constant: 46091, 46106 and 46109. The last two ids,
	 * 46123 and 46124, are lone requests.
	 */
	CasinoGtsCommonOpenGameRequest (46090),


	CasinoGtsCommonOpenGameErrorResponse (46092),


	CasinoGtsCommonLoadWinLinesRequest (46093),


	CasinoGtsCommonLoadWinLinesResponse (46094),


	CasinoGtsCommonLoadWinLinesErrorResponse (46095),


	CasinoGtsCommonLoadOddsRequest (46096),


	CasinoGtsCommonLoadOddsResponse (46097),


	CasinoGtsCommonLoadOddsErrorResponse (46098),


	CasinoGtsCommonCloseGameRequest (46099),


	CasinoGtsCommonCloseGameResponse (46100),


	CasinoGtsCommonCloseGameErrorResponse (46101),


	CasinoGtsCommonPlaceBetsRequest (46102),


	CasinoGtsCommonPlaceBetsResponse (46103),


	CasinoGtsCommonPlaceBetsErrorResponse (46104),


	CasinoGtsCommonLoadResultsRequest (46105),


	CasinoGtsCommonLoadResultsErrorResponse (46107),


	CasinoGtsCommonActionRequest (46108),


	CasinoGtsCommonActionErrorResponse (46110),


	CasinoGtsCommonSettleBetsRequest (46111),


	CasinoGtsCommonSettleBetsResponse (46112),


	CasinoGtsCommonSettleBetsErrorResponse (46113),


	CasinoGtsCommonLoadReelsRequest (46114),


	CasinoGtsCommonLoadReelsResponse (46115),


	CasinoGtsCommonLoadReelsErrorResponse (46116),


	CasinoGtsCommonConfigRequest (46117),


	CasinoGtsCommonConfigResponse (46118),


	CasinoGtsCommonConfigErrorResponse (46119),


	CasinoGtsCommonSaveStateRequest (46120),


	CasinoGtsCommonSaveStateResponse (46121),


	CasinoGtsCommonSaveStateErrorResponse (46122),


	CasinoGtsCommonStartSpinRequest (46123),


	CasinoGtsCommonFinishSpinRequest (46124),


	/**
	 * The pairs at 46150 and 46151, and at 46160 and 46161, put the load-results response before
	 * the open-game response.
	 */
	CasinoGtsPlentyOFortuneLoadResultsResponse (46150),


	CasinoGtsPlentyOFortuneOpenGameResponse (46151),


	CasinoGtsFootballCarnivalLoadResultsResponse (46160),


	CasinoGtsFootballCarnivalOpenGameResponse (46161),


	/**
	 * Eight standard triples run from 46170 to 46193.
	 */
	CasinoGtsOpenGameLittleBritainRequest (46170),


	CasinoGtsOpenGameLittleBritainResponse (46171),


	CasinoGtsOpenGameLittleBritainErrorResponse (46172),


	CasinoGtsLoadOddsLittleBritainRequest (46173),


	CasinoGtsLoadOddsLittleBritainResponse (46174),


	CasinoGtsLoadOddsLittleBritainErrorResponse (46175),


	CasinoGtsCloseGameLittleBritainRequest (46176),


	CasinoGtsCloseGameLittleBritainResponse (46177),


	CasinoGtsCloseGameLittleBritainErrorResponse (46178),


	CasinoGtsPlaceBetsLittleBritainRequest (46179),


	CasinoGtsPlaceBetsLittleBritainResponse (46180),


	CasinoGtsPlaceBetsLittleBritainErrorResponse (46181),


	CasinoGtsLoadResultsLittleBritainRequest (46182),


	CasinoGtsLoadResultsLittleBritainResponse (46183),


	CasinoGtsLoadResultsLittleBritainErrorResponse (46184),


	CasinoGtsSettleBetsLittleBritainRequest (46185),


	CasinoGtsSettleBetsLittleBritainResponse (46186),


	CasinoGtsSettleBetsLittleBritainErrorResponse (46187),


	CasinoGtsConfigLittleBritainRequest (46188),


	CasinoGtsConfigLittleBritainResponse (46189),


	CasinoGtsConfigLittleBritainErrorResponse (46190),


	CasinoGtsSaveStateLittleBritainRequest (46191),


	CasinoGtsSaveStateLittleBritainResponse (46192),


	CasinoGtsSaveStateLittleBritainErrorResponse (46193),

			/**
			 * 46200 to 46223 form eight standard triples, and 46224 adds one more error constant
			 * after them.
			 */
			CasinoGtsOpenGameRoulette3dRequest (46200),


			CasinoGtsOpenGameRoulette3dResponse (46201),


			CasinoGtsOpenGameRoulette3dErrorResponse (46202),


			CasinoGtsLoadOddsRoulette3dRequest (46203),


			CasinoGtsLoadOddsRoulette3dResponse (46204),


			CasinoGtsLoadOddsRoulette3dErrorResponse (46205),


			CasinoGtsCloseGameRoulette3dRequest (46206),


			CasinoGtsCloseGameRoulette3dResponse (46207),


			CasinoGtsCloseGameRoulette3dErrorResponse (46208),


			CasinoGtsPlaceBetsRoulette3dRequest (46209),


			CasinoGtsPlaceBetsRoulette3dResponse (46210),


			CasinoGtsPlaceBetsRoulette3dErrorResponse (46211),


			CasinoGtsLoadResultsRoulette3dRequest (46212),


			CasinoGtsLoadResultsRoulette3dResponse (46213),


			CasinoGtsLoadResultsRoulette3dErrorResponse (46214),


			CasinoGtsSettleBetsRoulette3dRequest (46215),


			CasinoGtsSettleBetsRoulette3dResponse (46216),


			CasinoGtsSettleBetsRoulette3dErrorResponse (46217),


			CasinoGtsConfigRoulette3dRequest (46218),


			CasinoGtsConfigRoulette3dResponse (46219),


			CasinoGtsConfigRoulette3dErrorResponse (46220),


			CasinoGtsSaveStateRoulette3dRequest (46221),


			CasinoGtsSaveStateRoulette3dResponse (46222),


			CasinoGtsSaveStateRoulette3dErrorResponse (46223),

			CasinoGtsCompositeRoulette3dErrorResponse (46224),

			/**
			 * The ids go to 46230, then back down to 46131 and 46132, which fall in the unbound
			 * stretch between 46124 and 46150.
			 */
			CasinoGtsSambaBrazilLoadResultsResponse (46230),


			CasinoGtsSambaBrazilOpenGameResponse (46131),


			CasinoUpdateJackpotResponse (46132),


			/**
			 * 46240 to 46249 are bound once each.
			 */
			CasinoGtsLifeOfBrianLoadResultsRequest(46240),


			CasinoGtsLifeOfBrianLoadResultsResponse(46241),


			CasinoGtsLifeOfBrianOpenGameResponse(46242),


			CasinoGtsLifeOfBrianDisplayJackpotRequest(46243),


			CasinoGtsLifeOfBrianDisplayJackpotResponse(46244),


			CasinoGtsLifeOfBrianDisplayJackpotErrorResponse(46245),


			CasinoGtsLifeOfBrianLoadOddsResponse(46246),


			CasinoGtsLifeOfBrianPlaceBetRequest(46247),


			CasinoGtsLifeOfBrianPlaceBetResponse(46248),


			CasinoGtsLifeOfBrianSettleBetsResponse(46249),


			/**
			 * 50000 to 50002 are declared among the 462xx constants.
			 */
			CasinoCommonRequest (50000),


			CasinoCommonNotification (50001),


			CasinoProxyModeRequest (50002),


			/**
			 * 46250 and 46251 follow, then 46260 to 46283 and 46290 to 46314. Each of the last two
			 * is eight standard triples, and the second adds a final error at 46314.
			 */
			CasinoGtsWackyWatersLoadResultsResponse (46250),


			CasinoGtsWackyWatersOpenGameResponse (46251),


			CasinoGtsOpenGameWildGamblerRequest (46260),


			CasinoGtsOpenGameWildGamblerResponse (46261),


			CasinoGtsOpenGameWildGamblerErrorResponse (46262),


			CasinoGtsLoadOddsWildGamblerRequest (46263),


			CasinoGtsLoadOddsWildGamblerResponse (46264),


			CasinoGtsLoadOddsWildGamblerErrorResponse (46265),


			CasinoGtsCloseGameWildGamblerRequest (46266),


			CasinoGtsCloseGameWildGamblerResponse (46267),


			CasinoGtsCloseGameWildGamblerErrorResponse (46268),


			CasinoGtsPlaceBetsWildGamblerRequest (46269),


			CasinoGtsPlaceBetsWildGamblerResponse (46270),


			CasinoGtsPlaceBetsWildGamblerErrorResponse (46271),


			CasinoGtsLoadResultsWildGamblerRequest (46272),


			CasinoGtsLoadResultsWildGamblerResponse (46273),


			CasinoGtsLoadResultsWildGamblerErrorResponse (46274),


			CasinoGtsSettleBetsWildGamblerRequest (46275),


			CasinoGtsSettleBetsWildGamblerResponse (46276),


			CasinoGtsSettleBetsWildGamblerErrorResponse (46277),


			CasinoGtsConfigWildGamblerRequest (46278),


			CasinoGtsConfigWildGamblerResponse (46279),


			CasinoGtsConfigWildGamblerErrorResponse (46280),


			CasinoGtsSaveStateWildGamblerRequest (46281),


			CasinoGtsSaveStateWildGamblerResponse (46282),


			CasinoGtsSaveStateWildGamblerErrorResponse (46283),


			CasinoGtsOpenGameHotGemsRequest (46290),


			CasinoGtsOpenGameHotGemsResponse (46291),


			CasinoGtsOpenGameHotGemsErrorResponse (46292),


			CasinoGtsLoadOddsHotGemsRequest (46293),


			CasinoGtsLoadOddsHotGemsResponse (46294),


			CasinoGtsLoadOddsHotGemsErrorResponse (46295),


			CasinoGtsCloseGameHotGemsRequest (46296),


			CasinoGtsCloseGameHotGemsResponse (46297),


			CasinoGtsCloseGameHotGemsErrorResponse (46298),


			CasinoGtsPlaceBetsHotGemsRequest (46299),


			CasinoGtsPlaceBetsHotGemsResponse (46300),


			CasinoGtsPlaceBetsHotGemsErrorResponse (46301),


			CasinoGtsLoadResultsHotGemsRequest (46302),


			CasinoGtsLoadResultsHotGemsResponse (46303),


			CasinoGtsLoadResultsHotGemsErrorResponse (46304),


			CasinoGtsSettleBetsHotGemsRequest (46305),


			CasinoGtsSettleBetsHotGemsResponse (46306),


			CasinoGtsSettleBetsHotGemsErrorResponse (46307),


			CasinoGtsConfigHotGemsRequest (46308),


			CasinoGtsConfigHotGemsResponse (46309),


			CasinoGtsConfigHotGemsErrorResponse (46310),


			CasinoGtsSaveStateHotGemsRequest (46311),


			CasinoGtsSaveStateHotGemsResponse (46312),


			CasinoGtsSaveStateHotGemsErrorResponse (46313),


			CasinoGtsCompositeHotGemsErrorResponse (46314),

			/**
			 * These three take 46510 to 46512, out of order with the 463xx constants declared
			 * next.
			 */
			CasinoGtsJakyllAndHydeOpenGameResponse(46510),


			CasinoGtsJakyllAndHydeLoadResultsResponse(46511),

			CasinoGtsJakyllAndHydeSettleBetsResponse(46512),


			/**
			 * 46320 to 46360 follow in groups that start on ids ending in zero.
			 */
			CasinoElektraBonusRequest(46320),


			CasinoElektraBonusResponse(46321),


			CasinoElektraClientStateNotification(46322),


			CasinoGreatestOdysseyBonusRequest(46330),


			CasinoGreatestOdysseyBonusResponce(46331),


			CasinoGreatestOdysseyClientStateNotification(46332),


			CasinoCatQueenClientStateNotification(46340),


			CasinoCatQueenFreeSpinsRequest(46341),


			CasinoMagicStacksClientStateNotification(46350),


			CasinoMagicStacksSpinResponse(46351),

			CasinoEsmeraldaClientStateNotification(46360),


			/**
			 * 46400 to 46404 are bound here; 46405 is bound much lower in the list.
			 */
			CasinoRockyClientStateNotification(46400),


			CasinoRockyStartBonusRequest(46401),


			CasinoRockyStartBonusResponse(46402),

			CasinoRockyStartBonusErrorResponse(46403),


			CasinoRockyBonusRequest(46404),


	        /**
	         * Id order breaks several times here: 46430 to 46434 and 46440 come first, then the
	         * list goes back to 46410 to 46412.
	         */
	        CasinoForestOfWondersClientStateNotification(46430),

	        CasinoForestOfWondersBonusRequest(46431),

	        CasinoForestOfWondersBonusResponse(46432),

			CasinoForestOfWondersScattersRequest(46433),

			CasinoForestOfWondersScattersResponse(46434),

			CasinoXmen50LinesClientStateNotification(46440),


			CasinoFootballRulesClientStateNotification(46410),


			CasinoFootballRulesBonusRequest(46411),


			CasinoFootballRulesBonusResponse(46412),

			CasinoFunkyFruitsFarmClientStateNotification(46460),


			CasinoFunkyFruitsFarmBonusRequest(46461),


			CasinoFunkyFruitsFarmBonusResponse(46462),

			CasinoFunkyFruitsFarmBonusErrorResponse(46463),

			/**
			 * 46420, 46422 and 46423 are bound; 46421 is not.
			 */
			CasinoOceanPrincessClientStateNotification(46420),


			CasinoOceanPrincessHoldRequest(46422),


			CasinoOceanPrincessHoldResponse(46423),


			CasinoDonQuixoteClientStateNotification(46600),


			/**
			 * The ids go 46490 and 46491, then 47180 and 47181, then 46580 to 46588.
			 */
			CasinoGtsbtgOpenGameResponse (46490),


			CasinoGtsbtgLoadResultsResponse(46491),


			CasinoGtsatqOpenGameResponse (47180),


			CasinoGtsatqLoadResultsResponse(47181),


			CasinoAshsbdOpenGameResponse(46580),


	        CasinoAshsbdLoadResultsResponse(46581),

	        CasinoAshsbdLoadReelsResponse(46582),

	        CasinoAshsbdStartSpinRequest(46583),

	        CasinoAshsbdFinishSpinRequest(46584),

	        CasinoAshsbdStartSpinResponse(46585),

	        CasinoAshsbdFinishSpinResponse(46586),

	        CasinoAshsbdStartSpinErrorResponse(46587),

	        CasinoAshsbdFinishSpinErrorResponse(46588),


			/**
			 * 46620 to 46631 are bound once each, opening with two requests before their
			 * responses.
			 */
			CasinoAshwgaaPlaceBetsRequest(46620),

			CasinoAshwgaaLoadResultsRequest(46621),

			CasinoAshwgaaOpenGameResponse(46622),

			CasinoAshwgaaPlaceBetsResponse(46623),

			CasinoAshwgaaLoadResultsResponse(46624),

			CasinoAshwgaaSettleBetsResponse(46625),

			CasinoAshwgaaLoadOddsResponse(46626),

			CasinoAshwgaaStartSpinRequest(46627),

			CasinoAshwgaaFreeSpinRequest(46628),

			CasinoAshwgaaFinishSpinRequest(46629),

			CasinoAshwgaaStartSpinResponse(46630),

			CasinoAshwgaaFinishSpinResponse(46631),


	        /**
	         * These three take 46470 to 46472. 46470 and 46471 are also the ids of the two
	         * constants declared much lower from 46470, so getId returns the same value for two
	         * different constants. Any map keyed by getId() over values() keeps one entry per id,
	         * and which constant it keeps depends on insertion order.
	         */
	        CasinoGtsBenchwarmerLoadResultsResponse(46470),

	        CasinoGtsBenchwarmerOpenGameResponse(46471),

			CasinoGtsBenchwarmerActionResponse(46472),

			/**
			 * 46450 to 46455 are bound once each.
			 */
			CasinoBonusBearsBonusRequest(46450),


			CasinoBonusBearsBonusResponse(46451),


			CasinoBonusBearsTreeRequest(46452),

			CasinoBonusBearsTreeError(46453),

			CasinoBonusBearsBonusError(46454),

			CasinoBonusBearsClientStateNotification(46455),


			/**
			 * 46530 to 46553 form eight standard triples, with one more error at 46554.
			 */
			CasinoGtsOpenGameAmazonWildRequest(46530),

			CasinoGtsOpenGameAmazonWildResponse(46531),

			CasinoGtsOpenGameAmazonWildErrorResponse(46532),

			CasinoGtsLoadOddsAmazonWildRequest(46533),

			CasinoGtsLoadOddsAmazonWildResponse(46534),

			CasinoGtsLoadOddsAmazonWildErrorResponse(46535),

			CasinoGtsCloseGameAmazonWildRequest(46536),

			CasinoGtsCloseGameAmazonWildResponse(46537),

			CasinoGtsCloseGameAmazonWildErrorResponse(46538),

			CasinoGtsPlaceBetsAmazonWildRequest(46539),

			CasinoGtsPlaceBetsAmazonWildResponse(46540),

			CasinoGtsPlaceBetsAmazonWildErrorResponse(46541),

			CasinoGtsLoadResultsAmazonWildRequest(46542),

			CasinoGtsLoadResultsAmazonWildResponse(46543),

			CasinoGtsLoadResultsAmazonWildErrorResponse(46544),

			CasinoGtsSettleBetsAmazonWildRequest(46545),

			CasinoGtsSettleBetsAmazonWildResponse(46546),

			CasinoGtsSettleBetsAmazonWildErrorResponse(46547),

			CasinoGtsConfigAmazonWildRequest(46548),

			CasinoGtsConfigAmazonWildResponse(46549),

			CasinoGtsConfigAmazonWildErrorResponse(46550),

			CasinoGtsSaveStateAmazonWildRequest(46551),

			CasinoGtsSaveStateAmazonWildResponse(46552),

			CasinoGtsSaveStateAmazonWildErrorResponse(46553),

			CasinoGtsCompositeAmazonWildErrorResponse(46554),


			/**
			 * 52000 to 52023 repeat that layout, eight triples starting at 52000 plus 3k, then a
			 * final error at 52024.
			 */
			CasinoGtsOpenGameCommonFORequest(52000),

			CasinoGtsOpenGameCommonFOResponse(52001),

			CasinoGtsOpenGameCommonFOErrorResponse(52002),

			CasinoGtsLoadOddsCommonFORequest(52003),

			CasinoGtsLoadOddsCommonFOResponse(52004),

			CasinoGtsLoadOddsCommonFOErrorResponse(52005),

			CasinoGtsCloseGameCommonFORequest(52006),

			CasinoGtsCloseGameCommonFOResponse(52007),

			CasinoGtsCloseGameCommonFOErrorResponse(52008),

			CasinoGtsPlaceBetsCommonFORequest(52009),

			CasinoGtsPlaceBetsCommonFOResponse(52010),

			CasinoGtsPlaceBetsCommonFOErrorResponse(52011),

			CasinoGtsLoadResultsCommonFORequest(52012),

			CasinoGtsLoadResultsCommonFOResponse(52013),

			CasinoGtsLoadResultsCommonFOErrorResponse(52014),

			CasinoGtsSettleBetsCommonFORequest(52015),

			CasinoGtsSettleBetsCommonFOResponse(52016),

			CasinoGtsSettleBetsCommonFOErrorResponse(52017),

			CasinoGtsConfigCommonFORequest(52018),

			CasinoGtsConfigCommonFOResponse(52019),

			CasinoGtsConfigCommonFOErrorResponse(52020),

			CasinoGtsSaveStateCommonFORequest(52021),

			CasinoGtsSaveStateCommonFOResponse(52022),

			CasinoGtsSaveStateCommonFOErrorResponse(52023),

			CasinoGtsCompositeCommonFOErrorResponse(52024),

	        /**
	         * This group starts at 46721 and runs to 46727; 46720 is not bound.
	         */
	        CasinoCherryLoveBonusRequest(46721),

	        CasinoCherryLoveBonusResponse(46722),

	        CasinoCherryLoveDoubleUpRedBlackRequest(46723),

	        CasinoCherryLoveDoubleUpRedBlackResponse(46724),

	        CasinoCherryLoveClientStateNotification(46725),

	        CasinoCherryLoveBonusErrorResponse(46726),

	        CasinoCherryLoveDoubleUpRedBlackErrorResponse(46727),

	        CasinoGtsmrlnLoadResultsResponse(46680),

	        CasinoGtsmrlnOpenGameResponse(46681),

	        /**
	         * 46740 to 46742 follow, then 46700 and the pair at 46760 and 46761.
	         */
	        CasinoWSFFRClientStateNotification(46740),

			CasinoWSFFRBonusRequest(46741),

			CasinoWSFFRBonusResponse(46742),

	        CasinoGoldenGamesClientStateNotification(46700),

	        CasinoGtsSultansGoldLoadResultsResponse(46760),

	        CasinoGtsSultansGoldOpenGameResponse(46761),

			/**
			 * The error at 46785 is declared third, between 46781 and 46782.
			 */
			CasinoArtBonusRequest(46780),

			CasinoArtBonusResponse(46781),

			CasinoArtBonusError(46785),

			CasinoArtFreeSpinsRequest(46782),

			CasinoArtFreeSpinsResponse(46783),

			CasinoArtClientStateNotification(46784),


			/**
			 * These five take ids 46840 to 46844, with the error at 46844 declared before 46842
			 * and 46843. The same five ids are also bound to the first five of the eight constants
			 * declared from 46840 further down, so getId returns 46840 both for the first constant
			 * here and for that later one; an id from 46840 to 46844 does not identify one
			 * constant.
			 */
			CasinoTennisStarsBonusRequest(46840),

			CasinoTennisStarsBonusResponse(46841),

			CasinoTennisStarsBonusErrorResponse(46844),

			CasinoTennisStarsClientStateNotification(46842),

			CasinoTennisStarsClick2StartRequest(46843),


			/**
			 * 46860 to 46866 list two requests first and then five responses.
			 */
			CasinoAshwwmPlaceBetsRequest(46860),

			CasinoAshwwmLoadResultsRequest(46861),

			CasinoAshwwmOpenGameResponse(46862),

			CasinoAshwwmPlaceBetsResponse(46863),

			CasinoAshwwmLoadResultsResponse(46864),

			CasinoAshwwmSettleBetsResponse(46865),

			CasinoAshwwmLoadOddsResponse(46866),


			/**
			 * 46880 to 46884 open with a request and its response, followed by three more
			 * responses.
			 */
			CasinoAshcplDisplayJackpotRequest(46880),

			CasinoAshcplDisplayJackpotResponse(46881),

			CasinoAshcplOpenGameResponse(46882),

			CasinoAshcplLoadResultsResponse(46883),

			CasinoAshcplSettleBetsResponse(46884),

			/**
			 * 46900 to 46906, and 46940 to 46946 below, repeat the
			 * two-requests-then-five-responses layout.
			 */
			CasinoAshfmfPlaceBetsRequest(46900),

			CasinoAshfmfLoadResultsRequest(46901),

			CasinoAshfmfOpenGameResponse(46902),

			CasinoAshfmfPlaceBetsResponse(46903),

			CasinoAshfmfLoadResultsResponse(46904),

			CasinoAshfmfSettleBetsResponse(46905),

			CasinoAshfmfLoadOddsResponse(46906),


			CasinoAshftaPlaceBetsRequest(46940),

			CasinoAshftaLoadResultsRequest(46941),

			CasinoAshftaOpenGameResponse(46942),

			CasinoAshftaPlaceBetsResponse(46943),

			CasinoAshftaLoadResultsResponse(46944),

			CasinoAshftaSettleBetsResponse(46945),

			CasinoAshftaLoadOddsResponse(46946),


			/**
			 * 47000 to 47006 are bound once each.
			 */
			CasinoAztecaBonusRequest(47000),

			CasinoAztecaBonusResponse(47001),

			CasinoAztecaBonusError(47002),

			CasinoAztecaInitFreeSpinsRequest(47003),

			CasinoAztecaInitFreeSpinsResponse(47004),

			CasinoAztecaInitFreeSpinsError(47005),

			CasinoAztecaClientStateNotification(47006),


			/**
			 * 46800 to 46812 mix requests and responses without a fixed order; for example 46802
			 * is a request between responses at 46801 and 46803.
			 */
			CasinoGtsHeartOfTheJungleOpenGameResponse(46800),

			CasinoGtsHeartOfTheJunglePlaceBetResponse(46801),

			CasinoGtsHeartOfTheJungleLoadResultsRequest(46802),

			CasinoGtsHeartOfTheJungleLoadResultsResponse(46803),

			CasinoGtsHeartOfTheJungleLoadOddsResponse(46804),

			CasinoAshhotjStartSpinRequest(46805),

			CasinoAshhotjFinishSpinRequest(46806),

			CasinoAshhotjStartSpinResponse(46807),

			CasinoAshhotjFinishSpinResponse(46808),

        	CasinoAshhotjStartSpinErrorResponse(46809),

        	CasinoAshhotjFinishSpinErrorResponse(46810),

        	CasinoAshhotjPlaceBetsRequest(46811),

        	CasinoAshhotjFreeSpinRequest(46812),

			/**
			 * 46950 stands alone, then the list jumps to 47220 to 47226.
			 */
			CasinoThtClientStateNotification(46950),


			CasinoAshglssPlaceBetsRequest(47220),

			CasinoAshglssLoadResultsRequest(47221),

			CasinoAshglssOpenGameResponse(47222),

			CasinoAshglssPlaceBetsResponse(47223),

			CasinoAshglssLoadResultsResponse(47224),

			CasinoAshglssSettleBetsResponse(47225),

			CasinoAshglssLoadOddsResponse(47226),


			/**
			 * 46980 to 46986 follow, then 47020 to 47031.
			 */
			CasinoTtwfsClick2StartRequest(46980),

			CasinoTtwfsBonusRequest(46981),

			CasinoTtwfsBonusResponse(46982),

			CasinoTtwfsBonusErrorResponse(46983),

			CasinoTtwfsFreeGamesXWildRequest(46984),

			CasinoTtwfsClientStateNotification(46985),

			CasinoTtwfsShufflePlayersRequest(46986),

	        CasinoTtcGetSelectedCelebsRequest(47020),

			CasinoTtcGetSelectedCelebsResponse(47021),

			CasinoTtcSetSelectedCelebsRequest(47022),

			CasinoTtcStartFreeSpinsRequest(47023),

			CasinoTtcPickFreeSpinsExtraWildRequest(47024),

			CasinoTtcStartBonusRequest(47025),

			CasinoTtcShuffleCelebsRequest(47026),

			CasinoTtcPickCelebRequest(47027),

			CasinoTtcPickCelebResponse(47028),

			CasinoTtcFinishBonusResponse(47029),

			CasinoTtcClientStateNotification(47030),

			CasinoTtcErrorResponse(47031),


			/**
			 * 46390 stands alone, followed by 46660 to 46663.
			 */
			CasinoDolphinsReefClientStateNotification(46390),


			CasinoAshtbxOpenGameResponse(46660),

			CasinoAshtbxConfigResponse(46661),

			CasinoAshtbxLoadReelsResponse(46662),

			CasinoAshtbxLoadResultsResponse(46663),


			/**
			 * These eight take 46840 to 46847. The first five repeat ids already bound to the five
			 * constants declared above from 46840, so comparing getId values cannot tell the two
			 * groups apart in that range.
			 */
			CasinoAshbobOpenGameRequest(46840),

			CasinoAshbobOpenGameResponse(46841),

			CasinoAshbobPlaceBetsRequest(46842),

			CasinoAshbobPlaceBetsResponse(46843),

			CasinoAshbobLoadResultsRequest(46844),

			CasinoAshbobLoadResultsResponse(46845),

			CasinoAshbobSettleBetsResponse(46846),

			CasinoAshbobLoadOddsResponse(46847),


			/**
			 * 46920 to 46923 are bound once each.
			 */
			CasinoAshadvDisplayJackpotRequest(46920),

			CasinoAshadvDisplayJackpotResponse(46921),

			CasinoAshadvOpenGameResponse(46922),

			CasinoAshadvLoadResultsResponse(46923),


			/**
			 * These two take 46470 and 46471, the same ids as the first two constants of the
			 * three-constant group declared above from 46470.
			 */
			CasinoGtscnbLoadResultsResponse(46470),


			CasinoGtscnbOpenGameResponse(46471),


			/**
			 * 46960 to 46965 follow, then 47120 to 47127.
			 */
			CasinoFRTFClientStateNotification(46960),

			CasinoFRTFJackpotRequest(46961),

			CasinoFRTFJackpotResponse(46962),

			CasinoFRTFJackpotErrorResponse(46963),

			CasinoFRTFFreeSpinResponse(46964),

			CasinoFRTFPickBonusResponse(46965),


			CasinoPbroPlayRequest(47120),

			CasinoPbroPlayResponse(47121),

			CasinoPbroPlayError(47122),

			CasinoPbroCollectRequest(47123),

			CasinoPbroGambleRequest(47124),

			CasinoPbroGambleResponse(47125),

			CasinoPbroGambleError(47126),

			CasinoPbroClientStateNotification(47127),


			/**
			 * 46815 and 46405 fill single ids left between other groups.
			 */
			CasinoPhotClientStateNotification (46815),

			CasinoWildSpiritClientStateNotification (46405),

			/**
			 * 47140 to 47142, 46705 to 46707 and 47160 to 47161 follow in that order.
			 */
			CasinoGtscblOpenGameResponse(47140),

			CasinoGtscblLoadResultsResponse(47141),

			CasinoGtscblActionResponse(47142),


			CasinoGtsBaywatchOpenGameResponse(46705),

			CasinoGtsBaywatchLoadResultsResponse(46706),

			CasinoGtsBaywatchActionResponse(46707),


			CasinoGtsdgkOpenGameResponse(47160),

			CasinoGtsdgkLoadResultsResponse(47161),


			/**
			 * 47080 to 47085 and then 46560 to 46564 close the casino constants.
			 */
			CasinoCamClick2StartRequest(47080),

			CasinoCamClick2EndRequest(47081),

			CasinoCamPickRequest(47082),

			CasinoCamBonusResponse(47083),

			CasinoCamBonusErrorResponse(47084),

			CasinoCamClientStateNotification(47085),


			CasinoGtsWinningsOfOzOpenGameResponse(46560),

			CasinoGtsWinningsOfOzLoadOddsResponse(46561),

			CasinoGtsWinningsOfOzPlaceBetsResponse(46562),

			CasinoGtsWinningsOfOzLoadResultsResponse(46563),

			CasinoGtsWinningsOfOzSettleBetsResponse(46564),


			/**
			 * The 51000 block binds every id from 51000 to 51045 once. Most of it is triples
			 * starting at 51000 plus 3k, with request first.
			 */
			TVLoginByMasterTokenRequest (51000),


			TVLoginByMasterTokenResponse (51001),


			TVLoginByMasterTokenErrorResponse (51002),


			TVLogoutRequest (51003),


			TVLogoutResponse (51004),


			TVLogoutErrorResponse (51005),


			/**
			 * In this triple the error takes 51007 and the response 51008, swapped from the usual
			 * order; the join triple at 51027 does the same.
			 */
			TVCompetitionOptInRequest (51006),


			TVCompetitionOptInErorrResponse (51007),


			TVCompetitionOptInResponse (51008),


			TVGameSettingsRequest (51009),


			TVGameSettingsResponse (51010),


			TVGameSettingsErrorResponse (51011),


			TVPlayerBalanceRequest (51012),


			TVPlayerBalanceResponse (51013),


			TVPlayerBalanceErrorResponse (51014),


			TVKeepAliveRequest (51015),


			TVKeepAliveResponse (51016),


			TVKeepAliveErrorResponse (51017),


			TVBetRequest (51018),


			TVBetResponse (51019),


			TVBetErrorResponse (51020),


			TVClearBetRequest (51021),


			TVClearBetResponse (51022),


			TVClearBetErrorResponse (51023),


			TVGetBetsRequest (51024),


			TVGetBetsResponse (51025),


			TVGetBetsErrorResponse (51026),


			TVJoinGameRequest (51027),


			TVJoinGameErrorResponse (51028),


			TVJoinGameResponse (51029),


			TVLeaveGameRequest (51030),


			TVLeaveGameResponse (51031),


			TVLeaveGameErrorResponse (51032),


			TVBuyInRequest (51033),


			TVBuyInResponse (51034),


			TVBuyInErrorResponse (51035),


			TVStatisticsRequest (51036),


			TVStatisticsResponse (51037),


			TVStatisticsErrorResponse (51038),


			TVGameStatusRequest (51039),


			TVGameStatusResponse (51040),


			TVGameStatusErrorResponse (51041),


			/**
			 * 51042 is a lone request, and 51043 to 51045 end the block as a triple.
			 */
			TVLoginByPasswordRequest (51042),


			TVGetVideoTokenRequest (51043),


			TVGetVideoTokenResponse (51044),


			TVGetVideoTokenErrorResponse (51045),


			/**
			 * These ids start at 61000. 61005 is declared before the 61500 notifications, and
			 * 61003 and 61004 after them.
			 */
			PokerLoginRequest (61000),


			PokerLoginResponse (61001),


			PokerLoginErrorResponse (61002),


			PokerLoginInfoResponse (61005),



			PokerUserBalanceNotification (61500),


			PokerTermsAndCondsNotification (61501),


			PokerLogoutRequest (61003),



			PokerTermsAndCondsAcceptRequest (61004),


			PokerLogoutNotification (61502),


			PokerGameServerDisconnectNotification (61503),


			/**
			 * From 62001 to 62018 six standard triples run without gaps; 62019 and 62020 then hold
			 * a request and an error.
			 */
			PokerJoinTableRequest (62001),


			PokerJoinTableResponse (62002),


			PokerJoinTableErrorResponse (62003),


			PokerLeaveTableRequest (62004),


			PokerLeaveTableResponse (62005),


			PokerLeaveTableErrorResponse (62006),


			PokerQuickSeatRequest (62007),


			PokerQuickSeatResponse (62008),


			PokerQuickSeatErrorResponse (62009),


			PokerSitDownRequest (62010),


			PokerSitDownResponse (62011),


			PokerSitDownErrorResponse (62012),


			PokerSitInRequest (62013),


			PokerSitInResponse (62014),


			PokerSitInErrorResponse (62015),


			PokerBuyChipsRequest (62016),


			PokerBuyChipsResponse (62017),


			PokerBuyChipsErrorResponse (62018),



			PokerSitOutRequest (62019),


			PokerSitOutErrorResponse (62020),


			/**
			 * 62021 ends the 620xx run. 62502 is declared before 62501.
			 */
			PokerAskSitDownRequest (62021),


			PokerAskSitDownNotification (62502),


			PokerPlayerEventNotification (62501),


			PokerJoinTableOfferNotification(62503),


			/**
			 * 63000 and 63001 follow, then 64000 to 64010 with 64003 and 64006 to 64009 unbound.
			 */
			PokerLobbyRequest (63000),


			PokerLobbyResponse (63001),


			PokerGameRequest (64000),


			PokerAutoPostBlindsRequest (64001),


			PokerClearPreselectedActionRequest (64002),


			PokerPreselectedGameActionRequest (64004),


			PokerShowOrMuckRequest (64005),


			PokerGameActionRequest (64010),


			/**
			 * Notifications take 64502 to 64510 with 64508 unbound. The notification at 64510 and
			 * the error at 64610 sit 500 and 600 above the game action request at 64010.
			 */
			PokerCardsNotification (64502),


			PokerGameStartedNotification (64503),


			PokerInputRequestNotification (64504),


			PokerShowOrMuckNotification (64505),


			PokerGameEndedNotification (64506),


			PokerNextRoundNotification (64507),


			PokerConnectionLostErrorResponse (64509),


			PokerGameActionNotification (64510),


			PokerGameActionErrorResponse (64610),


			/**
			 * 65000 and 65001 are the last constants. Across the whole enum the lowest id is 10000
			 * and the highest is 89918.
			 */
			PokerLobbyQueryRequest (65000),


			/**
			 * This last constant ends without a comma, and the semicolon follows on its own line;
			 * a constant added after it needs a comma here.
			 */
			PokerLobbyQueryResponse (65001)

		;
	/**
	 * Holds the id passed to the constructor. It is private and assigned only in the constructor,
	 * so it keeps the value from the constant's declaration. Each value comes from an autoboxed
	 * int literal, so it is never null.
	 */
	private Integer id;

	/**
	 * Enum constructors are implicitly private and run once per constant during class
	 * initialisation, in declaration order. The capitalised parameter name Id does not hide the
	 * field id.
	 */
	MessagesEnum(Integer Id){
		this.id = Id;
	}

	/**
	 * Returns the boxed Integer stored for the constant. Every id here is above 127, outside the
	 * range Integer.valueOf must cache, so comparing two results with == may compare distinct
	 * objects and give false for equal values; use equals or intValue. Because 46470, 46471 and
	 * 46840 to 46844 are shared, equal ids do not imply the same constant.
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * Returns name(), which Enum declares final, so the text is always the identifier exactly as
	 * declared, and MessagesEnum.valueOf(getName()) gives back the same constant. toString returns
	 * the same text here because no constant overrides it.
	 */
	public String getName() {
		return this.name();
	}
}
