/*
 * Gives each declared constant a fixed Integer id, which the constructor stores and getId returns,
 * while getName returns the constant's own identifier through Enum.name(). Constants come in
 * groups that share a name prefix, and ids within a group mostly rise by one. The groups are not
 * declared in numeric order, so values() and ordinal() order say nothing about id order. Most ids
 * are hexadecimal literals between 0x9C40 and 0xCB3B; a few outliers are written in decimal or sit
 * far below that span. Nothing here forces ids to be unique, and a few values appear on two
 * constants, so an id does not always lead back to a single constant.
 */
package com.bralevo.casino.common.types.game;

/*
 * Messages enumeration
 */

public enum MessagesEnumCasino {

	/**
	 * The first five ids are decimal literals, 10023 to 10027, which is 0x2727 to 0x272B; they
	 * rise by one in declaration order, so getId on SystemGetAllBonusesRequest returns 10024, well
	 * below every hexadecimal block that follows.
	 */
	SystemGoldenChipBalanceNotification(10023),

	SystemGetAllBonusesRequest(10024),

	SystemGetAllBonusesResponses(10025),

	SystemGetGoldenChipConfigurationRequest(10026),

	SystemGetGoldenChipConfigurationResponse(10027),

	/**
	 * From here on, ids are hexadecimal literals; 0x9FD1 is 40913 in decimal, so comparing these
	 * with the decimal entries above means converting first. The value sits just after 0x9FD0,
	 * which CasinoSecretsOfAmazonFreeSpinResponse holds much further down, so neighbouring values
	 * can be declared far apart.
	 */
	GetGameCategoriesRequest(0x9FD1),
	
	GetGameCategoriesResponse(0x9FD2),
	
	/**
	 * 0x9DFE, 0x9DFF and 0x9E00 run consecutively across these three constants; 0x9DFA at
	 * CasinoWuLongClientStateNotification and 0x9E02 at CasinoFrankieDettoriBonusRequest, declared
	 * far below, sit just outside this run, so a value picked by counting from nearby lines has to
	 * be checked against the whole list.
	 */
	SystemBalanceBreakdownErrorResponse(0x9DFE),
	
	SystemGetBonusDetailsRequest(0x9DFF),
	
	SystemGetBonusDetailsResponse(0x9E00),
	
	/**
	 * 0xB5A4 stands alone; it falls between 0xB59B at CasinoGtsbtgLoadResultsResponse and 0xB5AE
	 * at CasinoGtsJakyllAndHydeOpenGameResponse, both declared hundreds of entries later.
	 */
	CasinoRequest(0xB5A4),

	/**
	 * This block counts up by one per constant from 0x9C54 to 0x9C65, so each entry's offset from
	 * the start gives its value: CasinoGameLoginResponse is the seventh entry and has 0x9C54 + 6 =
	 * 0x9C5A.
	 */
	CasinoSlotGameLoginRequest(0x9C54),

	CasinoSpinRequest(0x9C55),

	CasinoSpinResponse(0x9C56),

	CasinoSpinErrorResponse(0x9C57),

	CasinoGameLimitsRequest(0x9C58),

	CasinoGameLimitsResponse(0x9C59),

	CasinoGameLoginResponse(0x9C5A),

	CasinoGameLoginErrorResponse(0x9C5B),

	CasinoGameLogoutRequest(0x9C5C),

	CasinoStartBonusGameRequest(0x9C5D),

	CasinoReserveBrokenGamesRequest(0x9C5E),

	CasinoReserveBrokenGamesResponse(0x9C5F),

	CasinoReserveBrokenGamesErrorResponse(0x9C60),

	CasinoDialogNotification(0x9C61),

	CasinoDialogRequest(0x9C62),

	CasinoBrokenGamesNotification(0x9C63),

	CasinoBrokenGamesListRequest(0x9C64),

	CasinoBrokenGamesListResponse(0x9C65),

	/**
	 * The one-step run ends here: the value goes from 0x9C65 straight to 0x9C67, and further down
	 * it skips 0x9C68 and 0x9C6C, so past CasinoBrokenGamesListResponse the offset from 0x9C54 no
	 * longer gives the value.
	 */
	CasinoChatRequest(0x9C67),

	CasinoJackpotUpdatesSubscribeRequest(0x9C69),

	CasinoJackpotUpdatesNotification(0x9C6A),

	CasinoJackpotUpdatesRedesignNotification(0x9C6B),

	CasinoClientDebugRequest(0x9C6D),

	CasinoClearBrokenGamesRequest(0x9C6E),

	/**
	 * The value jumps from 0x9C6E to 0x9C72 and then to 0x9C7B; the spacing of the table-game
	 * entries that follow is irregular, so each value has to be read from its own line.
	 */
	CasinoTableGameLoginRequest(0x9C72),

	CasinoRouletteHistoryNotification(0x9C7B),

	CasinoRouletteAddCoinRequest(0x9C7C),

	CasinoTableGameRemoveCoinRequest(0x9C7D),

	CasinoTableGameClearBetsRequest(0x9C81),

	/**
	 * The Marvel entries start at 0x9C86 and 0x9C87, but the next three take 0xBC70, 0xBC74 and
	 * 0xBC75 before the group returns to 0x9C88. Sorted by id, those three land beside the
	 * constants starting CasinoSvnfr, which hold 0xBC71 to 0xBC73 near the end.
	 */
	CasinoMarvelJackpotRequest(0x9C86),

	CasinoMarvelJackpotNotification(0x9C87),
	
	CasinoMarvelOtherWinNotification(0xBC70),
	
	CasinoMarvelOtherWinError(0xBC74),
	
	CasinoMarvelJackpotError(0xBC75),

	CasinoMarvelFinishRoundNotification(0x9C88),

	CasinoAlertNotification(0x9C89),

	/**
	 * This entry is declared before the 0x9C8A block, but its value, 0x9CA2, comes right after
	 * 0x9CA1 at CasinoFreeSpinsBonusCoinsizeErrorResponse; code that walks values() meets it
	 * first, even though it is numerically after that block.
	 */
	CasinoLionJackpotFinishRoundRequest(0x9CA2),

	/**
	 * From 0x9C8A to 0x9CA1 the values rise by one across twenty-four constants in a row, so
	 * within this stretch any entry's value is 0x9C8A plus its position counted from zero.
	 */
	CasinoRespGamingSessionTimerNotification(0x9C8A),

	CasinoRespGamingSessionTimerExtendRequest(0x9C8B),

	CasinoRespGamingShowPanicButtonNotification(0x9C8C),

	CasinoRespGamingPanicButtonInUseRequest(0x9C8D),

	CasinoRespGamingLimitNotification(0x9C8E),
	
	CasinoRegulatorLoginResponse(0x9C8F),
	
	CasinoTabelBalanceResponse(0x9C90),
	
	CasinoTableMoneyTransactionResponse(0x9C91),
	
	CasinoTableMoneyTransactionRequest(0x9C92),
	
	CasinoDynamicBalanceChangeNotification(0x9C93),
	
	CasinoTableMoneyTransactionErrorResponse(0x9C94),
	
	CasinoGameDynamicBalanceChangeNotification(0x9C95),
	
	/**
	 * The GSB and FreeSpinsBonus entries come in threes whose values step by one in request,
	 * response, error order: 0x9C96, 0x9C97, 0x9C98, then 0x9C99 to 0x9C9B, and so on up to
	 * 0x9CA1.
	 */
	CasinoGSBBonusRequest(0x9C96),
	
	CasinoGSBBonusResponse(0x9C97),
	
	CasinoGSBBonusErrorResponse(0x9C98),
	
	CasinoGSBBreakdownRequest(0x9C99),
	
	CasinoGSBBreakdownResponse(0x9C9A),
	
	CasinoGSBBreakdownErrorResponse(0x9C9B),
	
	CasinoFreeSpinsBonusRequest(0x9C9C),
	
	CasinoFreeSpinsBonusResponse(0x9C9D),
	
	CasinoFreeSpinsBonusErrorResponse(0x9C9E),
	
	CasinoFreeSpinsBonusCoinsizeRequest(0x9C9F),
	
	CasinoFreeSpinsBonusCoinsizeResponse(0x9CA0),
	
	CasinoFreeSpinsBonusCoinsizeErrorResponse(0x9CA1),

	/**
	 * These six constants take 0xBD51 to 0xBD56; the values just below and above, 0xBD4C to 0xBD50
	 * and 0xBD5B, belong to the constants starting CasinoRirijc and CasinoDrgr declared near the
	 * end, so a new value near 0xBD50 has to be checked against both places.
	 */
	CasinoGetBonusesByContextRequest(0xBD51),

	CasinoGetBonusesByContextResponse(0xBD52),

	CasinoGetBonusesByContextError(0xBD53),

	CasinoTableBroughtAmountRequest(0xBD54),

	CasinoTableBroughtAmountResponse(0xBD55),

	CasinoTableBroughtAmountError(0xBD56),

	/**
	 * 0xBCDE sits directly before 0xBCDF, the first value of the constants starting CasinoAshfgf
	 * declared far below, so values that run on from each other can live in distant parts of the
	 * enum.
	 */
	CasinoBonusError(0xBCDE),

	/**
	 * 0xBB1C is one below 0xBB1D, the first value of the constants starting CasinoAogro near the
	 * end.
	 */
	CasinoAgeOfGodsJackpotRequest(0xBB1C),
	
	/**
	 * 0x9CA4 to 0x9CAA run by one through CasinoIronManStartFreespinsRequest; the next value used
	 * here, 0x9CAE, skips 0x9CAB, which belongs to CasinoBlackJackSideBetRequest declared further
	 * down.
	 */
	CasinoHulkBonusRequest(0x9CA4),
	
	CasinoHulkBonusFirstStageResponse(0x9CA5),

	CasinoHulkBonusSecondStageResponse(0x9CA6),

	CasinoHulkBonusErrorResponse(0x9CA7),

	CasinoHulkClientStateNotification(0x9CA8),

	CasinoIronManClientStateNotification(0x9CA9),

	CasinoIronManStartFreespinsRequest(0x9CAA),

	/**
	 * The roulette deal entries run from 0x9CAE to 0x9CB3 and go straight on into the blackjack
	 * values from 0x9CB4.
	 */
	CasinoRouletteDealRequest(0x9CAE),

	CasinoRouletteDealResponse(0x9CAF),

	CasinoRouletteDealErrorResponse(0x9CB0),

	CasinoRouletteRebet(0x9CB1),

	CasinoRouletteAddCoinErrorResponse(0x9CB2),

	CasinoRouletteRemoveCoinErrorResponse(0x9CB3),

	/**
	 * The roulette autospin values drop back to 0x9C40, below the 0x9C54 block declared first;
	 * 0x9C40 is the lowest hexadecimal value in the enum, and its neighbours here skip 0x9C42 and
	 * 0x9C49.
	 */
	CasinoRouletteAutospinRequest(0x9C40),

	CasinoRouletteAutospinResponse(0x9C41),

	CasinoRouletteParamsNotification(0x9C43),

	CasinoRouletteReadClientParamRequest(0x9C44),

	CasinoRouletteReadClientParamResponse(0x9C45),

	CasinoRouletteWriteClientParamRequest(0x9C46),

	CasinoRouletteWriteClientParamResponse(0x9C47),

	CasinoRouletteBettingTypesNotification(0x9C48),

	CasinoRouletteErrorResponse(0x9C4A),

	/**
	 * The values run by one from 0x9CB4 to 0x9CBF, but naming does not follow numeric order:
	 * CasinoBlackJackInputRequest has 0x9CBC, after the input responses and error responses that
	 * use 0x9CB8 to 0x9CBB.
	 */
	CasinoBlackJackBetRequest(0x9CB4),

	CasinoBlackJackDealRequest(0x9CB5),

	CasinoBlackJackDealResponse(0x9CB6),

	CasinoBlackJackDealErrorResponse(0x9CB7),

	CasinoBlackJackInputResponse(0x9CB8),

	CasinoBlackJackInputErrorResponse(0x9CB9),

	CasinoBlackJackInputResultResponse(0x9CBA),

	CasinoBlackJackInputResultErrorResponse(0x9CBB),

	CasinoBlackJackInputRequest(0x9CBC),

	CasinoBlackJackFinishNotification(0x9CBD),

	CasinoBlackJackClientStateNotification(0x9CBE),

	CasinoBlackJackBetErrorResponse(0x9CBF),

	/**
	 * The value goes from 0x9CC0 here to 0x9CC2 on the next entry, skipping 0x9CC1.
	 */
	CasinoInsuranceRoundOverNotification(0x9CC0),

	CasinoFantastic450ClientStateNotification(0x9CC2),

	/**
	 * Baccarat takes 0x9CC3 to 0x9CC8 in three request, response, error triples, so the add-coin
	 * triple starts at 0x9CC3 + 3 = 0x9CC6.
	 */
	CasinoBaccaratDealRequest(0x9CC3),

	CasinoBaccaratDealResponse(0x9CC4),

	CasinoBaccaratDealErrorResponse(0x9CC5),

	CasinoBaccaratAddCoinRequest(0x9CC6),

	CasinoBaccaratAddCoinResponse(0x9CC7),

	CasinoBaccaratAddCoinErrorResponse(0x9CC8),

	/**
	 * Declared among values near 0x9CC8, but this entry holds 0x9CAB, the value skipped between
	 * 0x9CAA and 0x9CAE further up.
	 */
	CasinoBlackJackSideBetRequest(0x9CAB),

	/**
	 * From 0x9CC9 to 0x9CD4 the values rise by one although the prefix switches among Gladiator,
	 * SantaSp and Pajatso; the value alone does not show which prefix a number belongs to.
	 */
	CasinoGladiatorCalliseumBonusRequest(0x9CC9),

	CasinoGladiatorCalliseumBonusResponse(0x9CCA),

	CasinoGladiatorCalliseumBonusErrorResponse(0x9CCB),

	CasinoGladiatorCalliseumBonusFinishResponse(0x9CCC),

	CasinoSantaSpClientStateNotification(0x9CCD),

	CasinoPajatsoShootRequest(0x9CCE),

	CasinoPajatsoShootResponse(0x9CCF),

	CasinoPajatsoShootErrorResponse(0x9CD0),

	CasinoSantaSpBonusRequest(0x9CD1),

	CasinoSantaSpBonusNotification(0x9CD2),

	CasinoSantaSpBonusErrorResponse(0x9CD3),

	CasinoGladiatorClientStateNotification(0x9CD4),

	/**
	 * The value jumps from 0x9CD4 to 0x9CD7, skipping 0x9CD5 and 0x9CD6, and the request name in
	 * this trio gets the highest value, 0x9CD9, after its response and error names.
	 */
	CasinoGladiatorBonusResponse(0x9CD7),

	CasinoGladiatorBonusErrorResponse(0x9CD8),

	CasinoGladiatorBonusRequest(0x9CD9),

	/**
	 * The Holdem values 0x9CE0 to 0x9CE7 run by one only if the two call and fold error entries
	 * are left out; those carry 0xBC48 and 0xBC49, next to the constants starting CasinoKfp, which
	 * end at 0xBC42, in the 0xBC range.
	 */
	CasinoHoldemDealRequest(0x9CE0),

	CasinoHoldemDealResponse(0x9CE1),

	CasinoHoldemDealErrorResponse(0x9CE2),

	CasinoHoldemCallRequest(0x9CE3),

	CasinoHoldemCallErrorResponse(0xBC48),

	CasinoHoldemFoldRequest(0x9CE4),

	CasinoHoldemFoldErrorResponse(0xBC49),

	CasinoHoldemFinishNotification(0x9CE5),

	CasinoHoldemFinishErrorNotification(0x9CE6),

	CasinoHoldemClientStateNotification(0x9CE7),
	
	/**
	 * 0x9CE8 and 0x9CE9 close the 0x9CE0 range; the poker values start at 0x9CEF, skipping 0x9CEA
	 * to 0x9CEE.
	 */
	CasinoBaccaratGameLoginResponse(0x9CE8),

	CasinoBlackJackSupermatchbetRequest(0x9CE9),

	/**
	 * From 0x9CEF to 0x9D07 the values rise by one across twenty-five constants with Poker, Kong
	 * and SafariHeat prefixes; the step from 0x9CFF to 0x9D00 is an ordinary carry into the next
	 * hex digit, not a jump.
	 */
	CasinoPokerDealRequest(0x9CEF),

	CasinoPokerDealResponse(0x9CF0),

	CasinoPokerDealErrorResponse(0x9CF1),

	CasinoPokerClientStateNotification(0x9CF2),

	CasinoPokerFinishRequest(0x9CF3),

	CasinoPokerFinishResponse(0x9CF4),

	CasinoPokerFinishErrorResponse(0x9CF5),
	
	CasinoPokerDoubleRequest(0x9CF6),

	CasinoPokerDoubleResponse(0x9CF7),

	CasinoPokerDoubleErrorResponse(0x9CF8),
	
	CasinoPokerCollectRequest(0x9CF9),

	CasinoPokerDoubleSelectRequest(0x9CFA),
	
	CasinoPokerDoubleSelectResponse(0x9CFB),
	
	CasinoPokerDoubleSelectErrorResponse(0x9CFC),

	CasinoPokerCollectErrorResponse(0x9CFD),
	
	CasinoKongGameModeRequest(0x9CFE),
	
	CasinoKongGameModeResponse(0x9CFF),
	
	CasinoKongClientStateNotification(0x9D00),
	
	CasinoKongBonusRequest(0x9D01),
	
	CasinoKongBonusResponse(0x9D02),

	CasinoKongBonusErrorResponse(0x9D03),

	CasinoSafariHeatInitFreespinsRequest(0x9D04),

	CasinoSafariHeatInitFreespinsResponse(0x9D05),

	CasinoSafariHeatInitFreespinsErrorResponse(0x9D06),

	CasinoSafariHeatClientStateNotification(0x9D07),

	/**
	 * Declared between 0x9D07 and 0x9D08, but these ten entries carry 0xBC5C to 0xBC65; the 0x9D
	 * run picks up again at CasinoANightOutBonusRequest as if they were not there.
	 */
	CasinoDirtdBeforeBonusInfoResponse(0xBC5C),
	
	CasinoDirtdClientStateNotification(0xBC5D),
	
	CasinoDirtdFeaturePickRequest(0xBC5E),
	
	CasinoDirtdFeatureTimeoutResponse(0xBC5F),

	CasinoDirtdFeatureWonResponse(0xBC60),

	CasinoDirtdFreeSpinResponse(0xBC61),

	CasinoDirtdJackpotSeenRequest(0xBC62),
	
	CasinoDirtdPickFeatureResponse(0xBC63),

	CasinoDirtdSpinResponse(0xBC64),

	CasinoDirtdStartFeatureRequest(0xBC65),


	/**
	 * 0x9D08 to 0x9D0F rise by one while the prefix alternates between ANightOut and
	 * HalloweenFortune, so the client-state entry for ANightOut gets 0x9D0F, after the Halloween
	 * block.
	 */
	CasinoANightOutBonusRequest(0x9D08),

	CasinoANightOutBonusResponse(0x9D09),

	CasinoANightOutBonusErrorResponse(0x9D0A),

	CasinoHalloweenFortuneBonusRequest(0x9D0B),

	CasinoHalloweenFortuneBonusResponse(0x9D0C),

	CasinoHalloweenFortuneBonusErrorResponse(0x9D0D),

	CasinoHalloweenFortuneClientStateNotification(0x9D0E),

	CasinoANightOutClientStateNotification(0x9D0F),

	/**
	 * The value goes from 0x9D0F to 0x9D11 here, skipping 0x9D10, and then rises by one to 0x9D1A
	 * at CasinoMrCashbackIsPopupEnabledErrorResponse.
	 */
	CasinoFantastic450BonusRequest(0x9D11),

	CasinoMrCahsbackStartFreespinsRequest(0x9D12),

	CasinoMrCashbackIsPopupEnabledRequest(0x9D13),
	
	CasinoMrCashbackIsPopupEnabledResponse(0x9D14),
	
	CasinoMrCashbackShowPopupRequest(0x9D15),
	
	CasinoMrCashbackClientStateResponse(0x9D16),
	
	CasinoMrCashbackFreezingWildsResponse(0x9D17),

	CasinoMrCashbackLineCounterRequest(0x9D18),

	CasinoMrCashbackLineCounterResponse(0x9D19),

	CasinoMrCashbackIsPopupEnabledErrorResponse(0x9D1A),

	/**
	 * 0xAFCA to 0xAFCD are the only values in the enum that begin with 0xAF, so these four sit
	 * well away from every block around them.
	 */
	CasinoLottomadnessBonusRequest(0xAFCA),

	CasinoLottomadnessBonusResponse(0xAFCB),

	CasinoLottomadnessBonusErrorResponse(0xAFCC),

	CasinoLottomadnessClientStateResponse(0xAFCD),

	/**
	 * The first value of each group from here on often grows by exactly 0xA, ten: 0x9D26, 0x9D30,
	 * 0x9D3A, 0x9D44, 0x9D4E, then 0x9D58 and 0x9D62 below; each game has four values in its step
	 * of ten.
	 */
	CasinoDesertTreausreBonusRequest(0x9D26),
	
	CasinoDesertTreasureBonusResponse(0x9D27),
	
	CasinoDesertTreasureBonusErrorResponse(0x9D28),
	
	CasinoDesertTreasureClientStateResponse(0x9D29),

	CasinoGreatBlueBonusRequest(0x9D30),
	
	CasinoGreatBlueBonusResponse(0x9D31),
	
	CasinoGreatBlueBonusErrorResponse(0x9D32),
	
	CasinoGreatBlueClientStateResponse(0x9D33),

	CasinoIrishLuckBonusRequest(0x9D3A),
	
	CasinoIrishLuckBonusResponse(0x9D3B),
	
	CasinoIrishLuckBonusErrorResponse(0x9D3C),
	
	CasinoIrishLuckClientStateResponse(0x9D3D),

	/**
	 * The one value 0x9D44 fills its step of ten alone; the next entry's value, 0x9D4E, is 0x9D44
	 * + 0xA.
	 */
	CasinoDrLoveMoreClientStateResponse(0x9D44),


	/**
	 * 0x9D4E is followed at once by 0x9D4F on the next entry, so the BeachLife group starts one
	 * above this value instead of on the next step of 0xA.
	 */
	CasinoGameJackpotLoginNotification(0x9D4E),


	CasinoBeachLifeBonusRequest(0x9D4F),
	
	CasinoBeachLifeBonusResponse(0x9D50),
	
	CasinoBeachLifeBonusErrorResponse(0x9D51),
	
	CasinoBeachLifeClientStateResponse(0x9D52),

	/**
	 * In this IronManN3 group the two response names take the lowest values, 0x9D58 and 0x9D59,
	 * and the request the next, 0x9D5A; the start-bonus request ends the group at 0x9D5D.
	 */
	CasinoIronManN3PatriotMultiplierBonusResponse(0x9D58),
	
	CasinoIronManN3WarmachineWildsBonusResponse(0x9D59),
	
	CasinoIronManN3BonusRequest(0x9D5A),
	
	CasinoIronManN3BonusErrorResponse(0x9D5B),
	
	CasinoIronManN3ClientStateResponse(0x9D5C),

	CasinoIronManN3StartBonusRequest(0x9D5D),

	/**
	 * Seven values in a row, 0x9D62 to 0x9D68, cover the single-instance and window-session
	 * entries; 0x9D62 is 0x9D58 + 0xA, matching the step pattern above.
	 */
	CasinoCloseSingleInstanceGameDuplicateRequest(0x9D62),
	
	CasinoSindleSessionLoginElsewhereReponse(0x9D63),
	
	CasinoCloseSingleInstanceGameDuplicateResponse(0x9D64),
	
	CasinoCloseSingleInstanceGameDuplicateErrorResponse(0x9D65),

	CasinoKillWindowSessionRequest(0x9D66),

	CasinoKillWindowSessionReponse(0x9D67),

	CasinoGameWindowSessionKilledResponse(0x9D68),

	
	/**
	 * 0x9D6C to 0x9D75 rise by one across PinkPanther and Adventure entries mixed together; the
	 * PinkABoom entry that follows breaks the run with 0x9D89.
	 */
	CasinoPinkPantherBonusPicksRequest(0x9D6C),
	
	CasinoPinkPantherBonusResponse(0x9D6D),
	
	CasinoPinkPantherBonusErrorResponse(0x9D6E),
	
	CasinoPinkPantherClientStateResponse(0x9D6F),

	CasinoPinkPantherStartBonusRequest(0x9D70),

	CasinoAdventureJackpotRequest(0x9D71),
	
	CasinoAdventureJackpotNotification(0x9D72),
	
	CasinoAdventureJackpotFinishRoundNotification(0x9D73),
	
	CasinoPinkPantherTriggerResponse(0x9D74),

	CasinoPinkPantherVersionRequest(0x9D75),
	
	/**
	 * Declared between 0x9D75 and 0x9D80, but 0x9D89 is numerically right before 0x9D8A at
	 * CasinoSpiderManBonusRequest.
	 */
	CasinoPinkPantherPinkABoomNotification(0x9D89),

	/**
	 * 0x9D80 to 0x9D86 rise by one; the Gladiator jackpot values declared after this block, 0x9D76
	 * to 0x9D7A, are lower and sit between 0x9D75 and 0x9D80.
	 */
	CasinoPenguinVacationBonusRequest(0x9D80),
	
	CasinoPenguinVacationBonusResponse(0x9D81),
	
	CasinoPenguinVacationBonusErrorResponse(0x9D82),
	
	CasinoPenguinVacationClientStateResponse(0x9D83),
	
	CasinoPenguinVacationStartBonusRequest(0x9D84),

	CasinoPenguinVacationFreeSpinStartRequest(0x9D85),

	CasinoPenguinVacationFreeSpinStartResponse(0x9D86),




	/**
	 * These five values fall below the Penguin block declared just above, so here declaration
	 * order and value order run in opposite directions.
	 */
	CasinoGladiatorJackpotBonusRequest(0x9D76),
	
	CasinoGladiatorJackpotBonusResponse(0x9D77),
	
	CasinoGladiatorJackpotBonusFinishResponse(0x9D78),
	
	CasinoGladiatorJackpotBonusErrorResponse(0x9D79),

	CasinoGladiatorJackpotClientStateResponse(0x9D7A),


	/**
	 * 0x9D8A to 0x9D90 rise by one; the Wolverine entries then start at 0x9D94, which is 0x9D8A +
	 * 0xA.
	 */
	CasinoSpiderManBonusRequest(0x9D8A),
	
	CasinoSpiderManBonusErrorResponse(0x9D8B),
	
	CasinoSpiderManClientStateResponse(0x9D8C),
	
	CasinoSpiderManStartBonusRequest(0x9D8D),

	CasinoSpiderManSpinResponse(0x9D8E),

	CasinoSpiderManPlayBonusRequest(0x9D8F),

	CasinoSpiderManPlayBonusResponse(0x9D90),
	

	/**
	 * In this group the start request takes the lowest value, 0x9D94, and the client-state entry
	 * the highest, 0x9D97.
	 */
	CasinoWolverineStartBonusRequest(0x9D94),
	
	CasinoWolverineStartBonusErrorResponse(0x9D95),
	
	CasinoWolverineBonusResponse(0x9D96),
	
	CasinoWolverineClientStateResponse(0x9D97),


	/**
	 * 0x9D9E to 0x9DA7 rise by one across ten entries; the shared-winner entry at the end jumps to
	 * 0x9DB1, past the Avengers values 0x9DA8 to 0x9DAD declared after it.
	 */
	CasinoEverybodyJackpotCompleteRequest(0x9D9E),
	
	CasinoEverybodyJackpotLampsRequest(0x9D9F),
	
	CasinoEverybodyJackpotPopUpRequest(0x9DA0),

	CasinoEverybodyJackpotStartBonusRequest(0x9DA1),
	
	CasinoEverybodyJackpotBonusError(0x9DA2),

	CasinoEverybodyJackpotClientStateResponse(0x9DA3),
	  
	CasinoEverybodyJackpotLampsResponse(0x9DA4),

	CasinoEverybodyJackpotPopUpResponse(0x9DA5),

	CasinoEverybodyJackpotSpinResponse(0x9DA6),

	CasinoEverybodyJackpotJackpotWonResponse(0x9DA7),

	CasinoEverybodyJackpotSharedWinnerResponse(0x9DB1),


	/**
	 * The Avengers values continue from 0x9DA7 without a break, 0x9DA8 to 0x9DAD, even though the
	 * shared-winner entry declared just before them has a higher value.
	 */
	CasinoAvengersFreeSpinResponse(0x9DA8),
	
	CasinoAvengersBonusStartRequest(0x9DA9),
	
	CasinoAvengersBonusError(0x9DAA),
	
	CasinoAvengersBonusPickRequest(0x9DAB),
	
	CasinoAvengersBonusResponse(0x9DAC),
	
	CasinoAvengersClientStateNotification(0x9DAD),

	/**
	 * 0x9DB2 follows 0x9DB1 on the previous line, and the Double entries after it take 0x9DB3 to
	 * 0x9DBB in threes ordered error, response, request: 0x9DB3, 0x9DB4, 0x9DB5 for DoubleCheck.
	 */
	CasinoBurningCherryClientStateNotification(0x9DB2),
	
	CasinoDoubleCheckErrorResponse(0x9DB3),

	CasinoDoubleCheckResponse(0x9DB4),

	CasinoDoubleCheckRequest(0x9DB5),

	CasinoDoubleCollectErrorResponse(0x9DB6),

	CasinoDoubleCollectResponse(0x9DB7),

	CasinoDoubleCollectRequest(0x9DB8),

	CasinoDoubleColorSuitErrorResponse(0x9DB9),

	CasinoDoubleColorSuitResponse(0x9DBA),

	CasinoDoubleColorSuitRequest(0x9DBB),
		

	/**
	 * 0x9DBC is 0x9DB2 + 0xA; the Italy values run to 0x9DBF, and the JacksOrBetter ones go on at
	 * once from 0x9DC0.
	 */
	CasinoItalyFunBonusGameModeRequest(0x9DBC),

	CasinoItalyFunBonusGameModeResponse(0x9DBD),

	CasinoItalyGameListInfoNotification(0x9DBE),

	CasinoItalyFunBonusGameListErrorResponse(0x9DBF),
	

	CasinoJacksOrBetterMultihandSelectHandRequest(0x9DC0),

	CasinoJacksOrBetterMultihandSelectHandResponse(0x9DC1),

	CasinoJacksOrBetterMultihandSelectHandErrorResponse(0x9DC2),

	CasinoJacksOrBetterMultihandClientStateNotification(0x9DC3),
	

	/**
	 * 0x9DC6 to 0x9DC9 follow a jump over 0x9DC4 and 0x9DC5 after the JacksOrBetter value 0x9DC3.
	 */
	CasinoCloverGoldBonusRequest(0x9DC6),

	CasinoCloverGoldBonusNotification(0x9DC7),

	CasinoCloverGoldBonusErrorResponse(0x9DC8),
	
	CasinoCloverGoldClientStateNotification(0x9DC9),


	/**
	 * 0xB7A2 and 0xB7A3 fall between the 0xB798 to 0xB79E values of the constants starting
	 * CasinoAzteca and 0xB7AC, where the constants starting CasinoTtc begin, both declared far
	 * below.
	 */
	CasinoSetIpAddressRequest(0xB7A2),

	CasinoSetIpAddressResponse(0xB7A3),
	
	
	/**
	 * 0x9DD0 to 0x9DD8 rise by one across nine entries; 0x9DD0 is 0x9DC6 + 0xA.
	 */
	CasinoCandyPartyPlayRequest(0x9DD0),

	CasinoCandyPartyPlayResponse(0x9DD1),

	CasinoCandyPartyPlayErrorResponse(0x9DD2),
 
	CasinoCandyPartyCloseGameRequest(0x9DD3),

	CasinoCandyPartyPopupRequest(0x9DD4),

	CasinoCandyPartyPopupResponse(0x9DD5),
 
	CasinoCandyPartyClientStateNotification(0x9DD6),
	
	CasinoCandyPartyPopupErrorResponse(0x9DD7),
	
	CasinoCandyPartyCloseGameResponse(0x9DD8),
 
 
    /**
     * This group is indented with spaces instead of tabs, which has no effect on the compiled
     * enum; its values run from 0x9DDA to 0x9DDE.
     */
    CasinoMayaBonusRequest(0x9DDA),

    CasinoMayaBonusResponse(0x9DDB),

    CasinoMayaBonusErrorResponse(0x9DDC),
	

    CasinoMayaClientStateResponse(0x9DDD),

    CasinoMayaStartBonusRequest(0x9DDE),
	
	
	/**
	 * 0x9DE4, 0x9DEE and 0x9DF8 on this entry and the next groups are each 0xA above the last, and
	 * the WuLong group ends at 0x9DFA.
	 */
	CasinoBlade50LinesClientStateNotification(0x9DE4),
	

	CasinoThreeMusketeersBonusRequest(0x9DEE),

	CasinoThreeMusketeersBonusResponse(0x9DEF),

	CasinoThreeMusketeersBonusErrorResponse(0x9DF0),

	CasinoThreeMusketeersClientStateNotification(0x9DF1),

	CasinoWuLongBonusRequest(0x9DF8),

	CasinoWuLongBonusResponse(0x9DF9),

	CasinoWuLongClientStateNotification(0x9DFA),

	/**
	 * The value goes from 0x9DFA, which the WuLong client-state entry holds, to 0x9E02; the system
	 * values 0x9DFE to 0x9E00 declared at the top fall in between, and 0x9E01 is skipped.
	 */
	CasinoFrankieDettoriBonusRequest(0x9E02),

	CasinoFrankieDettoriBonusResponse(0x9E03),

	CasinoFrankieDettoriBonusErrorResponse(0x9E04),

	CasinoFrankieDettoriClientStateNotification(0x9E05),

	/**
	 * Java hex literals ignore letter case, so 0x9e0c equals 0x9E0C, which is 40460 in decimal;
	 * values written in lower case here compare equal to the same value written in upper case
	 * elsewhere.
	 */
	CasinoDoubleHighCardRequest(0x9e0c),

	CasinoDoubleHighCardResponse(0x9e0d),

	CasinoDoubleHighCardErrorResponse(0x9e0e),

	CasinoDoubleHighCardPickRequest(0x9e0f),

	CasinoDoubleHighCardPickResponse(0x9e10),

	CasinoDoubleHighCardPickErrorResponse(0x9e11),
	
	/**
	 * 0x9e16, 0x9e20 and 0x9e2a for this group and the next two are each 0xA above the one before,
	 * each group using four to eight values from its starting point.
	 */
	CasinoGeishaStoryBonusRequest(0x9e16),

	CasinoGeishaStoryBonusResponse(0x9e17),

	CasinoGeishaStoryBonusErrorResponse(0x9e18),

	CasinoGeishaStoryClientStateNotification(0x9e19),
	
	CasinoGoldenTourBonusRequest(0x9e20),

	CasinoGoldenTourBonusResponse(0x9e21),

	CasinoGoldenTourBonusErrorResponse(0x9e22),

	CasinoGoldenTourClientStateNotification(0x9e23),
	
	/**
	 * 0x9e2a to 0x9e31 rise by one across eight entries; the step from 0x9e2f to 0x9e30 carries
	 * into the next hex digit without skipping a value.
	 */
	CasinoFortuneHillBonusRequest(0x9e2a),
	
	CasinoFortuneHillBonusResponse(0x9e2b),

	CasinoFortuneHillBonusErrorResponse(0x9e2c),

	CasinoFortuneHillStartBonusRequest(0x9e2d),

	CasinoFortuneHillClientStateResponse(0x9e2e),

	CasinoFortuneHillSpinResponse(0x9e2f),

	CasinoFortuneHillPopupRequest(0x9e30),

	CasinoFortuneHillPopupResponse(0x9e31),
	
	/**
	 * The Sherlock entries jump to 0x9E8E, far above 0x9e31, and skip 0x9E90 between the pick
	 * request and the response.
	 */
	CasinoSherlocksMysteryBonusStartRequest(0x9E8E),

	CasinoSherlocksMysteryBonusPickRequest(0x9E8F),

	CasinoSherlocksMysteryBonusResponse(0x9E91),

	CasinoSherlocksMysteryBonusErrorResponse(0x9E92),

	CasinoSherlocksMysteryBonusNotification(0x9E93),

	CasinoSherlocksMysteryClientStateNotification(0x9E94),

	CasinoSherlocksMysteryFreespinStartRequest(0x9E95),

	/**
	 * 0x9EF2 to 0x9EFE rise by one across thirteen entries, counting the start-variant requests as
	 * well as the response, error and client-state entries.
	 */
	CasinoSpamalotBonusPickRequest(0x9EF2),

	CasinoSpamalotBonusCollectRequest(0x9EF3),

	CasinoSpamalotBonusContinueRequest(0x9EF4),

	CasinoSpamalotBonusStateRequest(0x9EF5),

	CasinoSpamalotBonusStartStormTheCastleRequest(0x9EF6),

	CasinoSpamalotBonusStartNoneShallPassRequest(0x9EF7),
	
	CasinoSpamalotBonusStartTheKnightsWhoSayNiRequest(0x9EF8),
	
	CasinoSpamalotBonusStartTheKillerRabbitRequest(0x9EF9),
	
	CasinoSpamalotBonusStartTheHolyGrailRequest(0x9EFA),
	
	CasinoSpamalotBonusStartStartFreespinsRequest(0x9EFB),
	

	CasinoSpamalotBonusResponse(0x9EFC),

	CasinoSpamalotBonusErrorResponse(0x9EFD),

	CasinoSpamalotClientStateNotification(0x9EFE),


	/**
	 * The SunsetBeach values start at 0x9F06 and rise to 0x9F0B, and the two client-configuration
	 * entries after them take 0x9F0C and 0x9F0D.
	 */
	CasinoSunsetBeachBonusResponse(0x9F06),

	CasinoSunsetBeachBonusErrorResponse(0x9F07),

	CasinoSunsetBeachClientStateNotification(0x9F08),
	
	CasinoSunsetBeachStartFreespinsRequest(0x9F09),
	
	CasinoSunsetBeachPopupRequest(0x9F0A),
	
	CasinoSunsetBeachSetPopupRequest(0x9F0B),


	CasinoNotifyClientConfigurationNotification(0x9F0C),

	CasinoNotifyClientConfigurationError(0x9F0D),
	

	/**
	 * 0x9F10 to 0x9F17 rise by one; the response and error names get the lowest values and the
	 * requests the highest.
	 */
	CasinoStreakOfLuckBonusResponse(0x9F10),

	CasinoStreakOfLuckBonusErrorResponse(0x9F11),

	CasinoStreakOfLuckClientStateNotification(0x9F12),

	CasinoStreakOfLuckJackpotContinueRequest(0x9F13),

	CasinoStreakOfLuckLevelsRequest(0x9F14),

	CasinoStreakOfLuckPickRequest(0x9F15),

	CasinoStreakOfLuckPopupRequest(0x9F16),

	CasinoStreakOfLuckSetPopupRequest(0x9F17),
	

	/**
	 * Both the RomeAndGlory and SilentSamurai groups put the response first, at 0x9F1A and 0x9F24,
	 * and the request last.
	 */
	CasinoRomeAndGloryBonusResponse(0x9F1A),
	
	CasinoRomeAndGloryBonusErrorResponse(0x9F1B),
	
	CasinoRomeAndGloryClientStateNotification(0x9F1C),
	
	CasinoRomeAndGloryStartBonusRequest(0x9F1D),
	
	
	CasinoSilentSamuraiBonusResponse(0x9F24),

	CasinoSilentSamuraiBonusErrorResponse(0x9F25),

	CasinoSilentSamuraiClientStateNotification(0x9F26),
	
	CasinoSilentSamuraiPickRequest(0x9F27),
	
	
	/**
	 * 0x9F28 follows 0x9F27 on the previous entry, so this entry continues the SilentSamurai run
	 * although its name lacks that prefix.
	 */
	CasinoErrorNotification(0x9F28),
	
	
	/**
	 * Values here run 0x9F2E, 0x9F2F, 0x9F31, 0x9F30: the error entry is declared before the
	 * client-state entry yet has the higher value.
	 */
	CasinoPantherMoonStartRequest(0x9F2E),

	CasinoPantherMoonStartResponse(0x9F2F),

	CasinoPantherMoonStartErrorResponse(0x9F31),

	/**
	 * Declared after 0x9F31 but holds 0x9F30; values() and ordinal() follow declaration, so any
	 * code that sorts or compares by ordinal puts this entry after its error entry.
	 */
	CasinoPantherMoonClientStateNotification(0x9F30),
	
	/**
	 * 0x9F38 to 0x9F3B rise by one, but the last ThaiParadise entry takes 0x9F44, just past the
	 * Pharaoh values 0x9F3C to 0x9F43 declared below it.
	 */
	CasinoThaiParadiseBonusResponse(0x9F38),

	CasinoThaiParadiseBonusErrorResponse(0x9F39),

	CasinoThaiParadiseClientStateNotification(0x9F3A),
	
	CasinoThaiParadiseStartFreespinsRequest(0x9F3B),
	
	CasinoThaiParadiseFreespinsWonRequest(0x9F44),

	/**
	 * The Pharaoh values fill 0x9F3C to 0x9F43, between 0x9F3B and 0x9F44 from the ThaiParadise
	 * group above.
	 */
	CasinoPharaohSecretBonusPickRequest(0x9F3C),

	CasinoPharaohSecretBonusPickResponse(0x9F3D),

	CasinoPharaohSecretBonusErrorResponse(0x9F3E),

	CasinoPharaohSecretXtraWinRequest(0x9F3F),
	
	CasinoPharaohSecretXtraWinResponse(0x9F40),

	CasinoPharaohSecretXtraWinStatusRequest(0x9F41),
	
	CasinoPharaohSecretXtraWinStatusResponse(0x9F42),

	CasinoPharaohSecretClientStateNotification(0x9F43),

	/**
	 * Starting values again step by 0xA: 0x9FB0, 0x9FBA, 0x9FC4, 0x9FCE, 0x9FD8, 0x9FE2, 0x9FEC,
	 * 0x9FF6, then 0xA000 and on through 0xA046 at CasinoFeiCuiGongZhuClientStateNotification.
	 */
	CasinoBurningCherry3DClientStateNotification(0x9FB0),
	
	CasinoBurningCherry3DSpinResponse(0x9FB1),

	CasinoHotelOfHorrorClientStateNotification(0x9FBA),
	
	CasinoHotelOfHorrorSpinResponse(0x9FBB),

	/**
	 * 0x9FC4 to 0x9FCC rise by one across the pick, popup, advisor and preference entries,
	 * although these names carry no game prefix.
	 */
	CasinoPickBonusRequest(0x9FC4),

	CasinoPickBonusResponse(0x9FC5),

	CasinoPickBonusErrorResponse(0x9FC6),

	CasinoPopupRequest(0x9FC7),

	CasinoPopupResponse(0x9FC8),

	CasinoExtendedGameAdvisorRequest(0x9FC9),

	CasinoExtendedGameAdvisorResponse(0x9FCA),

	CasinoExtendedGameAdvisorErrorResponse(0x9FCB),

	CasinoLogUserPreferencesRequest(0x9FCC),

	/**
	 * The values 0x9FD1 and 0x9FD2, declared near the top as the game-category entries, follow
	 * directly after 0x9FD0 here.
	 */
	CasinoSecretsOfAmazonClientStateNotification(0x9FCE),

	CasinoSecretsOfAmazonSpinResponse(0x9FCF),

	CasinoSecretsOfAmazonFreeSpinResponse(0x9FD0),

	CasinoWhiteKingClientStateNotification(0x9FD8),

	CasinoJackpotGiantClientStateNotification(0x9FE2),

	/**
	 * 0x9FEC to 0x9FEF rise by one; the name with Params in it takes the lowest value.
	 */
	CasinoStartBonusGameParamsRequest(0x9FEC),

	CasinoStartBonusGameResponse(0x9FED),
	
	CasinoStartBonusGameErrorResponse(0x9FEE),
	
	CasinoBetLimitsAllRequest(0x9FEF),

	CasinoCatInVegasClientStateNotification(0x9FF6),

	CasinoCatInVegasSpinResponse(0x9FF7),

	/**
	 * The leading hex digits change here, from 0x9FF7 to 0xA000, but values are still plain ints:
	 * 0x9FFF is 40959 and 0xA000 is 40960.
	 */
	CasinoFoxyFortunesClientStateNotification(0xA000),

	CasinoEasterSpClientStateNotification(0xA00A),

	CasinoEasterSpBonusRequest(0xA00B),

	CasinoEasterSpBonusNotification(0xA00C),

	CasinoEasterSpBonusErrorResponse(0xA00D),

	/**
	 * 0xA014 to 0xA01E rise by one across eleven entries; 0xA01E is the value a step of 0xA from
	 * 0xA014 would give, and the next group starts at 0xA028.
	 */
	CasinoLoveBoatClientStateNotification(0xA014),

	CasinoLoveBoatBonusRequest(0xA015),

	CasinoLoveBoatBonusErrorResponse(0xA016),

	CasinoLoveBoatBonusResponse(0xA017),

	CasinoLoveBoatStartBonusRequest(0xA018),

	CasinoLoveBoatCurrentTicketsRequest(0xA019),

	CasinoLoveBoatContinueRequest(0xA01A),

	CasinoLoveBoatHistoryTicketsRequest(0xA01B),

	CasinoLoveBoatJacpotHistoryRequest(0xA01C),

	CasinoLoveBoatRaffleNotification(0xA01D),

	CasinoLoveBoatPopupClickedNotification(0xA01E),

	CasinoPiggiesAndWolfClientStateNotification(0xA028),

	CasinoPiggiesAndWolfBonusRequest(0xA029),

	CasinoPiggiesAndWolfBonusResponse(0xA02A),

	CasinoPiggiesAndWolfBonusErrorResponse(0xA02B),

	CasinoPiggiesAndWolfHuffNPuffResponse(0xA02C),

	CasinoNianNianYouYuClientStateNotification(0xA032),

	/**
	 * 0xA03C, 0xA03D and 0xA03E form a request, notification, error run whose last value is one
	 * below 0xA046, two groups on.
	 */
	CasinoDragonJackpotRequest(0xA03C),

	CasinoDragonJackpotNotification(0xA03D),

	CasinoDragonJackpotError(0xA03E),

	CasinoFeiCuiGongZhuClientStateNotification(0xA046),
	
	CasinoFeiCuiGongZhuPickResponse(0xA047),
	

	/**
	 * 0xA097 to 0xA09C rise by one across two request, response, error triples.
	 */
	CasinoSetSessionLimitsRequest(0xA097),

	CasinoSetSessionLimitsResponse(0xA098),

	CasinoSetSessionLimitsErrorResponse(0xA099),

	CasinoSelfExcludeRequest(0xA09A),

	CasinoSelfExcludeResponse(0xA09B),

	CasinoSelfExcludeErrorResponse(0xA09C),


	/**
	 * 0xB34C to 0xB34E rise by one, then the value skips 0xB34F and goes on at 0xB350 to 0xB352.
	 */
	CasinoGtsLoginWithTokenRequest(0xB34C),

	CasinoGtsLoginResponse(0xB34D),

	CasinoGtsLoginErrorResponse(0xB34E),

	CasinoGtsLogiWithCredentialsRequest(0xB350),
	
	CasinoGtsCustomerAuthenticateRequest(0xB351),
	
	CasinoGtsCustomerAuthenticateResponse(0xB352),

	// Games
	CasinoGtsPasswordAuthenticateRequest(0xB3B0),

	/**
	 * Counting the password entry above it, the values from 0xB3B0 rise by one; from 0xB3B4 each
	 * operation gets three in a row in request, response, error order, such as 0xB3B4, 0xB3B5 and
	 * 0xB3B6 for opening a game.
	 */
	CasinoGtsTokenAuthenticateRequest(0xB3B1),

	CasinoGtsAuthenticateResponse(0xB3B2),

	CasinoGtsAuthenticateErrorResponse(0xB3B3),

	CasinoGtsOpenGameRequest(0xB3B4),

	CasinoGtsOpenGameResponse(0xB3B5),

	CasinoGtsOpenGameErrorResponse(0xB3B6),

	CasinoGtsLoadWinLinesRequest(0xB3B7),

	CasinoGtsLoadWinLinesResponse(0xB3B8),

	CasinoGtsLoadWinLinesErrorResponse(0xB3B9),

	CasinoGtsLoadOddsRequest(0xB3BA),

	CasinoGtsLoadOddsResponse(0xB3BB),

	CasinoGtsLoadOddsErrorResponse(0xB3BC),

	CasinoGtsCloseGameRequest(0xB3BD),

	CasinoGtsCloseGameResponse(0xB3BE),

	CasinoGtsCloseGameErrorResponse(0xB3BF),
 
	CasinoGtsPlaceBetsRequest(0xB3C0),

	CasinoGtsPlaceBetsResponse(0xB3C1),

	CasinoGtsPlaceBetsErrorResponse(0xB3C2),

	CasinoGtsLoadResultsRequest(0xB3C3),

	CasinoGtsLoadResultsResponse(0xB3C4),
 
	CasinoGtsLoadResultsErrorResponse(0xB3C5),
 
	CasinoGtsActionRequest(0xB3C6),

	CasinoGtsActionResponse(0xB3C7),

	CasinoGtsActionErrorResponse(0xB3C8),

	CasinoGtsSettleBetsRequest(0xB3C9),

	CasinoGtsSettleBetsResponse(0xB3CA),

	CasinoGtsSettleBetsErrorResponse(0xB3CB),

	// Ice Run
	CasinoGtsOpenGameIceRunRequest(0xB3EC),

	/**
	 * The IceRun triples fill 0xB3EC to 0xB403, twenty-four values; the Alice, config, Sopranos,
	 * balance and reels entries declared after them fill 0xB3CC to 0xB3EB, so 0xB3B0 through
	 * 0xB403 form one unbroken range.
	 */
	CasinoGtsOpenGameIceRunResponse(0xB3ED),

	CasinoGtsOpenGameIceRunErrorResponse(0xB3EE),

	CasinoGtsLoadWinLinesIceRunRequest(0xB3EF),

	CasinoGtsLoadWinLinesIceRunResponse(0xB3F0),

	CasinoGtsLoadWinLinesIceRunErrorResponse(0xB3F1),

	CasinoGtsLoadOddsIceRunRequest(0xB3F2),

	CasinoGtsLoadOddsIceRunResponse(0xB3F3),

	CasinoGtsLoadOddsIceRunErrorResponse(0xB3F4),

	CasinoGtsCloseGameIceRunRequest(0xB3F5),

	CasinoGtsCloseGameIceRunResponse(0xB3F6),

	CasinoGtsCloseGameIceRunErrorResponse(0xB3F7),

	CasinoGtsPlaceBetsIceRunRequest(0xB3F8),

	CasinoGtsPlaceBetsIceRunResponse(0xB3F9),

	CasinoGtsPlaceBetsIceRunErrorResponse(0xB3FA),

	CasinoGtsLoadResultsIceRunRequest(0xB3FB),

	CasinoGtsLoadResultsIceRunResponse(0xB3FC),

	CasinoGtsLoadResultsIceRunErrorResponse(0xB3FD),

	CasinoGtsActionIceRunRequest(0xB3FE),

	CasinoGtsActionIceRunResponse(0xB3FF),

	CasinoGtsActionIceRunErrorResponse(0xB400),

	CasinoGtsSettleBetsIceRunRequest(0xB401),

	CasinoGtsSettleBetsIceRunResponse(0xB402),

	CasinoGtsSettleBetsIceRunErrorResponse(0xB403),
	
	
	/**
	 * 0xB3CC to 0xB3D6 follow straight on from 0xB3CB, the last settle-bets value above.
	 */
	CasinoGtsAliceInitGameRequest(0xB3CC),

	CasinoGtsAliceInitGameResponse(0xB3CD),

	CasinoGtsAliceInitGameErrorResponse(0xB3CE),

	CasinoGtsAlicePlaceBetsRequest(0xB3CF),

	CasinoGtsAlicePlaceBetsResponse(0xB3D0),

	CasinoGtsAlicePlaceBetsErrorResponse(0xB3D1),

	/**
	 * The cheat entry takes 0xB3D2 on its own, with no response or error next to it; the
	 * save-state triple goes on from 0xB3D3.
	 */
	CasinoGtsCheatRequest(0xB3D2),

	CasinoGtsSaveStateRequest(0xB3D3),

	CasinoGtsSaveStateResponse(0xB3D4),

	CasinoGtsSaveStateErrorResponse(0xB3D5),

	CasinoGtsAliceErrorResponse(0xB3D6),
	
	
	/**
	 * 0xB3D7 to 0xB3D9 carry on from 0xB3D6 at CasinoGtsAliceErrorResponse.
	 */
	CasinoGtsConfigRequest(0xB3D7),
	
	CasinoGtsConfigResponse(0xB3D8),
	
	CasinoGtsConfigErrorResponse(0xB3D9),
	
	
	/**
	 * 0xB3DA to 0xB3E2 give the Sopranos entries three triples.
	 */
	CasinoGtsSopranosInitGameRequest(0xB3DA),

	CasinoGtsSopranosInitGameResponse(0xB3DB),

	CasinoGtsSopranosInitGameErrorResponse(0xB3DC),

	CasinoGtsSopranosPlaceBetsRequest(0xB3DD),

	CasinoGtsSopranosPlaceBetsResponse(0xB3DE),

	CasinoGtsSopranosPlaceBetsErrorResponse(0xB3DF),

	CasinoGtsSopranosBonusActionRequest(0xB3E0),

	CasinoGtsSopranosBonusActionResponse(0xB3E1),

	CasinoGtsSopranosBonusActionErrorResponse(0xB3E2),


	/**
	 * 0xB3E3 to 0xB3EB cover the balance, fun-balance and reels triples, the last of which ends
	 * one below 0xB3EC, where the IceRun values start.
	 */
	CasinoGtsCustomerBalanceRequest(0xB3E3),
	
	CasinoGtsCustomerBalanceResponse(0xB3E4),
	
	CasinoGtsCustomerBalanceErrorResponse(0xB3E5),
	
	
	CasinoGtsCustomerFunBalanceRequest(0xB3E6),

	CasinoGtsCustomerFunBalanceResponse(0xB3E7),

	CasinoGtsCustomerFunBalanceErrorResponse(0xB3E8),

	
	CasinoGtsLoadReelsRequest(0xB3E9),
	
	CasinoGtsLoadReelsResponse(0xB3EA),
	
	CasinoGtsLoadReelsErrorResponse(0xB3EB),


	// Common
	CasinoGtsCommonOpenGameRequest(0xB40A),

	/**
	 * The value before this one is 0xB40A, so 0xB40B is skipped; the same happens after 0xB419 and
	 * after 0xB41C below, where 0xB41A and 0xB41D are skipped.
	 */
	CasinoGtsCommonOpenGameErrorResponse(0xB40C),

	CasinoGtsCommonLoadWinLinesRequest(0xB40D),

	CasinoGtsCommonLoadWinLinesResponse(0xB40E),

	CasinoGtsCommonLoadWinLinesErrorResponse(0xB40F),

	CasinoGtsCommonLoadOddsRequest(0xB410),

	CasinoGtsCommonLoadOddsResponse(0xB411),

	CasinoGtsCommonLoadOddsErrorResponse(0xB412),

	CasinoGtsCommonCloseGameRequest(0xB413),

	CasinoGtsCommonCloseGameResponse(0xB414),

	CasinoGtsCommonCloseGameErrorResponse(0xB415),

	CasinoGtsCommonPlaceBetsRequest(0xB416),

	CasinoGtsCommonPlaceBetsResponse(0xB417),

	CasinoGtsCommonPlaceBetsErrorResponse(0xB418),

	CasinoGtsCommonLoadResultsRequest(0xB419),

	CasinoGtsCommonLoadResultsErrorResponse(0xB41B),

	CasinoGtsCommonActionRequest(0xB41C),

	CasinoGtsCommonActionErrorResponse(0xB41E),

	CasinoGtsCommonSettleBetsRequest(0xB41F),

	CasinoGtsCommonSettleBetsResponse(0xB420),

	CasinoGtsCommonSettleBetsErrorResponse(0xB421),

	CasinoGtsCommonLoadReelsRequest(0xB422),

	CasinoGtsCommonLoadReelsResponse(0xB423),

	CasinoGtsCommonLoadReelsErrorResponse(0xB424),

	CasinoGtsCommonConfigRequest(0xB425),

	CasinoGtsCommonConfigResponse(0xB426),

	CasinoGtsCommonConfigErrorResponse(0xB427),

	CasinoGtsCommonSaveStateRequest(0xB428),

	CasinoGtsCommonSaveStateResponse(0xB429),

	CasinoGtsCommonSaveStateErrorResponse(0xB42A),
	
	/**
	 * 0xB42B to 0xB42D close the Common range; the entries at 0xB433 and 0xB434 further down are
	 * the next values above it.
	 */
	CasinoGtsCommonStartSpinRequest(0xB42B),
	
	CasinoGtsCommonFinishSpinRequest(0xB42C),

	CasinoGtsCommonInitGameRequest(0xB42D),


	/**
	 * 0xB446 with 0xB447, and 0xB450 with 0xB451 below, are each two-value pairs in which the
	 * load-results name comes first.
	 */
	CasinoGtsPlentyOFortuneLoadResultsResponse(0xB446),
 
	CasinoGtsPlentyOFortuneOpenGameResponse(0xB447),

	CasinoGtsFootballCarnivalLoadResultsResponse(0xB450),

	CasinoGtsFootballCarnivalOpenGameResponse(0xB451),

	// Little Bs

	CasinoGtsOpenGameLittleBritainRequest(0xB45A),

	/**
	 * The LittleBritain values run from 0xB45A to 0xB471 in eight triples: open game, odds, close
	 * game, place bets, results, settle bets, config and save state.
	 */
	CasinoGtsOpenGameLittleBritainResponse(0xB45B),

	CasinoGtsOpenGameLittleBritainErrorResponse(0xB45C),

	CasinoGtsLoadOddsLittleBritainRequest(0xB45D),

	CasinoGtsLoadOddsLittleBritainResponse(0xB45E),

	CasinoGtsLoadOddsLittleBritainErrorResponse(0xB45F),

	CasinoGtsCloseGameLittleBritainRequest(0xB460),

	CasinoGtsCloseGameLittleBritainResponse(0xB461),

	CasinoGtsCloseGameLittleBritainErrorResponse(0xB462),
 
	CasinoGtsPlaceBetsLittleBritainRequest(0xB463),

	CasinoGtsPlaceBetsLittleBritainResponse(0xB464),

	CasinoGtsPlaceBetsLittleBritainErrorResponse(0xB465),

	CasinoGtsLoadResultsLittleBritainRequest(0xB466),

	CasinoGtsLoadResultsLittleBritainResponse(0xB467),

	CasinoGtsLoadResultsLittleBritainErrorResponse(0xB468),

	CasinoGtsSettleBetsLittleBritainRequest(0xB469),

	CasinoGtsSettleBetsLittleBritainResponse(0xB46A),

	CasinoGtsSettleBetsLittleBritainErrorResponse(0xB46B),

	CasinoGtsConfigLittleBritainRequest(0xB46C),

	CasinoGtsConfigLittleBritainResponse(0xB46D),

	CasinoGtsConfigLittleBritainErrorResponse(0xB46E),

	CasinoGtsSaveStateLittleBritainRequest(0xB46F),

	CasinoGtsSaveStateLittleBritainResponse(0xB470),

	CasinoGtsSaveStateLittleBritainErrorResponse(0xB471),


	//Roulette 3D

	CasinoGtsOpenGameRoulette3dRequest(0xB478),

	/**
	 * The Roulette3d values repeat that eight-triple layout from 0xB478 to 0xB48F, with a
	 * composite error entry added at 0xB490; 0xB478 is 0xB45A + 0x1E.
	 */
	CasinoGtsOpenGameRoulette3dResponse(0xB479),

	CasinoGtsOpenGameRoulette3dErrorResponse(0xB47A),

	CasinoGtsLoadOddsRoulette3dRequest(0xB47B),

	CasinoGtsLoadOddsRoulette3dResponse(0xB47C),

	CasinoGtsLoadOddsRoulette3dErrorResponse(0xB47D),

	CasinoGtsCloseGameRoulette3dRequest(0xB47E),

	CasinoGtsCloseGameRoulette3dResponse(0xB47F),

	CasinoGtsCloseGameRoulette3dErrorResponse(0xB480),
 
	CasinoGtsPlaceBetsRoulette3dRequest(0xB481),

	CasinoGtsPlaceBetsRoulette3dResponse(0xB482),

	CasinoGtsPlaceBetsRoulette3dErrorResponse(0xB483),

	CasinoGtsLoadResultsRoulette3dRequest(0xB484),

	CasinoGtsLoadResultsRoulette3dResponse(0xB485),

	CasinoGtsLoadResultsRoulette3dErrorResponse(0xB486),

	CasinoGtsSettleBetsRoulette3dRequest(0xB487),

	CasinoGtsSettleBetsRoulette3dResponse(0xB488),

	CasinoGtsSettleBetsRoulette3dErrorResponse(0xB489),

	CasinoGtsConfigRoulette3dRequest(0xB48A),

	CasinoGtsConfigRoulette3dResponse(0xB48B),

	CasinoGtsConfigRoulette3dErrorResponse(0xB48C),

	CasinoGtsSaveStateRoulette3dRequest(0xB48D),

	CasinoGtsSaveStateRoulette3dResponse(0xB48E),

	CasinoGtsSaveStateRoulette3dErrorResponse(0xB48F),

	CasinoGtsCompositeRoulette3dErrorResponse(0xB490),



	/**
	 * 0xB496 is 0xB478 + 0x1E, while the open-game entry next to it takes 0xB433, just above
	 * 0xB42D, the last Common value.
	 */
	CasinoGtsSambaBrazilLoadResultsResponse(0xB496),
 
	CasinoGtsSambaBrazilOpenGameResponse(0xB433),

	/**
	 * 0xB434 sits one above the previous entry's 0xB433, not near any other jackpot entry's value.
	 */
	CasinoUpdateJackpotResponse(0xB434),


	/**
	 * 0xB4A0 to 0xB4A9 rise by one, then the init entry jumps to 0xB4AC; the skipped 0xB4AA and
	 * 0xB4AB belong to the WackyWaters entries declared after the common-code entries.
	 */
	CasinoGtsLifeOfBrianLoadResultsRequest(0xB4A0),

	CasinoGtsLifeOfBrianLoadResultsResponse(0xB4A1),
 
	CasinoGtsLifeOfBrianOpenGameResponse(0xB4A2),

	CasinoGtsLifeOfBrianDisplayJackpotRequest(0xB4A3),

	CasinoGtsLifeOfBrianDisplayJackpotResponse(0xB4A4),

	CasinoGtsLifeOfBrianDisplayJackpotErrorResponse(0xB4A5),

	CasinoGtsLifeOfBrianLoadOddsResponse(0xB4A6),

	CasinoGtsLifeOfBrianPlaceBetRequest(0xB4A7),

	CasinoGtsLifeOfBrianPlaceBetResponse(0xB4A8),

	CasinoGtsLifeOfBrianSettleBetsResponse(0xB4A9),

	CasinoGtsLifeOfBrianInitGameResponse(0xB4AC),

	
	//Common Code
	CasinoCommonRequest(0xC350),

	/**
	 * 0xC350 to 0xC352 are the only values in the enum that start with 0xC3; 0xC350 is 50000 in
	 * decimal.
	 */
	CasinoCommonNotification(0xC351),

	CasinoProxyModeRequest(0xC352),



	/**
	 * These two values fall into the space left between the last two LifeOfBrian entries above.
	 */
	CasinoGtsWackyWatersLoadResultsResponse(0xB4AA),
 
	CasinoGtsWackyWatersOpenGameResponse(0xB4AB),



	/**
	 * The WildGambler values use the eight-triple layout from 0xB4B4 to 0xB4CB; 0xB4B4 is 0xB496 +
	 * 0x1E, continuing that spacing.
	 */
	CasinoGtsOpenGameWildGamblerRequest(0xB4B4),

	CasinoGtsOpenGameWildGamblerResponse(0xB4B5),

	CasinoGtsOpenGameWildGamblerErrorResponse(0xB4B6),

	CasinoGtsLoadOddsWildGamblerRequest(0xB4B7),

	CasinoGtsLoadOddsWildGamblerResponse(0xB4B8),

	CasinoGtsLoadOddsWildGamblerErrorResponse(0xB4B9),

	CasinoGtsCloseGameWildGamblerRequest(0xB4BA),

	CasinoGtsCloseGameWildGamblerResponse(0xB4BB),

	CasinoGtsCloseGameWildGamblerErrorResponse(0xB4BC),
 
	CasinoGtsPlaceBetsWildGamblerRequest(0xB4BD),

	CasinoGtsPlaceBetsWildGamblerResponse(0xB4BE),

	CasinoGtsPlaceBetsWildGamblerErrorResponse(0xB4BF),

	CasinoGtsLoadResultsWildGamblerRequest(0xB4C0),

	CasinoGtsLoadResultsWildGamblerResponse(0xB4C1),

	CasinoGtsLoadResultsWildGamblerErrorResponse(0xB4C2),

	CasinoGtsSettleBetsWildGamblerRequest(0xB4C3),

	CasinoGtsSettleBetsWildGamblerResponse(0xB4C4),

	CasinoGtsSettleBetsWildGamblerErrorResponse(0xB4C5),

	CasinoGtsConfigWildGamblerRequest(0xB4C6),

	CasinoGtsConfigWildGamblerResponse(0xB4C7),

	CasinoGtsConfigWildGamblerErrorResponse(0xB4C8),

	CasinoGtsSaveStateWildGamblerRequest(0xB4C9),

	CasinoGtsSaveStateWildGamblerResponse(0xB4CA),

	CasinoGtsSaveStateWildGamblerErrorResponse(0xB4CB),



	/**
	 * The HotGems values use the same layout from 0xB4D2, which is 0xB4B4 + 0x1E, and add a
	 * composite error entry at 0xB4EA.
	 */
	CasinoGtsOpenGameHotGemsRequest(0xB4D2),

	CasinoGtsOpenGameHotGemsResponse(0xB4D3),

	CasinoGtsOpenGameHotGemsErrorResponse(0xB4D4),

	CasinoGtsLoadOddsHotGemsRequest(0xB4D5),

	CasinoGtsLoadOddsHotGemsResponse(0xB4D6),

	CasinoGtsLoadOddsHotGemsErrorResponse(0xB4D7),

	CasinoGtsCloseGameHotGemsRequest(0xB4D8),

	CasinoGtsCloseGameHotGemsResponse(0xB4D9),

	CasinoGtsCloseGameHotGemsErrorResponse(0xB4DA),
 
	CasinoGtsPlaceBetsHotGemsRequest(0xB4DB),

	CasinoGtsPlaceBetsHotGemsResponse(0xB4DC),

	CasinoGtsPlaceBetsHotGemsErrorResponse(0xB4DD),

	CasinoGtsLoadResultsHotGemsRequest(0xB4DE),

	CasinoGtsLoadResultsHotGemsResponse(0xB4DF),

	CasinoGtsLoadResultsHotGemsErrorResponse(0xB4E0),

	CasinoGtsSettleBetsHotGemsRequest(0xB4E1),

	CasinoGtsSettleBetsHotGemsResponse(0xB4E2),

	CasinoGtsSettleBetsHotGemsErrorResponse(0xB4E3),

	CasinoGtsConfigHotGemsRequest(0xB4E4),

	CasinoGtsConfigHotGemsResponse(0xB4E5),

	CasinoGtsConfigHotGemsErrorResponse(0xB4E6),

	CasinoGtsSaveStateHotGemsRequest(0xB4E7),

	CasinoGtsSaveStateHotGemsResponse(0xB4E8),

	CasinoGtsSaveStateHotGemsErrorResponse(0xB4E9),

	CasinoGtsCompositeHotGemsErrorResponse(0xB4EA),


	/**
	 * 0xB5AE to 0xB5B0 come right after 0xB5A4, held by CasinoRequest near the top, with the
	 * values in between skipped.
	 */
	CasinoGtsJakyllAndHydeOpenGameResponse(0xB5AE),

	CasinoGtsJakyllAndHydeLoadResultsResponse(0xB5AF),
 
	CasinoGtsJakyllAndHydeSettleBetsResponse(0xB5B0),


	/**
	 * 0xB4F0 is 0xB4D2 + 0x1E; from here the first values step by 0xA: 0xB4F0, 0xB4FA, 0xB504,
	 * 0xB50E, 0xB518.
	 */
	CasinoElektraBonusRequest(0xB4F0),
	
	CasinoElektraBonusResponse(0xB4F1),
	
	CasinoElektraClientStateNotification(0xB4F2),

	CasinoGreatestOdysseyBonusRequest(0xB4FA),

	CasinoGreatestOdysseyBonusResponce(0xB4FB),

	CasinoGreatestOdysseyClientStateNotification(0xB4FC),

	CasinoCatQueenClientStateNotification(0xB504),
	
	CasinoCatQueenFreeSpinsRequest(0xB505),

	CasinoMagicStacksClientStateNotification(0xB50E),
	
	CasinoMagicStacksSpinResponse(0xB50F),

	CasinoEsmeraldaClientStateNotification(0xB518),

	/**
	 * The Rocky values go from 0xB544 to 0xB546, skipping 0xB545, which
	 * CasinoWildSpiritClientStateNotification holds much further down.
	 */
	CasinoRockyClientStateNotification(0xB540),

	CasinoRockyStartBonusRequest(0xB541),

	CasinoRockyStartBonusResponse(0xB542),

	CasinoRockyStartBonusErrorResponse(0xB543),

	CasinoRockyBonusRequest(0xB544),

	CasinoRockyInitFreeSpinsRequest(0xB546),

	/**
	 * 0xB55E to 0xB562 rise by one; the constants starting CasinoThor, declared far below, hold
	 * 0xB563 to 0xB566 and so continue this run.
	 */
	CasinoForestOfWondersClientStateNotification(0xB55E),
	
	CasinoForestOfWondersBonusRequest(0xB55F),

	CasinoForestOfWondersBonusResponse(0xB560),

	CasinoForestOfWondersScattersRequest(0xB561),

	CasinoForestOfWondersScattersResponse(0xB562),

	CasinoXmen50LinesClientStateNotification(0xB568),

	/**
	 * 0xB54A to 0xB54C are declared after 0xB568 but sit numerically between the Rocky and
	 * OceanPrincess values.
	 */
	CasinoFootballRulesClientStateNotification(0xB54A),

	CasinoFootballRulesBonusRequest(0xB54B),

	CasinoFootballRulesBonusResponse(0xB54C),

	CasinoFunkyFruitsFarmClientStateNotification(0xB57C),
	
	CasinoFunkyFruitsFarmBonusRequest(0xB57D),
	
	CasinoFunkyFruitsFarmBonusResponse(0xB57E),
	
	CasinoFunkyFruitsFarmBonusErrorResponse(0xB57F),

	/**
	 * The value goes from 0xB554 on this entry to 0xB556 on the next, skipping 0xB555.
	 */
	CasinoOceanPrincessClientStateNotification(0xB554),

	CasinoOceanPrincessHoldRequest(0xB556),

	CasinoOceanPrincessHoldResponse(0xB557),

	CasinoDonQuixoteClientStateNotification(0xB608),

	/**
	 * Each of these short GTS groups holds a few values in its own range, declared in no numeric
	 * order: 0xB59A, 0xB84C, then 0xB856.
	 */
	CasinoGtsbtgOpenGameResponse(0xB59A),

	CasinoGtsbtgLoadResultsResponse(0xB59B),

	CasinoGtsatqOpenGameResponse(0xB84C),

	CasinoGtsatqLoadResultsResponse(0xB84D),

	/**
	 * 0xB856 to 0xB859 give this group open, results, start-spin and finish-spin responses in a
	 * row.
	 */
	CasinoGts51OpenGameResponse(0xB856),

	CasinoGts51LoadResultsResponse(0xB857),

	CasinoGts51StartSpinResponse(0xB858),

	CasinoGts51FinishSpinResponse(0xB859),

	/**
	 * 0xB5F4 to 0xB5FC rise by one across nine entries, with the spin requests coming between the
	 * reels response and the spin responses.
	 */
	CasinoAshsbdOpenGameResponse(0xB5F4),

	CasinoAshsbdLoadResultsResponse(0xB5F5),

	CasinoAshsbdLoadReelsResponse(0xB5F6),

	CasinoAshsbdStartSpinRequest(0xB5F7),

	CasinoAshsbdFinishSpinRequest(0xB5F8),

	CasinoAshsbdStartSpinResponse(0xB5F9),

	CasinoAshsbdFinishSpinResponse(0xB5FA),

	CasinoAshsbdStartSpinErrorResponse(0xB5FB),

	CasinoAshsbdFinishSpinErrorResponse(0xB5FC),



	/**
	 * The first seven values, 0xB61C to 0xB622, follow a layout repeated by several Ash groups
	 * below: place-bets and load-results requests, then open, place, results, settle and odds
	 * responses; the spin entries go on from 0xB623 to 0xB627.
	 */
	CasinoAshwgaaPlaceBetsRequest(0xB61C),

	CasinoAshwgaaLoadResultsRequest(0xB61D),

	CasinoAshwgaaOpenGameResponse(0xB61E),

	CasinoAshwgaaPlaceBetsResponse(0xB61F),

	CasinoAshwgaaLoadResultsResponse(0xB620),

	CasinoAshwgaaSettleBetsResponse(0xB621),

	CasinoAshwgaaLoadOddsResponse(0xB622),

	CasinoAshwgaaStartSpinRequest(0xB623),

	CasinoAshwgaaFreeSpinRequest(0xB624),

	CasinoAshwgaaFinishSpinRequest(0xB625),

	CasinoAshwgaaStartSpinResponse(0xB626),

	CasinoAshwgaaFinishSpinResponse(0xB627),


	/**
	 * 0xB586 and 0xB587 are also the values of CasinoGtscnbLoadResultsResponse and
	 * CasinoGtscnbOpenGameResponse declared further down. Java accepts repeated constructor
	 * arguments, so getId returns the same Integer value for two constants, and any lookup from id
	 * to constant built over values() finds two matches for each of these values.
	 */
	CasinoGtsBenchwarmerLoadResultsResponse(0xB586),
 
	CasinoGtsBenchwarmerOpenGameResponse(0xB587),

	CasinoGtsBenchwarmerActionResponse(0xB588),
	
	/**
	 * 0xB572 to 0xB577 rise by one; the two error names here sit at 0xB575 and 0xB576, not at the
	 * end of the group.
	 */
	CasinoBonusBearsBonusRequest(0xB572),

	CasinoBonusBearsBonusResponse(0xB573),

	CasinoBonusBearsTreeRequest(0xB574),

	CasinoBonusBearsTreeError(0xB575),

	CasinoBonusBearsBonusError(0xB576),

	CasinoBonusBearsClientStateNotification(0xB577),


	/**
	 * The AmazonWild values use the eight-triple layout from 0xB5C2 to 0xB5D9, then add the
	 * composite error at 0xB5DA and the init entry at 0xB5DB.
	 */
	CasinoGtsOpenGameAmazonWildRequest(0xB5C2),

	CasinoGtsOpenGameAmazonWildResponse(0xB5C3),

	CasinoGtsOpenGameAmazonWildErrorResponse(0xB5C4),

	CasinoGtsLoadOddsAmazonWildRequest(0xB5C5),

	CasinoGtsLoadOddsAmazonWildResponse(0xB5C6),

	CasinoGtsLoadOddsAmazonWildErrorResponse(0xB5C7),

	CasinoGtsCloseGameAmazonWildRequest(0xB5C8),

	CasinoGtsCloseGameAmazonWildResponse(0xB5C9),

	CasinoGtsCloseGameAmazonWildErrorResponse(0xB5CA),
 
	CasinoGtsPlaceBetsAmazonWildRequest(0xB5CB),

	CasinoGtsPlaceBetsAmazonWildResponse(0xB5CC),

	CasinoGtsPlaceBetsAmazonWildErrorResponse(0xB5CD),

	CasinoGtsLoadResultsAmazonWildRequest(0xB5CE),

	CasinoGtsLoadResultsAmazonWildResponse(0xB5CF),

	CasinoGtsLoadResultsAmazonWildErrorResponse(0xB5D0),

	CasinoGtsSettleBetsAmazonWildRequest(0xB5D1),

	CasinoGtsSettleBetsAmazonWildResponse(0xB5D2),

	CasinoGtsSettleBetsAmazonWildErrorResponse(0xB5D3),

	CasinoGtsConfigAmazonWildRequest(0xB5D4),

	CasinoGtsConfigAmazonWildResponse(0xB5D5),

	CasinoGtsConfigAmazonWildErrorResponse(0xB5D6),

	CasinoGtsSaveStateAmazonWildRequest(0xB5D7),

	CasinoGtsSaveStateAmazonWildResponse(0xB5D8),

	CasinoGtsSaveStateAmazonWildErrorResponse(0xB5D9),

	CasinoGtsCompositeAmazonWildErrorResponse(0xB5DA),

	CasinoGtsInitGameAmazonWildResponse(0xB5DB),


	/**
	 * The CherryLove values start at 0xB681, not a round step, and rise by one to 0xB687, with
	 * both error names last.
	 */
	CasinoCherryLoveBonusRequest(0xB681),

	CasinoCherryLoveBonusResponse(0xB682),

	CasinoCherryLoveDoubleUpRedBlackRequest(0xB683),

	CasinoCherryLoveDoubleUpRedBlackResponse(0xB684),

	CasinoCherryLoveClientStateNotification(0xB685),

	CasinoCherryLoveBonusErrorResponse(0xB686),

	CasinoCherryLoveDoubleUpRedBlackErrorResponse(0xB687),

	/**
	 * In this pair the load-results name takes the lower value, 0xB658, and the open-game name
	 * 0xB659.
	 */
	CasinoGtsmrlnLoadResultsResponse(0xB658),

	CasinoGtsmrlnOpenGameResponse(0xB659),

	CasinoWSFFRClientStateNotification(0xB694),
	
	CasinoWSFFRBonusRequest(0xB695),
	
	CasinoWSFFRBonusResponse(0xB696),
	
	CasinoGoldenGamesClientStateNotification(0xB66C),
 
	CasinoGtsSultansGoldLoadResultsResponse(0xB6A8),

	CasinoGtsSultansGoldOpenGameResponse(0xB6A9),
	
	/**
	 * The Art values are not in declaration order: the error entry, declared third, holds 0xB6C1,
	 * above the free-spins and client-state entries at 0xB6BE to 0xB6C0.
	 */
	CasinoArtBonusRequest(0xB6BC),
	
	CasinoArtBonusResponse(0xB6BD),
	
	CasinoArtBonusError(0xB6C1),
	
	CasinoArtFreeSpinsRequest(0xB6BE),

	CasinoArtFreeSpinsResponse(0xB6BF),
	
	CasinoArtClientStateNotification(0xB6C0),

	/**
	 * The TennisStars error entry is declared third with 0xB6FC, while the two entries after it
	 * take 0xB6FA and 0xB6FB.
	 */
	CasinoTennisStarsBonusRequest(0xB6F8),
	
	CasinoTennisStarsBonusResponse(0xB6F9),
	
	CasinoTennisStarsBonusErrorResponse(0xB6FC),

	CasinoTennisStarsClientStateNotification(0xB6FA),
	
	CasinoTennisStarsClick2StartRequest(0xB6FB),
	
	/**
	 * Same seven-value layout as the Ashwgaa group: 0xB70C for place bets, 0xB70D for load
	 * results, then responses up to 0xB712 for odds.
	 */
	CasinoAshwwmPlaceBetsRequest(0xB70C),

	CasinoAshwwmLoadResultsRequest(0xB70D),

	CasinoAshwwmOpenGameResponse(0xB70E),

	CasinoAshwwmPlaceBetsResponse(0xB70F),

	CasinoAshwwmLoadResultsResponse(0xB710),

	CasinoAshwwmSettleBetsResponse(0xB711),

	CasinoAshwwmLoadOddsResponse(0xB712),

	/**
	 * 0xB720 to 0xB724 give this group a jackpot request and response, then the open, results and
	 * settle responses.
	 */
	CasinoAshcplDisplayJackpotRequest(0xB720),

	CasinoAshcplDisplayJackpotResponse(0xB721),
 
	CasinoAshcplOpenGameResponse(0xB722),
 
	CasinoAshcplLoadResultsResponse(0xB723),

	CasinoAshcplSettleBetsResponse(0xB724),

	/**
	 * The Ashfmf values repeat the seven-value layout from 0xB734 to 0xB73A, and the Ashfta values
	 * after them do the same from 0xB75C to 0xB762.
	 */
	CasinoAshfmfPlaceBetsRequest(0xB734),

	CasinoAshfmfLoadResultsRequest(0xB735),

	CasinoAshfmfOpenGameResponse(0xB736),

	CasinoAshfmfPlaceBetsResponse(0xB737),

	CasinoAshfmfLoadResultsResponse(0xB738),

	CasinoAshfmfSettleBetsResponse(0xB739),

	CasinoAshfmfLoadOddsResponse(0xB73A),

	CasinoAshftaPlaceBetsRequest(0xB75C),

	CasinoAshftaLoadResultsRequest(0xB75D),

	CasinoAshftaOpenGameResponse(0xB75E),

	CasinoAshftaPlaceBetsResponse(0xB75F),

	CasinoAshftaLoadResultsResponse(0xB760),

	CasinoAshftaSettleBetsResponse(0xB761),

	CasinoAshftaLoadOddsResponse(0xB762),

	/**
	 * 0xB798 to 0xB79E hold two request, response, error triples and a client-state entry; 0xB7A2,
	 * held by CasinoSetIpAddressRequest near the top, is the next value used above them.
	 */
	CasinoAztecaBonusRequest(0xB798),
	
	CasinoAztecaBonusResponse(0xB799),
	
	CasinoAztecaBonusError(0xB79A),
	
	CasinoAztecaInitFreeSpinsRequest(0xB79B),
	
	CasinoAztecaInitFreeSpinsResponse(0xB79C),
	
	CasinoAztecaInitFreeSpinsError(0xB79D),

	CasinoAztecaClientStateNotification(0xB79E),

	/**
	 * 0xB6D0 to 0xB6D4 run straight on into the Ashhotj entries that follow, which fill 0xB6D5 to
	 * 0xB6DC, so the two prefixes share one unbroken range.
	 */
	CasinoGtsHeartOfTheJungleOpenGameResponse(0xB6D0),

	CasinoGtsHeartOfTheJunglePlaceBetResponse(0xB6D1),

	CasinoGtsHeartOfTheJungleLoadResultsRequest(0xB6D2),

	CasinoGtsHeartOfTheJungleLoadResultsResponse(0xB6D3),

	CasinoGtsHeartOfTheJungleLoadOddsResponse(0xB6D4),

	CasinoAshhotjStartSpinRequest(0xB6D5),

	CasinoAshhotjFinishSpinRequest(0xB6D6),

	CasinoAshhotjStartSpinResponse(0xB6D7),

	CasinoAshhotjFinishSpinResponse(0xB6D8),

	CasinoAshhotjStartSpinErrorResponse(0xB6D9),

	CasinoAshhotjFinishSpinErrorResponse(0xB6DA),

	CasinoAshhotjPlaceBetsRequest(0xB6DB),

	CasinoAshhotjFreeSpinRequest(0xB6DC),

	/**
	 * 0xB766 stands alone, four above 0xB762, the last value of the Ashfta group.
	 */
	CasinoThtClientStateNotification(0xB766),

	/**
	 * Another seven-value layout from 0xB874 to 0xB87A; the two spin responses for this prefix,
	 * declared much later, hold 0xB87B and 0xB87C and so extend this run.
	 */
	CasinoAshglssPlaceBetsRequest(0xB874),

	CasinoAshglssLoadResultsRequest(0xB875),

	CasinoAshglssOpenGameResponse(0xB876),

	CasinoAshglssPlaceBetsResponse(0xB877),

	CasinoAshglssLoadResultsResponse(0xB878),

	CasinoAshglssSettleBetsResponse(0xB879),

	CasinoAshglssLoadOddsResponse(0xB87A),
	
	/**
	 * Here the finish-spin response takes the lowest value, 0xB9FA, and the open-game response the
	 * highest, 0xB9FC, the reverse of the usual open-first order.
	 */
	CasinoAshaceFinishSpinResponse(0xB9FA),

	CasinoAshaceStartSpinResponse(0xB9FB),

	CasinoAshaceOpenGameResponse(0xB9FC),

	/**
	 * 0xBA31 to 0xBA35 are followed directly by the Gtstpm values 0xBA36 to 0xBA39 declared a few
	 * groups below.
	 */
	CasinoAshndmFinishSpinResponse(0xBA31),

	CasinoAshndmStartSpinResponse(0xBA32),

	CasinoAshndmOpenGameResponse(0xBA33),

	CasinoAshndmLoadResultsResponse(0xBA34),

	CasinoAshndmInitGameResponse(0xBA35),

	/**
	 * 0xBBE4 to 0xBBE8 hold five spin, open, results and init responses; the Ashsak group below
	 * repeats the same order from 0xBC02.
	 */
	CasinoAshspiFinishSpinResponse(0xBBE4),

	CasinoAshspiStartSpinResponse(0xBBE5),
	
	CasinoAshspiOpenGameResponse(0xBBE6),
	
	CasinoAshspiLoadResultsResponse(0xBBE7),
	
	CasinoAshspiInitGameResponse(0xBBE8),

	CasinoAshsakFinishSpinResponse(0xBC02),

	CasinoAshsakStartSpinResponse(0xBC03),
	
	CasinoAshsakOpenGameResponse(0xBC04),
	
	CasinoAshsakLoadResultsResponse(0xBC05),
	
	CasinoAshsakInitGameResponse(0xBC06),

	/**
	 * 0xBC07 is one above 0xBC06, the last Ashsak value, although the prefix differs.
	 */
	CasinoGemqClientStateNotification(0xBC07),
	
	CasinoFkmjClientStateNotification(0xBC2A),
	
	CasinoTrpmnkClientStateNotification(0xBC34),
	
	CasinoTrpmnkSpinResponse(0xBC35),
	
	CasinoTrpmnkReSpinResponse(0xBC36),
	
	CasinoGtstpmFinishSpinResponse(0xBA36),

	CasinoGtstpmStartSpinResponse(0xBA37),
	
	CasinoGtstpmOpenGameResponse(0xBA38),
	
	CasinoGtstpmLoadResultsResponse(0xBA39),
	
	/**
	 * The Grel error entry comes first with the lowest value, 0xBA40, ahead of the request at
	 * 0xBA42 and the response at 0xBA43.
	 */
	CasinoGrelClientStateNotification(0xBA40),

	CasinoGrelPickError(0xBA41),

	CasinoGrelPickRequest(0xBA42),

	CasinoGrelPickResponse(0xBA43),

	CasinoGhtClientStateNotification(0xBA45),
	
	CasinoGhtBonusWonRequest(0xBA46),
	
	CasinoGhtBonusStartedRequest(0xBA47),
	
	/**
	 * 0xBAA4 to 0xBAA9 rise by one over the Zeus and Slion entries; 0xBAA2, the last Mfrt value
	 * declared much later, is just below them.
	 */
	CasinoZeusClientStateNotification(0xBAA4),
	
	CasinoZeusBonusWonRequest(0xBAA5),
	
	CasinoZeusBonusStartedRequest(0xBAA6),

	CasinoSlionClientStateNotification(0xBAA7),
	
	CasinoSlionSpinResponse(0xBAA8),
	
	CasinoSlionJackpotFinishRequest(0xBAA9),

	/**
	 * 0xBA4A to 0xBA50 rise by one with the error names first, and 0xBA51 on the Bs entry
	 * continues the run.
	 */
	CasinoQopBonusError(0xBA4A),
	
	CasinoQopBonusRequest(0xBA4B),

	CasinoQopBonusResponse(0xBA4C),
	
	CasinoQopClientStateNotification(0xBA4D),
	
	CasinoQopJpSetCoinError(0xBA4E),
	
	CasinoQopJPSetCoinRequest(0xBA4F),
	
	CasinoQopJPSetCoinResponse(0xBA50),
	
	CasinoBsClientStateNotification(0xBA51),

	/**
	 * 0xB784 to 0xB78A rise by one across seven Ttwfs entries.
	 */
	CasinoTtwfsClick2StartRequest(0xB784),

	CasinoTtwfsBonusRequest(0xB785),

	CasinoTtwfsBonusResponse(0xB786),

	CasinoTtwfsBonusErrorResponse(0xB787),

	CasinoTtwfsFreeGamesXWildRequest(0xB788),

	CasinoTtwfsClientStateNotification(0xB789),

	CasinoTtwfsShufflePlayersRequest(0xB78A),

	/**
	 * 0xB7AC to 0xB7B7 rise by one across twelve Ttc entries, with the single error entry last.
	 */
	CasinoTtcGetSelectedCelebsRequest(0xB7AC),
	
	CasinoTtcGetSelectedCelebsResponse(0xB7AD),
	
	CasinoTtcSetSelectedCelebsRequest(0xB7AE),
	
	CasinoTtcStartFreeSpinsRequest(0xB7AF),
	
	CasinoTtcPickFreeSpinsExtraWildRequest(0xB7B0),
	
	CasinoTtcStartBonusRequest(0xB7B1),
	
	CasinoTtcShuffleCelebsRequest(0xB7B2),
	
	CasinoTtcPickCelebRequest(0xB7B3),
	
	CasinoTtcPickCelebResponse(0xB7B4),
	
	CasinoTtcFinishBonusResponse(0xB7B5),
	
	CasinoTtcClientStateNotification(0xB7B6),
	
	CasinoTtcErrorResponse(0xB7B7),

	/**
	 * 0xBACC to 0xBAD0 rise by one; the arrows response, declared last, takes the highest value.
	 */
	CasinoCsjpArrowsPickRequest(0xBACC),

	CasinoCsjpClientStateNotification(0xBACD),

	CasinoCsjpRepeaterBonusRequest(0xBACE),

	CasinoCsjpRepeaterBonusResponse(0xBACF),
	
	CasinoCsjpArrowsBonusResponse(0xBAD0),

	CasinoDolphinsReefClientStateNotification(0xB536),

	/**
	 * 0xB644 to 0xB647 rise by one, and the Flst values after them start at 0xB649, skipping
	 * 0xB648.
	 */
	CasinoAshtbxOpenGameResponse(0xB644),

	CasinoAshtbxLoadResultsResponse(0xB645),

	CasinoAshtbxStartSpinResponse(0xB646),

	CasinoAshtbxFinishSpinResponse(0xB647),

	CasinoFlstClientStateNotification(0xB649),

	CasinoFlstFreeSpinResponse(0xB64A),
	
	CasinoFlstPickBonusError(0xB64B),
	
	CasinoFlstPickBonusRequest(0xB64C),
	
	CasinoFlstPickBonusResponse(0xB64D),

	CasinoFlstPickFreespinsRequest(0xB64E),
	
	CasinoFlstPickFreespinsResponse(0xB64F),
	
	CasinoFlstSpinResponse(0xB650),
	
	CasinoFlstStartBonusError(0xB651),

	CasinoFlstStartBonusRequest(0xB652),

	CasinoFlstStartBonusResponse(0xB653),

	/**
	 * 0xB748 to 0xB74B give a jackpot pair, then the open-game and load-results responses.
	 */
	CasinoAshadvDisplayJackpotRequest(0xB748),

	CasinoAshadvDisplayJackpotResponse(0xB749),
 
	CasinoAshadvOpenGameResponse(0xB74A),

	CasinoAshadvLoadResultsResponse(0xB74B),

	/**
	 * These two values repeat 0xB586 and 0xB587, which CasinoGtsBenchwarmerLoadResultsResponse and
	 * CasinoGtsBenchwarmerOpenGameResponse also hold, in the same load-then-open order.
	 */
	CasinoGtscnbLoadResultsResponse(0xB586),

	CasinoGtscnbOpenGameResponse(0xB587),


	/**
	 * 0xB770 to 0xB776 rise by one across seven FRTF entries, the jackpot triple sitting between
	 * the client-state entry and the free-spin response.
	 */
	CasinoFRTFClientStateNotification(0xB770),

	CasinoFRTFJackpotRequest(0xB771),
	
	CasinoFRTFJackpotResponse(0xB772),
	
	CasinoFRTFJackpotErrorResponse(0xB773),
	
	CasinoFRTFFreeSpinResponse(0xB774),
	
	CasinoFRTFPickBonusResponse(0xB775),
	
	CasinoFRTFStartBonusRequest(0xB776),
	

	/**
	 * 0xB810 to 0xB817 rise by one, giving play and gamble a request, response, error triple each,
	 * with a collect request between them at 0xB813.
	 */
	CasinoPbroPlayRequest(0xB810),

	CasinoPbroPlayResponse(0xB811),

	CasinoPbroPlayError(0xB812),

	CasinoPbroCollectRequest(0xB813),
	
	CasinoPbroGambleRequest(0xB814),
	
	CasinoPbroGambleResponse(0xB815),
	
	CasinoPbroGambleError(0xB816),

	CasinoPbroClientStateNotification(0xB817),

	/**
	 * These two single values, 0xB6DF and 0xB545, each sit next to ranges held elsewhere: 0xB6DC
	 * at CasinoAshhotjFreeSpinRequest, and the gap between 0xB544 and 0xB546 in the Rocky values.
	 */
	CasinoPhotClientStateNotification(0xB6DF),

	CasinoWildSpiritClientStateNotification(0xB545),

	/**
	 * 0xB824 to 0xB826 and 0xB671 to 0xB673 for the Baywatch entries below share one layout: open
	 * game, load results, action.
	 */
	CasinoGtscblOpenGameResponse(0xB824),

	CasinoGtscblLoadResultsResponse(0xB825),

	CasinoGtscblActionResponse(0xB826),

	CasinoGtsBaywatchOpenGameResponse(0xB671),

	CasinoGtsBaywatchLoadResultsResponse(0xB672),

	CasinoGtsBaywatchActionResponse(0xB673),

	/**
	 * 0xBBAD and 0xBBAE are followed by 0xBBAF on the wait entry, so three prefixes share one run.
	 */
	CasinoGtsdgkOpenGameResponse(0xBBAD),
	
	CasinoGtsdgkLoadResultsResponse(0xBBAE),

	CasinoWaitClientStateNotification(0xBBAF),


	/**
	 * 0xB7E8 to 0xB7ED rise by one across six Cam entries.
	 */
	CasinoCamClick2StartRequest(0xB7E8),

	CasinoCamClick2EndRequest(0xB7E9),

	CasinoCamPickRequest(0xB7EA),

	CasinoCamBonusResponse(0xB7EB),

	CasinoCamBonusErrorResponse(0xB7EC),

	CasinoCamClientStateNotification(0xB7ED),

	/**
	 * 0xB5E0 to 0xB5E4 come after 0xB5DB, the AmazonWild init value, skipping 0xB5DC to 0xB5DF.
	 */
	CasinoGtsWinningsOfOzOpenGameResponse(0xB5E0),

	CasinoGtsWinningsOfOzLoadOddsResponse(0xB5E1),

	CasinoGtsWinningsOfOzPlaceBetsResponse(0xB5E2),

	CasinoGtsWinningsOfOzLoadResultsResponse(0xB5E3),

	CasinoGtsWinningsOfOzSettleBetsResponse(0xB5E4),

	/**
	 * The value goes from 0xB8EF to 0xB8F1 on the last entry, skipping 0xB8F0.
	 */
	CasinoGtsswkOpenGameResponse(0xB8EC),

	CasinoGtsswkLoadResultsResponse(0xB8ED),

	CasinoGtsswkActionResponse(0xB8EE),

	CasinoGtsswkStartSpinResponse(0xB8EF),

	CasinoGtsswkFinishSpinResponse(0xB8F1),

	/**
	 * These two continue the earlier Ashglss run from 0xB87A, the odds value.
	 */
	CasinoAshglssStartSpinResponse(0xB87B),

	CasinoAshglssFinishSpinResponse(0xB87C),

	CasinoAshhwtFinishSpinResponse(0xB9B4),

	CasinoAshhwtLoadResultsResponse(0xB9B5),

	CasinoAshhwtOpenGameResponse(0xB9B6),
	
	CasinoAshhwtStartSpinResponse(0xB9B7),
	
	/**
	 * 0xB838 to 0xB83C are followed without a break by the Lwh, Arc, Pyrr, Spr and Frl entries
	 * declared below, up to 0xB84A; 0xB84C and 0xB84D at CasinoGtsatqOpenGameResponse then sit
	 * just past that run, with 0xB84B skipped.
	 */
	CasinoGtsdrdvOpenGameResponse(0xB838),

	CasinoGtsdrdvLoadResultsResponse(0xB839),

	CasinoGtsdrdvActionResponse(0xB83A),

	CasinoGtsdrdvStartSpinResponse(0xB83B),
	
	CasinoGtsdrdvFinishSpinResponse(0xB83C),
	
	/**
	 * 0xB9F0 to 0xB9F6 rise by one, and two request names sit among the responses, at 0xB9F4 and
	 * 0xB9F5.
	 */
	CasinoGtsaodOpenGameResponse(0xB9F0),

	CasinoGtsaodLoadResultsResponse(0xB9F1),

	CasinoGtsaodStartSpinResponse(0xB9F2),
	
	CasinoGtsaodFinishSpinResponse(0xB9F3),
	
	CasinoGtsaodLoadResultsRequest(0xB9F4),

	CasinoGtsaodStartSpinRequest(0xB9F5),

	CasinoGtsaodInitGameResponse(0xB9F6),
	
	/**
	 * 0xBEF0 to 0xBEF3 go request, response, request, response for start and finish spin.
	 */
	CasinoHotGemsStartSpinRequest(0xBEF0),

	CasinoHotGemsStartSpinResponse(0xBEF1),

	CasinoHotGemsFinishSpinRequest(0xBEF2),

	CasinoHotGemsFinishSpinResponse(0xBEF3),
	

	CasinoAshhlgInitGameResponse(0xBBEE),
	
	CasinoAshhlgStartSpinResponse(0xBBEF),
	
	CasinoAshhlgFinishSpinResponse(0xBBF0),
	
	CasinoAshhlgLoadResultsResponse(0xBBF1),

	/**
	 * 0xB83D to 0xB83F continue straight on from 0xB83C at CasinoGtsdrdvFinishSpinResponse.
	 */
	CasinoLwhPlayRequest(0xB83D),
	
	CasinoLwhPlayResponse(0xB83E),

	CasinoLwhPlayError(0xB83F),
	
	CasinoArcClick2StartRequest(0xB840),

	CasinoArcClientStateNotification(0xB841),
	

	CasinoPyrrClientStateNotification(0xB842),

	CasinoSprInitFreeSpinsRequest(0xB843),

	CasinoSprInitFreeSpinsResponse(0xB844),
	
	CasinoSprInitFreeSpinsError(0xB845),

	CasinoSprClientStateNotification(0xB846),
	

	CasinoFrlBonusNotification(0xB847),
	
	CasinoFrlPickBonusRequest(0xB848),
	
	CasinoFrlPickBonusError(0xB849),
	
	CasinoFrlClientStateNotification(0xB84A),
	
	CasinoAshicvOpenGameResponse(0xB8B0),
	
	CasinoAshicvLoadResultsResponse(0xB8B1),
	
	CasinoAshicvStartSpinResponse(0xB8B2),
 
	CasinoAshicvFinishSpinResponse(0xB8B3),
	

	/**
	 * 0xB98C to 0xB992 rise by one; CasinoDialogMessageErorResponse, far below, takes 0xB998, a
	 * little above this range.
	 */
	CasinoAshlclOpenGameResponse(0xB98C),
	
	CasinoAshlclLoadResultsResponse(0xB98D),
	
	CasinoAshlclStartSpinResponse(0xB98E),
 
	CasinoAshlclFinishSpinResponse(0xB98F),
	
	CasinoAshlclDisplayJackpotRequest(0xB990),
	
	CasinoAshlclDisplayJackpotResponse(0xB991),
	
	CasinoAshlclDisplayJackpotErrorResponse(0xB992),

	/**
	 * 0xB9C8 to 0xB9CB rise by one, and the Tlsm values further down start at 0xB9DC.
	 */
	CasinoEmmaClientStateNotification(0xB9C8),
	
	CasinoEmmaDoubleUpRequest(0xB9C9),

	CasinoEmmaDoubleUpResponse(0xB9CA),

	CasinoEmmaDoubleUpErrorResponse(0xB9CB),

	CasinoAshfmnOpenGameResponse(0xB8C4),
	
	CasinoAshfmnLoadResultsResponse(0xB8C5),
 
	CasinoAshfmnStartSpinResponse(0xB8C6),
	
	CasinoAshfmnFinishSpinResponse(0xB8C7),

	/**
	 * 0xB563 to 0xB566 follow 0xB562, the last ForestOfWonders value, declared far above.
	 */
	CasinoThorClientStateNotification(0xB563),

	CasinoThorClick2StartRequest(0xB564),

	CasinoThorBonusNotification(0xB565),

	CasinoThorSelectGameRequest(0xB566),


	/**
	 * The value goes from 0xB861 to 0xB865, skipping 0xB862 to 0xB864.
	 */
	CasinoTopGunClick2StartRequest(0xB860),

	CasinoTopGunMysteryWildResponse(0xB861),

	CasinoTopGunClientStateNotification(0xB865),
	
	/**
	 * 0xB888 to 0xB88F start with an open-game request, a different layout from the seven-value
	 * Ash groups above.
	 */
	CasinoAshbobOpenGameRequest(0xB888),

	CasinoAshbobOpenGameResponse(0xB889),

	CasinoAshbobPlaceBetsRequest(0xB88A),

	CasinoAshbobPlaceBetsResponse(0xB88B),

	CasinoAshbobLoadResultsRequest(0xB88C),

	CasinoAshbobLoadResultsResponse(0xB88D),

	CasinoAshbobSettleBetsResponse(0xB88E),

	CasinoAshbobLoadOddsResponse(0xB88F),
	
	
	CasinoGtsjxbOpenGameResponse(0xB914),
	
	CasinoGtsjxbLoadResultsResponse(0xB915),
	
	CasinoGtsjxbStartSpinResponse(0xB916),
	
	CasinoGtsjxbFinishSpinResponse(0xB917),

	/**
	 * 0xB978 to 0xB97C rise by one, with two request names first.
	 */
	CasinoWhcBonusFreeSpinsRequest(0xB978),

	CasinoWhcBonusMultipliersRequest(0xB979),

	CasinoWhcBonusResponse(0xB97A),

	CasinoWhcBonusErrorResponse(0xB97B),
	
	CasinoWhcClientStateNotification(0xB97C),
	
	/**
	 * 0xB900 to 0xB903 put the spin responses before the open-game response, and the Gts52 pair
	 * after them takes 0xB90A and 0xB90B with load results first.
	 */
	CasinoGtsjeStartSpinResponse(0xB900),
	
	CasinoGtsjeFinishSpinResponse(0xB901),
	
	CasinoGtsjeOpenGameResponse(0xB902),
	
	CasinoGtsjeLoadResultsResponse(0xB903),

	CasinoGts52LoadResultsResponse(0xB90A),

	CasinoGts52OpenGameResponse(0xB90B),


	/**
	 * 0xBB950 is not used; these values run 0xB950 to 0xB957, with the confirm-jackpot request
	 * last.
	 */
	CasinoLndgClientStateNotification(0xB950),
	
	CasinoLndgJPWonResponse(0xB951),
	
	CasinoLndgPickBonusError(0xB952),
	
	CasinoLndgPickBonusRequest(0xB953),
	
	CasinoLndgPickBonusResponse(0xB954),
	
	CasinoLndgReelBonusResponse(0xB955),
	
	CasinoLndgStartBonusRequest(0xB956),

	CasinoLndgConfirmJackpotRequest(0xB957),



	/**
	 * 0xB9BE to 0xB9C2 put the error entry second, right after the client-state entry.
	 */
	CasinoSpudClientStateNotification(0xB9BE),

	CasinoSpudPickBonusError(0xB9BF),

	CasinoSpudPickBonusRequest(0xB9C0),
	
	CasinoSpudPickBonusResponse(0xB9C1),

	CasinoSpudStartBonusRequest(0xB9C2),
	
	
	
	/**
	 * 0xB8D8 to 0xB8DF rise by one across eight entries; the Multm values start at 0xB8E2.
	 */
	CasinoAshjahOpenGameResponse(0xB8D8),
	
	CasinoAshjahLoadResultsResponse(0xB8D9),
	
	CasinoAshjahActionResponse(0xB8DA),
	
	CasinoAshjahLoadReelsResponse(0xB8DB),
	
	CasinoAshjahStartSpinResponse(0xB8DC),

	CasinoAshjahFinishSpinResponse(0xB8DD),
	
	CasinoAshjahFreeSpinsRequest(0xB8DE),
	
	CasinoAshjahFreeSpinsResponse(0xB8DF),
	
	CasinoMultmDoubleUpRedBlackRequest(0xB8E2),
	
	CasinoMultmSpinResponse(0xB8E3),
	
	CasinoMultmPickBonusResponse(0xB8E4),
	
	CasinoMultmDoubleUpRedBlackResponse(0xB8E5),
	
	
	
	/**
	 * 0xB93C to 0xB93F are four responses in a row; the Ttl values at 0xB941 come just after,
	 * skipping 0xB940.
	 */
	CasinoFOAsh3brgOpenGameResponse(0xB93C),
	
	CasinoFOAsh3brgLoadResultsResponse(0xB93D),
	
	CasinoFOAsh3brgInitResponse(0xB93E),
	
	CasinoFOAsh3brgConfigResponse(0xB93F),
	
	/**
	 * 0xB8F4 to 0xB8F7 rise by one; 0xB8F6 and 0xB8F7 are also held by the open-game and
	 * load-results entries starting CasinoGtsflzt below.
	 */
	CasinoGtssmdmOpenGameResponse(0xB8F4),
	
	CasinoGtssmdmLoadResultsResponse(0xB8F5),

	CasinoGtssmdmStartSpinResponse(0xB8F6),

	CasinoGtssmdmFinishSpinResponse(0xB8F7),


	/**
	 * 0xB964 to 0xB968 end with a place-bets request and have no settle-bets entry.
	 */
	CasinoAshjcbOpenGameResponse(0xB964),
	
	CasinoAshjcbLoadResultsResponse(0xB965),
	
	CasinoAshjcbDisplayJackpotRequest(0xB966),

	CasinoAshjcbDisplayJackpotResponse(0xB967),

	CasinoAshjcbPlaceBetsRequest(0xB968),


	/**
	 * 0xB8F6 and 0xB8F7 repeat the values of CasinoGtssmdmStartSpinResponse and
	 * CasinoGtssmdmFinishSpinResponse, so getId cannot tell these entries apart from those.
	 */
	CasinoGtsflztOpenGameResponse(0xB8F6),
	CasinoGtsflztLoadResultsResponse(0xB8F7),
	CasinoGtsflztStartSpinResponse(0xB8F8),
	CasinoGtsflztFinishSpinResponse(0xB8F9),


	/**
	 * 0xB581 to 0xB585 end one below 0xB586, the value shared by the Benchwarmer and Gtscnb
	 * load-results entries.
	 */
	CasinoGtsAshjutOpenGameResponse(0xB581),
 
	CasinoGtsAshjutLoadResultsResponse(0xB582),

	CasinoGtsAshjutActionResponse(0xB583),

	CasinoGtsAshjutStartSpinResponse(0xB584),

	CasinoGtsAshjutFinishSpinResponse(0xB585),


	/**
	 * 0xBA7C to 0xBA7F follow the usual open, results, start, finish order.
	 */
	CasinoGtsAshneoOpenGameResponse(0xBA7C),
	
	CasinoGtsAshneoLoadResultsResponse(0xBA7D),
	
	CasinoGtsAshneoStartSpinResponse(0xBA7E),

	CasinoGtsAshneoFinishSpinResponse(0xBA7F),

	/**
	 * 0xB949 and 0xB94A come just after the Ttl values below, which end at 0xB947, skipping
	 * 0xB948.
	 */
	CasinoDcvClientStateNotification(0xB949),

	CasinoDcvClick2StartRequest(0xB94A),


	/**
	 * 0xB941 to 0xB947 rise by one, with the single error entry last.
	 */
	CasinoTtlClientStateNotification(0xB941),

	CasinoTtlClick2StartRequest(0xB942),

	CasinoTtlShufflePlayersRequest(0xB943),

	CasinoTtlPickPlayerRequest(0xB944),

	CasinoTtlPickPlayerResponse(0xB945),

	CasinoTtlStartFreeSpinsRequest(0xB946),

	CasinoTtlErrorResponse(0xB947),


	/**
	 * 0xBA04 to 0xBA07 come right after the Ashace values 0xB9FA to 0xB9FC, with 0xB9FD to 0xBA03
	 * skipped.
	 */
	CasinoFmnClientStateNotification(0xBA04),

	CasinoFmnPickFruitRequest(0xBA05),

	CasinoFmnPickFruitResponse(0xBA06),

	CasinoFmnErrorResponse(0xBA07),


	/**
	 * The CommonFO values start at 0xCB20, which is 52000 in decimal, and use the eight-triple
	 * layout to 0xCB37. After the composite error at 0xCB38 come start spin, finish spin and init
	 * game at 0xCB39 to 0xCB3B, matching the tail of the Common group in the 0xB42B range.
	 */
	CasinoGtsOpenGameCommonFORequest(0xCB20),
	
	CasinoGtsOpenGameCommonFOResponse(0xCB21),
	
	CasinoGtsOpenGameCommonFOErrorResponse(0xCB22),
	
	CasinoGtsLoadOddsCommonFORequest(0xCB23),
	
	CasinoGtsLoadOddsCommonFOResponse(0xCB24),
	
	CasinoGtsLoadOddsCommonFOErrorResponse(0xCB25),
	
	CasinoGtsCloseGameCommonFORequest(0xCB26),
	
	CasinoGtsCloseGameCommonFOResponse(0xCB27),
	
	CasinoGtsCloseGameCommonFOErrorResponse(0xCB28),
	
	CasinoGtsPlaceBetsCommonFORequest(0xCB29),
	
	CasinoGtsPlaceBetsCommonFOResponse(0xCB2A),
	
	CasinoGtsPlaceBetsCommonFOErrorResponse(0xCB2B),
	
	CasinoGtsLoadResultsCommonFORequest(0xCB2C),
	
	CasinoGtsLoadResultsCommonFOResponse(0xCB2D),
	
	CasinoGtsLoadResultsCommonFOErrorResponse(0xCB2E),
	
	CasinoGtsSettleBetsCommonFORequest(0xCB2F),
	
	CasinoGtsSettleBetsCommonFOResponse(0xCB30),
	
	CasinoGtsSettleBetsCommonFOErrorResponse(0xCB31),
	
	CasinoGtsConfigCommonFORequest(0xCB32),
	
	CasinoGtsConfigCommonFOResponse(0xCB33),
	
	CasinoGtsConfigCommonFOErrorResponse(0xCB34),
	
	CasinoGtsSaveStateCommonFORequest(0xCB35),
	
	CasinoGtsSaveStateCommonFOResponse(0xCB36),
	
	CasinoGtsSaveStateCommonFOErrorResponse(0xCB37),
	
	CasinoGtsCompositeCommonFOErrorResponse(0xCB38),
	
	
	CasinoGtsStartSpinCommonFORequest(0xCB39),
	
	CasinoGtsFinishSpinCommonFORequest(0xCB3A),
	

	CasinoGtsInitGameCommonFORequest(0xCB3B),


	/**
	 * 0xBA0E to 0xBA11 put the init-free-spins request and response between the client-state and
	 * error entries.
	 */
	CasinoTrlClientStateNotification(0xBA0E),

	CasinoTrlInitFreeSpinsRequest(0xBA0F),

	CasinoTrlInitFreeSpinsResponse(0xBA10),

	CasinoTrlErrorResponse(0xBA11),


	CasinoGtsslOpenGameResponse(0xBA18),
	
	CasinoGtsslLoadResultsResponse(0xBA19),
	
	CasinoGtsslStartSpinResponse(0xBA1A),

	CasinoGtsslFinishSpinResponse(0xBA1B),


	/**
	 * The value goes from 0xBA25 to 0xBA27 on the next group, skipping 0xBA26.
	 */
	CasinoGtsgocOpenGameResponse(0xBA22),
	
	CasinoGtsgocLoadResultsResponse(0xBA23),
	
	CasinoGtsgocStartSpinResponse(0xBA24),
	
	CasinoGtsgocFinishSpinResponse(0xBA25),

	CasinoGtsjhwOpenGameResponse(0xBA27),
	
	CasinoGtsjhwLoadResultsResponse(0xBA28),
	
	CasinoGtsjhwStartSpinResponse(0xBA29),
	
	CasinoGtsjhwFinishSpinResponse(0xBA2A),

	/**
	 * 0xBA5E to 0xBA60 sit just above the Ashwdw values declared next, 0xBA54 to 0xBA56.
	 */
	CasinoHlf2BonusWonRequest(0xBA5E),
	
	CasinoHlf2BonusStartedRequest(0xBA5F),
	
	CasinoHlf2ClientStateNotification(0xBA60),

	CasinoAshwdwFinishSpinResponse(0xBA54),
	
	CasinoAshwdwStartSpinResponse(0xBA55),
	
	CasinoAshwdwOpenGameResponse(0xBA56),

	/**
	 * 0xBA63 to 0xBA66 and 0xBA68 to 0xBA6B in the next group skip 0xBA67 between them.
	 */
	CasinoGtsgemqOpenGameResponse(0xBA63),
	
	CasinoGtsgemqLoadResultsResponse(0xBA64),
	
	CasinoGtsgemqStartSpinResponse(0xBA65),
	
	CasinoGtsgemqFinishSpinResponse(0xBA66),

	CasinoGtsfkmjOpenGameResponse(0xBA68),
	
	CasinoGtsfkmjLoadResultsResponse(0xBA69),
	
	CasinoGtsfkmjStartSpinResponse(0xBA6A),
	
	CasinoGtsfkmjFinishSpinResponse(0xBA6B),


	/**
	 * 0xBA72 and 0xBA73 have no other Jp entries; the Ashneo values start at 0xBA7C.
	 */
	CasinoJpClientStateNotification(0xBA72),

	CasinoJpLoginResponse(0xBA73),

	/**
	 * 0xB9DC to 0xB9E1 rise by one; the dialog values that follow start at 0xB9E6.
	 */
	CasinoTlsmDoubleUpStartRequest(0xB9DC),
	
	CasinoTlsmDoubleUpStartResponse(0xB9DD),
	
	CasinoTlsmDoubleUpPickRequest(0xB9DE),
	
	CasinoTlsmDoubleUpPickResponse(0xB9DF),
	
	CasinoTlsmDoubleUpError(0xB9E0),
	
	CasinoTlsmClientStateNotification(0xB9E1),

	/**
	 * The dialog values 0xB9E6, 0xB9E7, then 0xB9EA to 0xB9EF rise in order, but the error entry
	 * between them takes 0xB998, and 0xB9E8 and 0xB9E9 are skipped.
	 */
	CasinoDialogMessageRequest(0xB9E6),

	CasinoDialogMessageResponse(0xB9E7),

	CasinoDialogMessageErorResponse(0xB998),

	CasinoDialogCloseResponse(0xB9EA),

	CasinoDialogCloseErrorResponse(0xB9EB),

	CasinoUKRealityCheckResponsibleGamingRequest(0xB9EC),

	CasinoUKRealityCheckResponsibleGamingResponse(0xB9ED),

	CasinoUKRealityCheckResponsibleGamingErrorResponse(0xB9EE),

	CasinoCloseGameWindowNotification(0xB9EF),

	/**
	 * 0xBCAC to 0xBCAE are far from the dialog values around them; 0xBCA3 at
	 * CasinoWargFreespinsResponse is the closest value declared elsewhere.
	 */
	CasinoWaitingMessagesRequest(0xBCAC),

	CasinoWaitingMessagesResponse(0xBCAD),

	CasinoWaitingMessagesError(0xBCAE),

	/**
	 * 0xBA86 to 0xBA8A rise by one; the last entry is indented with an extra space, which has no
	 * effect on the code.
	 */
	CasinoBfbClientStateNotification(0xBA86),
	
	CasinoBfbBonusWonRequest(0xBA87),

	CasinoBfbFreespinsResponse(0xBA88),
	
	CasinoBfbSpinResponse(0xBA89),
 	
 	CasinoBfbStartBonusRequest(0xBA8A),
	
	CasinoMwildsSpinResponse(0xBEBE),

	CasinoMwildsChangeBetRequest(0xBEBF),
	
	CasinoMwildsChangeBetResponse(0xBEC0),

	/**
	 * 0xBD2E to 0xBD34 rise by one over seven Batrid entries, starting with the spin response.
	 */
	CasinoBatridSpinResponse(0xBD2E),

	CasinoBatridBonusWonResponse(0xBD2F),

	CasinoBatridClickToStartRequest(0xBD30),

	CasinoBatridPickBonusRequest(0xBD31),

	CasinoBatridPickBonusResponse(0xBD32),

	CasinoBatridFreespinResponse(0xBD33),

	CasinoBatridClientStateNotification(0xBD34),

	CasinoJbellsSpinResponse(0xBEC8),

	CasinoJbellsJackpotWonResponse(0xBEC9),

	/**
	 * Each of these groups starts at a value that is a multiple of 0xA above the one before:
	 * 0xBD6A, 0xBD74, and further on 0xBD9C.
	 */
	CasinoManosBonusResponse(0xBD6A),

	CasinoManosClickToStartRequest(0xBD6B),

	CasinoManosClientStateNotification(0xBD6C),

	CasinoLegwldSpinResponse(0xBD74),

	CasinoLegwldClickToStartRequest(0xBD75),

	CasinoLegwldClientStateNotification(0xBD76),

	/**
	 * 0xBD9C to 0xBD9F rise by one, and 0xBDA0 at the Lmr stake-status entries continues straight
	 * on.
	 */
	CasinoAmdadSpinResponse(0xBD9C),

	CasinoAmdadBonusWonResponse(0xBD9D),

	CasinoAmdadClickToStartRequest(0xBD9E),

	CasinoAmdadClientStateNotification(0xBD9F),

	CasinoPhtdSpinResponse(0xBF0E),

	CasinoPhtdPickRequest(0xBF0F),

	CasinoPhtdPickResponse(0xBF10),

	CasinoPhtdClientStateNotification(0xBF11),

	CasinoTorBonusWonNotification(0xBEFA),

	CasinoTorClickToStartRequest(0xBEFB),

	CasinoTorPickBonusRequest(0xBEFC),

	CasinoTorPickBonusResponse(0xBEFD),

	CasinoTorClientStateNotification(0xBEFE),

	CasinoPotshSpinResponse(0xBED2),

	CasinoPotshClickToStartRequest(0xBED3),

	CasinoPotshJackpotResponse(0xBED4),

	CasinoPotshClientStateNotification(0xBED5),

	CasinoDrgchSpinResponse(0xBEB4),

	CasinoDrgchBonusWonResponse(0xBEB5),

	CasinoDrgchClickToStartRequest(0xBEB6),

	CasinoDrgchClientStateNotification(0xBEB7),

	/**
	 * 0xBEA0 to 0xBEA9 rise by one, but the last two Lmr entries use 0xBDA0 and 0xBDA1, exactly
	 * 0x100, or 256, lower, directly after 0xBD9F at CasinoAmdadClientStateNotification.
	 */
	CasinoLmrFreeGamesWonResponse(0xBEA0),
	
	CasinoLmrOnReelFeatureStatusResponse(0xBEA1),

	CasinoLmrOnReelFeatureResponse(0xBEA2),

	CasinoLmrBonusWonResponse(0xBEA3),
	
	CasinoLmrPickBonusResponse(0xBEA4),
	
	CasinoLmrDoubleStartRequest(0xBEA5),

	CasinoLmrDoubleStartResponse(0xBEA6),
	
	CasinoLmrDoublePickRequest(0xBEA7),

	CasinoLmrDoublePickResponse(0xBEA8),
	
	CasinoLmrClientStateNotification(0xBEA9),

	CasinoLmrOnReelFeatureStakeStatusRequest(0xBDA0),

	CasinoLmrOnReelFeatureStakeStatusResponse(0xBDA1),

	CasinoGemheatSpinResponse(0xBE78),

	CasinoGemheatBonusWonResponse(0xBE79),

	CasinoGemheatClickToStartRequest(0xBE7A),
	
	CasinoGemheatClientStateNotification(0xBE7B),

	/**
	 * 0xBDCE to 0xBDD6 rise by one across nine Oldmq entries, and the Aeolus values at 0xBDD8
	 * follow, skipping 0xBDD7.
	 */
	CasinoOldmqSpinResponse(0xBDCE),
	
	CasinoOldmqClickToStartRequest(0xBDCF),
	
	CasinoOldmqReplaceSymbolRequest(0xBDD0),
	
	CasinoOldmqReplaceSymbolResponse(0xBDD1),
	
	CasinoOldmqJackpotTriggeredResponse(0xBDD2),
	
	CasinoOldmqJackpotPickRequest(0xBDD3),

	CasinoOldmqJackpotResultResponse(0xBDD4),
	
	CasinoOldmqJackpotSeenRequest(0xBDD5),
	
	CasinoOldmqClientStateNotification(0xBDD6),

	CasinoAeolusSpinResponse(0xBDD8),

	CasinoAeolusClientStateNotification(0xBDD9),

	/**
	 * 0xBF4A and 0xBF5E in the next group differ by 0x14, twice the usual 0xA step.
	 */
	CasinoJdloSpinResponse(0xBF4A),

	CasinoJdloBonusWonNotification(0xBF4B),
	
	CasinoJdloClickToStartRequest(0xBF4C),

	CasinoJdloPickBonusResponse(0xBF4D),

	CasinoJdloClientStateNotification(0xBF4E),

	CasinoJlaSpinResponse(0xBF5E),

	CasinoJlaBonusWonNotification(0xBF5F),

	CasinoJlaPickCharacterRequest(0xBF60),

	CasinoJlaClientStateNotification(0xBF61),

	/**
	 * The Batbeg values start with a last-played notification at 0xBF2C, one above 0xBF2B, the
	 * last Fdtbj value.
	 */
	CasinoBatbegLastPlayedStateNotification(0xBF2C),

	CasinoBatbegSpinResponse(0xBF2D),

	CasinoBatbegClientStateNotification(0xBF2E),

	CasinoHaocsSpinResponse(0xBF18),

	CasinoHaocsClientStateNotification(0xBF19),

	/**
	 * From here to the Jnglg entries, each group's first value differs from the one before by a
	 * multiple of 0xA, declared mostly from high to low: 0xBEE6, 0xBEDC, 0xBE8C, 0xBE82, 0xBE6E,
	 * 0xBE64, 0xBE50, 0xBE3C.
	 */
	CasinoUpgdmSpinResponse(0xBEE6),

	CasinoUpgdmReSpinWonResponse(0xBEE7),

	CasinoUpgdmClickToStartRequest(0xBEE8),

	CasinoUpgdmClientStateNotification(0xBEE9),

	CasinoYclongClientStateNotification(0xBEDC),

	CasinoPangoSpinResponse(0xBE8C),

	CasinoPangoClientStateNotification(0xBE8D),

	CasinoFdaySaveStateResponse(0xBE82),

	CasinoFdayBonusWonResponse(0xBE83),
	
	CasinoFdayPickBonusResponse(0xBE84),
	
	CasinoFdayClientStateNotification(0xBE85),

	CasinoTitimamaSpinResponse(0xBE6E),

	CasinoTitimamaClientStateNotification(0xBE6F),

	CasinoHwildsClientStateNotification(0xBE64),

	CasinoScrdstnsSpinResponse(0xBE50),

	CasinoScrdstnsClientStateNotification(0xBE51),

	/**
	 * 0xBE3C to 0xBE3F and the Mtrx values 0xBE46 to 0xBE4A below it both start on the 0xA step.
	 */
	CasinoJnglgSpinResponse(0xBE3C),

	CasinoJnglgBonusWonResponse(0xBE3D),

	CasinoJnglgClickToStartRequest(0xBE3E),

	CasinoJnglgClientStateNotification(0xBE3F),

	CasinoMtrxSpinResponse(0xBE46),

	CasinoMtrxBonusWonResponse(0xBE47),

	CasinoMtrxClickToStartRequest(0xBE48),

	CasinoMtrxPickRequest(0xBE49),

	CasinoMtrxClientStateNotification(0xBE4A),

	CasinoWildbSpinResponse(0xBE5A),

	CasinoPhotkClientStateNotification(0xBE32),

	/**
	 * 0xBDF6 to 0xBDF9 end three below 0xBDFC; the Ashabw values then start at 0xBE00.
	 */
	CasinoHotktvBonusPickRequest(0xBDF6),

	CasinoHotktvBonusPickResponse(0xBDF7),

	CasinoHotktvSpinResponse(0xBDF8),

	CasinoHotktvClientStateNotification(0xBDF9),
	
	/**
	 * 0xBE00 to 0xBE09 rise by one over ten entries, and the Tigst values declared further down
	 * carry on from 0xBE0A.
	 */
	CasinoAshabwOpenGameRequest(0xBE00),
	
	CasinoAshabwOpenGameResponse(0xBE01),
	
	CasinoAshabwDisplayJackpotRequest(0xBE02),
	
	CasinoAshabwDisplayJackpotResponse(0xBE03),
	
	CasinoAshabwStartSpinRequest(0xBE04),
	
	CasinoAshabwStartSpinResponse(0xBE05),
	
	CasinoAshabwFinishSpinRequest(0xBE06),
	
	CasinoAshabwFinishSpinResponse(0xBE07),
	
	CasinoAshabwLoadResultsResponse(0xBE08),
	
	CasinoAshabwLoadReelsResponse(0xBE09),

	CasinoChotrSpinResponse(0xBDEC),
	
	CasinoChotrStartBonusGameResponse(0xBDED),
	
	CasinoChotrPickBonusRequest(0xBDEE),
	
	CasinoChotrClientStateNotification(0xBDEF),
	
	CasinoStrsawkSpinResponse(0xBDC4),
	
	CasinoStrsawkClientStateNotification(0xBDC5),
	
	/**
	 * 0xBDA6 to 0xBDAB rise by one, and the Cashfi values after them start at 0xBDB0.
	 */
	CasinoRbcpSpinResponse(0xBDA6),
	
	CasinoRbcpClientStateNotification(0xBDA7),
	
	CasinoRbcpSelectBonusTypeRequest(0xBDA8),
	
	CasinoRbcpSelectBonusTypeResponse(0xBDA9),
	
	CasinoRbcpPickBonusRequest(0xBDAA),
	
	CasinoRbcpPickBonusResponse(0xBDAB),

	/**
	 * 0xBDB0 to 0xBDB9 rise by one over ten entries; the Dvncv values near the end continue at
	 * 0xBDBA.
	 */
	CasinoCashfiGameSelectionRequest(0xBDB0),

	CasinoCashfiGameSelectionResponse(0xBDB1),

	CasinoCashfiAttackFishRequest(0xBDB2),

	CasinoCashfiAttackFishResponse(0xBDB3),

	CasinoCashfiAttackBombRequest(0xBDB4),

	CasinoCashfiAttackBombResponse(0xBDB5),
	
	CasinoCashfiPendingStartRequest(0xBDB6),
	
	CasinoCashfiPendingStartResponse(0xBDB7),
	
	CasinoCashfiFeatureModeRequest(0xBDB8),
	
	CasinoCashfiFeatureModeResponse(0xBDB9),

	CasinoSonkinBonusWonResponse(0xBD88),

	CasinoSonkinClickToStartRequest(0xBD89),

	CasinoSonkinClientStateNotification(0xBD8A),

	CasinoSonkinSpinResponse(0xBD8B),
		
	CasinoTigstClickToStartRequest(0xBE0A),
	
	CasinoTigstPickBonusRequest(0xBE0B),
	
	CasinoTigstStartBonusGameResponse(0xBE0C),
	
	CasinoTigstClientStateNotification(0xBE0D),

	/**
	 * 0xBE14 to 0xBE17 rise by one; the Bjbu values after them start at 0xBE19, skipping 0xBE18.
	 */
	CasinoPiemModeChoiceRequest(0xBE14),

	CasinoPiemModeChoiceResponse(0xBE15),

	CasinoPiemMultiplierChoiceResponse(0xBE16),

	CasinoPiemClientStateNotification(0xBE17),
	
	CasinoBjbuClientStateNotification(0xBE19),

	CasinoBjbuSideBetRequest(0xBE1A),

 /**
  * 0xBF22 to 0xBF2B rise by one over ten Fdtbj entries; the single-space indentation has no effect
  * on the code.
  */
 CasinoFdtbjClientStateNotification(0xBF22), 
 
 CasinoFdtbjDealError(0xBF23), 
 
 CasinoFdtbjDealRequest(0xBF24), 
 
 CasinoFdtbjDealResponse(0xBF25), 
 
 CasinoFdtbjFinishError(0xBF26), 
 
 CasinoFdtbjFinishResponse(0xBF27), 
 
 CasinoFdtbjGameStateError(0xBF28), 
 
 CasinoFdtbjGameStateRequest(0xBF29), 
 
 CasinoFdtbjGameStateResponse(0xBF2A), 
 
 CasinoFdtbjSideBetRequest(0xBF2B),

	CasinoShifuModeChoiceRequest(0xBD92),

	CasinoShifuModeChoiceResponse(0xBD93),

	CasinoShifuClientStateNotification(0xBD94),
	
	
	/**
	 * The value goes from 0xBD45 to 0xBD4B on the client-state entry, skipping 0xBD46 to 0xBD4A.
	 */
	CasinoMultdrSpinResponse(0xBD42),

	CasinoMultdrFreespinResponse(0xBD43),

	CasinoMultdrPickBonusRequest(0xBD44),

	CasinoMultdrPickBonusResponse(0xBD45),

	CasinoMultdrClientStateNotification(0xBD4B),


	CasinoBjcbSideBetRequest(0xBD10),

	CasinoBjcbDealResponse(0xBD11),

	CasinoBjcbInputResponse(0xBD12),
	
	CasinoBjcbClientStateNotification(0xBD13),


	CasinoGrnltSpinResponse(0xBCD4),

	CasinoGrnltFreespinsResponse(0xBCD5),

	CasinoGrnltStartBonusGameRequest(0xBCD6),

	CasinoGrnltStartBonusGameResponse(0xBCD7),

	CasinoGrnltClientStateNotification(0xBCD8),

	CasinoSupman2SpinResponse(0xBCE8),

	CasinoSupman2BonusWonResponse(0xBCE9),

	CasinoSupman2ClickToStartRequest(0xBCEA),

	CasinoSupman2StartBonusGameRequest(0xBCEB),

	CasinoSupman2FreespinResponse(0xBCEC),

	CasinoSupman2PickBonusRequest(0xBCED),

	CasinoSupman2ClientStateNotification(0xBCEE),


	/**
	 * 0xBD1A to 0xBD1F rise by one; the Heavru values far below start at 0xBD24.
	 */
	CasinoBatfreeSpinRequest(0xBD1A),

	CasinoBatfreeSpinResponse(0xBD1B),

	CasinoBatfreeRespinResponse(0xBD1C),

	CasinoBatfreeStartBonusRequest(0xBD1D),

	CasinoBatfreeFreespinResponse(0xBD1E),

	CasinoBatfreeClientStateNotification(0xBD1F),


	/**
	 * 0xBF86 to 0xBF8B are the highest values in the 0xBF range here.
	 */
	CasinoPopcBonusWonNotification(0xBF86),

	CasinoPopcClickToStartRequest(0xBF87),

	CasinoPopcPickBonusRequest(0xBF88),

	CasinoPopcPickConfirmationResponse(0xBF89),

	CasinoPopcContinueRequest(0xBF8A),

	CasinoPopcClientStateNotification(0xBF8B),

	CasinoVamluSpinResponse(0xBCB6),

	CasinoVamluFreespinsResponse(0xBCB7),

	CasinoVamluClientStateNotification(0xBCB8),
	

	CasinoWargClientStateNotification(0xBCA2),

	CasinoWargFreespinsResponse(0xBCA3),

	/**
	 * 0xBC84 to 0xBC89 rise by one over six Ashhof entries.
	 */
	CasinoAshhofSpinResponse(0xBC84), 

	CasinoAshhofFreespinsResponse(0xBC85), 

	CasinoAshhofClientStateNotification(0xBC86), 

	CasinoAshhofGameStateResponse(0xBC87), 

	CasinoAshhofBonusWonRequest(0xBC88), 

	CasinoAshhofBonusStartedRequest(0xBC89),

	/**
	 * 0xBC52 to 0xBC5B rise by one, but the last seven Kjdup entries drop to 0xBAB1 to 0xBAB7,
	 * directly after 0xBAB0 at CasinoFurfClientStateNotification.
	 */
	CasinoKjdupCheckDoubleUpRequest(0xBC52),

	CasinoKjdupClientStateNotification(0xBC53),

	CasinoKjdupCollectRequest(0xBC54),

	CasinoKjdupStartDoubleUpRoundRequest(0xBC55),

	CasinoKjdupCheckDoubleUpResponse(0xBC56),

	CasinoKjdupCollectResponse(0xBC57),

	CasinoKjdupStartDoubleUpRoundResponse(0xBC58),

	CasinoKjdupDoubleUpPickRequest(0xBC59),

	CasinoKjdupDoubleUpPickResponse(0xBC5A),

	CasinoKjdupChooseBonusGameRequest(0xBC5B),

	CasinoKjdupBonusGameResponse(0xBAB1),

	CasinoKjdupBonusGameErrorResponse(0xBAB2),

	CasinoKjdupStartDoubleUpRoundErrorResponse(0xBAB3),

	CasinoKjdupDoubleUpPickErrorResponse(0xBAB4),

	CasinoKjdupPickToolboxRequest(0xBAB5),

	CasinoKjdupDigTheTunnelRequest(0xBAB6),

	CasinoKjdupPickLouhoksenAarteetRequest(0xBAB7),

	CasinoHeavruClientStateNotification(0xBD24),

	CasinoHeavruFreeSpinResponse(0xBD25),
	
	CasinoJqwClientStateNotification(0xBA90),
	
	CasinoFurfBonusWonRequest(0xBAAE),
	
	CasinoFurfBonusStartedRequest(0xBAAF),
	
	CasinoFurfClientStateNotification(0xBAB0),

	/**
	 * 0xBA95 to 0xBAA2 rise by one across fourteen Mfrt entries, with the error entry fifth.
	 */
	CasinoMfrtBonusWonRequest(0xBA95), 
	
	CasinoMfrtBonusStartedRequest(0xBA96),
	
	CasinoMfrtPickBonusRequest(0xBA97),
	
	CasinoMfrtPickBonusResponse(0xBA98),
	
	CasinoMfrtPickBonusError(0xBA99),
	
	CasinoMfrtMainSpinResponse(0xBA9A),

	CasinoMfrtFreeSpinsWonRequest(0xBA9B),

	CasinoMfrtFreeSpinsStartedRequest(0xBA9C),

	CasinoMfrtFreeSpinResponse(0xBA9D),

	CasinoMfrtReSpinResponse(0xBA9E),

	CasinoMfrtCumulativeBonusStateRequest(0xBA9F),

	CasinoMfrtCumulativeBonusStateResponse(0xBAA0),

	CasinoMfrtCumulativeBonusStateError(0xBAA1),

	CasinoMfrtClientStateNotification(0xBAA2),

	/**
	 * 0xBAB8 is one above 0xBAB7, the last Kjdup value declared above.
	 */
	CasinoQnwClientStateNotification(0xBAB8),


	/**
	 * 0xBAEA to 0xBAEE have the same five names in the same order as the Hulk values 0x9CA4 to
	 * 0x9CA8 near the top.
	 */
	CasinoHrclsBonusRequest(0xBAEA),
	
	CasinoHrclsBonusFirstStageResponse(0xBAEB),

	CasinoHrclsBonusSecondStageResponse(0xBAEC),

	CasinoHrclsBonusErrorResponse(0xBAED),

	CasinoHrclsClientStateNotification(0xBAEE),

	CasinoRoarwClientStateNotification(0xBAC2),

	CasinoRoarwBonusWonRequest(0xBAC3),
	
	CasinoRoarwBonusStartedRequest(0xBAC4),

	/**
	 * The Rta2 values come in three runs: 0xBAD6 to 0xBADD here, then 0xBB33 to 0xBB39, then
	 * 0xBB01 and 0xBB02 for finish.
	 */
	CasinoRta2ClientStateNotification(0xBAD6),

	CasinoRta2ExtraDealRequest(0xBAD7),

	CasinoRta2ExtraDealResponse(0xBAD8),

	CasinoRta2ExtraFinishRequest(0xBAD9),

	CasinoRta2ExtraFinishResponse(0xBADA),

	CasinoRta2CollectResponse(0xBADB),

	CasinoRta2ExtraDealErrorResponse(0xBADC),

	CasinoRta2ExtraFinishErrorResponse(0xBADD),

	/**
	 * 0xBB33 is one above 0xBB32, the last Rta value declared far below.
	 */
	CasinoRta2CollectRequest(0xBB33),

	CasinoRta2DealRequest(0xBB34),

	CasinoRta2DealResponse(0xBB35),

	CasinoRta2DoubleRequest(0xBB36),

	CasinoRta2DoubleResponse(0xBB37),

	CasinoRta2DoubleSelectRequest(0xBB38),

	CasinoRta2DoubleSelectResponse(0xBB39),

	CasinoRta2FinishRequest(0xBB01),

	CasinoRta2FinishResponse(0xBB02),


	/**
	 * 0xBBC6 to 0xBBCF rise by one, but three error entries take 0xBB2D to 0xBB2F and the fold
	 * error takes 0xBBF9.
	 */
	CasinoCarLoginResponse(0xBBC6),

	CasinoCarAnteBetRequest(0xBBC7),

	CasinoCarJackpotBetRequest(0xBBC8),

	CasinoCarDealRequest(0xBBC9),

	CasinoCarDealResponse(0xBBCA),

	CasinoCarCallRequest(0xBBCB),

	CasinoCarFoldRequest(0xBBCC),

	CasinoCarGameFinishResponse(0xBBCD),

	CasinoCarClientStateNotification(0xBBCE),

	CasinoCarAnteErrorResponse(0xBBCF),

	/**
	 * 0xBB2D to 0xBB2F sit just above 0xBB2C, the last Aogs value.
	 */
	CasinoCarJackpotErrorResponse(0xBB2D),

	CasinoCarDealErrorResponse(0xBB2E),

	CasinoCarCallErrorResponse(0xBB2F),

	CasinoCarFoldErrorResponse(0xBBF9),


	CasinoBellaClientStateNotification(0xBAFE),

	CasinoBellaFishingRequest(0xBAFF),

	CasinoBellaBonusResponse(0xBB00),


	/**
	 * 0xBB26 to 0xBB2C rise by one; the bonus-started entry at 0xBB27 belongs to this run even
	 * though its name has no Aogs prefix.
	 */
	CasinoAogsClientStateNotification(0xBB26),

	CasinoBonusStartedRequest(0xBB27),

	CasinoAogsBonusWonRewuest(0xBB28),

	CasinoAogsFreeGamesPicksResponse(0xBB29),

	CasinoAogsFreeSpinsResponse(0xBB2A),

	CasinoAogsPickingRequest(0xBB2B),

	CasinoAogsStartBonusGameRequest(0xBB2C),


CasinoFrtlnClientStateNotification(0xBBF8),


	/**
	 * 0xBBDA to 0xBBE3 rise by one, and the two collect entries drop to 0xBB85 and 0xBB86, just
	 * after the Athn values that end at 0xBB84.
	 */
	CasinoPdmClientStateNotification(0xBBDA), 
	
	CasinoPdmStartBonusGameRequest(0xBBDB),

	CasinoPdmBonusGameResponse(0xBBDC),

	CasinoPdmPickBonusRequest(0xBBDD),

	CasinoPdmPickBonusResponse(0xBBDE),
	
	CasinoPdmDoubleUpCheckRequest(0xBBDF),

	CasinoPdmDoubleUpCheckResponse(0xBBE0),

	CasinoPdmStartDoubleUpRequest(0xBBE1),

	CasinoPdmDoubleUpResponse(0xBBE2),

	CasinoPdmDoubleUpPickRequest(0xBBE3),

	CasinoPdmCollectRequest(0xBB85),
	
	CasinoPdmCollectResponse(0xBB86),



	/**
	 * 0xBB80 to 0xBB84 rise by one and run straight on into 0xBB85 at CasinoPdmCollectRequest.
	 */
	CasinoAthnStartBonusRequest(0xBB80),

	CasinoAthnPickBonusRequest(0xBB81),

	CasinoAthnPickBonusResponse(0xBB82),

	CasinoAthnPickBonusError(0xBB83),
	
	CasinoAthnClientStateNotification(0xBB84),

	CasinoFtsisStartBonusRequest(0xBB94),

	CasinoFtsisPickBonusRequest(0xBB95),

	CasinoFtsisAtroposInitialMultiplierNotification(0xBB96),

	CasinoFtsisClothoSpinResponse(0xBB97),

	CasinoFtsisClientStateNotification(0xBB98),

	/**
	 * 0xBB12 to 0xBB14 continue from 0xBB11, the last Numr value declared further down.
	 */
	CasinoMklClientStateNotification(0xBB12),

	CasinoMklFishingRequest(0xBB13),

	CasinoMklBonusResponse(0xBB14),
	
	
	/**
	 * 0xBB3A to 0xBB40 continue from 0xBB39, the last value in the second Rta2 run.
	 */
	CasinoTuprSpinRequest(0xBB3A),

	CasinoTuprSpinResponse(0xBB3B),

	CasinoTuprSpinErrorResponse(0xBB3C),
	
	CasinoTuprDoubleRequest(0xBB3D),
	
	CasinoTuprDoubleResponse(0xBB3E),

	CasinoTuprDoubleErrorResponse(0xBB3F),

	CasinoTuprCollectRequest(0xBB40),
	
	/**
	 * 0xBB30 to 0xBB32 come just before 0xBB33, where the second Rta2 run begins.
	 */
	CasinoRtaClientStateNotification(0xBB30),

	CasinoRtaBonusGameRequest(0xBB31),
	
	CasinoRtaBonusGameResponse(0xBB32),
	
	/**
	 * 0xBAE0 to 0xBAE6 hold a client-state entry and two request, response, error triples.
	 */
	CasinoWanClientStateNotification(0xBAE0),
	
	CasinoWanMiniBonusRequest(0xBAE1),
	
	CasinoWanMiniBonusResponse(0xBAE2),
	
	CasinoWanMiniBonusError(0xBAE3),
	
	CasinoWanVillainBonusRequest(0xBAE4),
	
	CasinoWanVillainBonusResponse(0xBAE5),
	
	CasinoWanVillainBonusError(0xBAE6),

	/**
	 * 0xBB08 to 0xBB11 rise by one over ten Numr entries.
	 */
	CasinoNumrPlayRequest(0xBB08),

	CasinoNumrPlayResponse(0xBB09),

	CasinoNumrPlayError(0xBB0A),

	CasinoNumrCollectRequest(0xBB0B),

	CasinoNumrDoubleUpStartRequest(0xBB0C),
	
	CasinoNumrDoubleUpStartResponse(0xBB0D),

	CasinoNumrDoubleUpPickRequest(0xBB0E),

	CasinoNumrDoubleUpPickResponse(0xBB0F),

	CasinoNumrDoubleUpCollectRequest(0xBB10),

	CasinoNumrClientStateNotification(0xBB11),

	
	CasinoVvpaClientStateNotification(0xBB9E),

	CasinoVvpaSpinResponse(0xBB9F),

/**
 * 0xBCF2 to 0xBCFA rise by one across nine entries; 0xBCFC, where the Supman values start, is the
 * next value used above them.
 */
CasinoTontlGiftsNotification(0xBCF2),

	CasinoTontlWildNotification(0xBCF3),

	CasinoTontlBonusNotification(0xBCF4),

	CasinoTontlStartDoubleUpRoundRequest(0xBCF5),

	CasinoTontlStartDoubleUpRoundResponse(0xBCF6),

	CasinoTontlDoubleUpPickRequest(0xBCF7),

	CasinoTontlDoubleUpPickResponse(0xBCF8),

	CasinoTontlClientStateNotification(0xBCF9),

	CasinoTontlChangeBetRequest(0xBCFA),


	/**
	 * 0xBB4B to 0xBB57 rise by one, four request, response, error triples plus a client-state
	 * entry; the Bjto values at 0xBB58 and 0xBB59 continue the run.
	 */
	CasinoHilopDealRequest(0xBB4B),

	CasinoHilopDealResponse(0xBB4C),

	CasinoHilopDealError(0xBB4D),

	CasinoHilopBetRequest(0xBB4E),

	CasinoHilopBetResponse(0xBB4F),

	CasinoHilopBetError(0xBB50),

	CasinoHilopGuessRequest(0xBB51),

	CasinoHilopGuessResponse(0xBB52),

	CasinoHilopGuessError(0xBB53),

	CasinoHilopSaveMoneyRequest(0xBB54),

	CasinoHilopSaveMoneyResponse(0xBB55),

	CasinoHilopSaveMoneyError(0xBB56),

	CasinoHilopClientStateNotification(0xBB57),	

	CasinoBjtoSideBetRequest(0xBB58),
	
	CasinoBjtoClientStateNotification(0xBB59),


	/**
	 * 0xBB76 to 0xBB7F rise by one, but the deal request is declared near the end with 0xBB7E,
	 * after its response at 0xBB77.
	 */
	CasinoPkpClientStateNotification(0xBB76), 

	CasinoPkpDealResponse(0xBB77), 

	CasinoPkpDoubleRequest(0xBB78),

	CasinoPkpDoubleResponse(0xBB79),

	CasinoPkpDoubleSelectRequest(0xBB7A),

	CasinoPkpDoubleSelectResponse(0xBB7B),

	CasinoPkpFinishResponse(0xBB7C), 

	CasinoPkpJockerRoundResponse(0xBB7D),

	CasinoPkpDealRequest(0xBB7E),

	CasinoPkpDoubleErrorResponse(0xBB7F),


	CasinoGtsfpcOpenGameResponse(0xBBA8),

	CasinoGtsfpcStartSpinRequest(0xBBA9),

	CasinoGtsfpcStartSpinResponse(0xBBAA),

	CasinoGtsfpcFinishSpinResponse(0xBBAB),


	/**
	 * 0xBBB2 to 0xBBB9 rise by one over eight Ririshc entries.
	 */
	CasinoRirishcBonusPickRequest(0xBBB2),

	CasinoRirishcBonusStartRequest(0xBBB3),

	CasinoRirishcBonusWonResponse(0xBBB4),

	CasinoRirishcClientStateNotification(0xBBB5),

	CasinoRirishcJpStateError(0xBBB6),

	CasinoRirishcJpStateRequest(0xBBB7),

	CasinoRirishcJpStateResponse(0xBBB8),

	CasinoRirishcJpDivisionNotification(0xBBB9),


	/**
	 * The Wlcsh and Ftg groups list the same six names in the same order, and each Ftg value is
	 * exactly 0xA higher: 0xBC0C against 0xBC16.
	 */
	CasinoWlcshClientStateNotification(0xBC0C),

	CasinoWlcshStartBonusRequest(0xBC0D),

	CasinoWlcshFinishJackpotRequest(0xBC0E),

	CasinoWlcshMainSpinNotification(0xBC0F),

	CasinoWlcshFreeSpinNotification(0xBC10),

	CasinoWlcshSuperSpinNotification(0xBC11),


	/**
	 * 0xBC71 to 0xBC73 fall between 0xBC70 and 0xBC74, held by the Marvel entries near the top.
	 */
	CasinoSvnfrPickBonusRequest(0xBC71),

	CasinoSvnfrPickBonusResponse(0xBC72),

	CasinoSvnfrClientStateNotification(0xBC73),

	/**
	 * 0xBC7A to 0xBC7D share no values with 0x9C7C and 0x9C7D near the top; only the last three
	 * hex digits match.
	 */
	CasinoBatjokClientStateNotification(0xBC7A),

	CasinoBatjokFreeSpinResponse(0xBC7B),

	CasinoBatjokPickRequest(0xBC7C),

	CasinoBatjokSpinResponse(0xBC7D),

	
	CasinoAstrobClientStateNotification(0xBF04),

	CasinoAstrobFeatureWonResponse(0xBF05),

	CasinoAstrobSpinResponse(0xBF06),

	CasinoAstrobStartFeatureRequest(0xBF07),

	
	CasinoSuglaClientStateNotification(0xBF09),


	/**
	 * 0xBD38 to 0xBD3C rise by one and run straight on into the Ashbmbg values 0xBD3D to 0xBD3F.
	 */
	CasinoGtsjdloFinishSpinResponse(0xBD38),

	CasinoGtsjdloLoadResultsResponse(0xBD39),

	CasinoGtsjdloOpenGameResponse(0xBD3A),

	CasinoGtsjdloStartSpinResponse(0xBD3B),

	CasinoGtsjdloInitGameResponse(0xBD3C),

	CasinoAshbmbgClientStateNotification(0xBD3D),

	CasinoAshbmbgSpinResponse(0xBD3E),
	
	CasinoAshbmbgStartFreespinsRequest(0xBD3F),

	
	/**
	 * 0xBC8E to 0xBC91 rise by one; the client-response request jumps to 0xBE97, between the Pango
	 * and Lmr values.
	 */
	CasinoAztecClientStateNotification(0xBC8E),

	CasinoAztecFinishJackpotRequest(0xBC8F),

	CasinoAztecPlayRequest(0xBC90),

	CasinoAztecPlayResponse(0xBC91),

	CasinoAztecClientResponseRequest(0xBE97),

	/**
	 * 0xBC93 to 0xBC96 rise by one, but the spin response takes 0xBEEA, right after 0xBEE9, the
	 * last Upgdm value.
	 */
	CasinoVamqnClientStateNotification(0xBC93),

	CasinoVamqnPickRequest(0xBC94),

	CasinoVamqnPickResponse(0xBC95),
	
	CasinoVamqnSpinNotification(0xBC96),

	CasinoVamqnSpinResponse(0xBEEA),

	/**
	 * The Asfa client-state entry takes 0xBC97 and the spin response 0xBC92, so the two values sit
	 * on either side of the Vamqn run.
	 */
	CasinoAsfaClientStateNotification(0xBC97),

	CasinoAsfaSpinResponse(0xBC92),


	/**
	 * The Firef values 0xBCC0, 0xBCC1 and 0xBCC5 skip 0xBCC2 and 0xBCC3, which the Tlows entries
	 * below hold.
	 */
	CasinoFirefClientStateNotification(0xBCC0),

	CasinoFirefSpinResponse(0xBCC1),

	CasinoFirefJackpotFinishRequest(0xBCC5),	


	CasinoTlowsClientStateNotification(0xBCC2),

	CasinoTlowsSpinResponse(0xBCC3),


	CasinoSupmanPickRequest(0xBCFC),

	CasinoSupmanClientStateNotification(0xBCFD),

	CasinoSupmanBonusResponse(0xBCFE),


	CasinoBatpenSpinRequest(0xBD01),

	CasinoBatpenClientStateNotification(0xBD02),

	CasinoBatpenSpinResponse(0xBD03),


/**
 * 0xBDBA to 0xBDBC follow 0xBDB9, the last Cashfi value; this line has no indentation, which has
 * no effect on the code.
 */
CasinoDvncvBonusResponse(0xBDBA),

	CasinoDvncvStartBonusRequest(0xBDBB),

	CasinoDvncvClientStateNotification(0xBDBC),


	CasinoFdtroAdventureJackpotResponse(0xBDE2), 
	
	CasinoFdtroAdventureJackpotWinResponse(0xBDE3), 

	CasinoFdtroBonusPickRequest(0xBDE4),

	CasinoFdtroBonusPickResponse(0xBDE5),

	CasinoFdtroClientStateNotification(0xBDE6),

	/**
	 * 0x7937 to 0x7939 are far below every casino range; 0x7937 is 31031 in decimal.
	 */
	UMSGetURLSRequest(0x7937),

	UMSGetURLSResponse(0x7938),
	
	UMSGetURLSErrorResponse(0x7939),

	/**
	 * 0xBDC0 to 0xBDC2 rise by one, but the response between them takes 0x541B, which is 21531 in
	 * decimal and the only value starting with 0x54.
	 */
	CasinoCooldownTimerNotification(0xBDC0),
	
	CasinoUpdateNicknameErrorResponse(0xBDC1),

	CasinoUpdateNicknameResponse(0x541B),
	
	CasinoUpdateNicknameRequest(0xBDC2),


	/**
	 * 0xBCC9 to 0xBCD3 rise by one across eleven Batcat entries and run straight on into 0xBCD4,
	 * the first Grnlt value.
	 */
	CasinoBatcatClientStateNotification(0xBCC9),

	CasinoBatcatStartFsBonusRequest(0xBCCA),

	CasinoBatcatStartCbBonusRequest(0xBCCB),

	CasinoBatcatPickFsBonusRequest(0xBCCC),

	CasinoBatcatPickFsBonusResponse(0xBCCD),

	CasinoBatcatPickCbBonusRequest(0xBCCE),

	CasinoBatcatPickCbBonusResponse(0xBCCF),	

	CasinoBatcatCumulativeBonusStateRequest(0xBCD0),

	CasinoBatcatCumulativeBonusStateResponse(0xBCD1),

	CasinoBatcatSpinResponse(0xBCD2),

	CasinoBatcatFreeSpinResponse(0xBCD3),


	CasinoFtgClientStateNotification(0xBC16),

	CasinoFtgStartBonusRequest(0xBC17),

	CasinoFtgFinishJackpotRequest(0xBC18),

	CasinoFtgMainSpinNotification(0xBC19),

	CasinoFtgFreeSpinNotification(0xBC1A),

	CasinoFtgSuperSpinNotification(0xBC1B),


/**
 * 0xBAF4 to 0xBAF8 rise by one, and 0xBAFE, where the Bella values start, is the next value used
 * above them.
 */
CasinoGtsAshjidOpenGameResponse(0xBAF4),

	CasinoGtsAshjidStartSpinResponse(0xBAF5),

	CasinoGtsAshjidActionResponse(0xBAF6),

	CasinoGtsAshjidLoadResultsResponse(0xBAF7),

	CasinoGtsAshjidFinishSpinResponse(0xBAF8),


	/**
	 * 0xBB6C to 0xBB75 rise by one across ten entries; the init entry at 0xBB75 lacks the Gts
	 * prefix but belongs to this run.
	 */
	CasinoGtsAshtmdOpenGameResponse(0xBB6C),

	CasinoGtsAshtmdStartSpinResponse(0xBB6D),

	CasinoGtsAshtmdLoadResultsResponse(0xBB6E),

	CasinoGtsAshtmdFinishSpinResponse(0xBB6F),

	CasinoGtsAshtmdActionResponse(0xBB70),

	CasinoGtsAshtmdLoadReelsResponse(0xBB71),

	CasinoGtsAshtmdDisplayJackpotRequest(0xBB72),

	CasinoGtsAshtmdDisplayJackpotResponse(0xBB73),

	CasinoGtsAshtmdDisplayJackpotErrorResponse(0xBB74),

	CasinoAshtmdInitGameResponse(0xBB75),

	/**
	 * 0xBC20 to 0xBC25 rise by one, and the activated-features triple after them continues from
	 * 0xBC26 to 0xBC28.
	 */
	CasinoGtsAshtkpOpenGameResponse(0xBC20),

	CasinoGtsAshtkpStartSpinResponse(0xBC21),

	CasinoGtsAshtkpLoadResultsResponse(0xBC22),

	CasinoGtsAshtkpFinishSpinResponse(0xBC23),

	CasinoGtsAshtkpActionResponse(0xBC24),

	CasinoGtsAshtkpLoadReelsResponse(0xBC25),

	CasinoGetActivatedGameFeaturesRequest(0xBC26),

	CasinoGetActivatedGameFeaturesResponse(0xBC27),

	CasinoGetActivatedGameFeaturesErrorResponse(0xBC28),


/**
 * 0xBB8A to 0xBB8E rise by one; the Ftsis values at 0xBB94 are the next ones used above them.
 */
CasinoGtslgmsOpenGameResponse(0xBB8A),

	CasinoGtslgmsStartSpinResponse(0xBB8B),

	CasinoGtslgmsLoadResultsResponse(0xBB8C),

	CasinoGtslgmsFinishSpinResponse(0xBB8D),

	CasinoGtslgmsSaveStateResponse(0xBB8E),


	/**
	 * 0xBB62 to 0xBB66, and 0xBBBC to 0xBBBF in the Ashdob group below, each rise by one.
	 */
	CasinoGtsAshmmyOpenGameResponse(0xBB62),

	CasinoGtsAshmmyStartSpinResponse(0xBB63),

	CasinoGtsAshmmyActionResponse(0xBB64),

	CasinoGtsAshmmyLoadResultsResponse(0xBB65),

	CasinoGtsAshmmyFinishSpinResponse(0xBB66),

	
	CasinoGtsAshdobOpenGameResponse(0xBBBC),

	CasinoGtsAshdobStartSpinResponse(0xBBBD),

	CasinoGtsAshdobLoadResultsResponse(0xBBBE),	

	CasinoGtsAshdobFinishSpinResponse(0xBBBF),
	
	
	/**
	 * 0xBBD0 to 0xBBD6 rise by one, with the free-spins request and response before the
	 * finish-spin response.
	 */
	CasinoAshfofOpenGameResponse(0xBBD0),

	CasinoAshfofStartSpinResponse(0xBBD1),

	CasinoAshfofActionResponse(0xBBD2),

	CasinoAshfofLoadResultsResponse(0xBBD3),
	
	CasinoAshfofFreeSpinsRequest(0xBBD4),

	CasinoAshfofFreeSpinsResponse(0xBBD5),

	CasinoAshfofFinishSpinResponse(0xBBD6),


	/**
	 * 0xBB44 to 0xBB47 come just before 0xBB4B, where the Hilop values start.
	 */
	CasinoGtsgmeOpenGameResponse(0xBB44),

	CasinoGtsgmeStartSpinResponse(0xBB45),

	CasinoGtsgmeFinishSpinResponse(0xBB46),

	CasinoGtsgmeLoadResultsResponse(0xBB47),


	/**
	 * 0xBB1D to 0xBB20 rise by one, just above 0xBB1C at CasinoAgeOfGodsJackpotRequest near the
	 * top.
	 */
	CasinoAogroBonusSpinRequest(0xBB1D),

	CasinoAogroBonusSpinResponse(0xBB1E),

	CasinoAogroBonusSpinError(0xBB1F),
	
	CasinoAogroClientStateNotification(0xBB20),
	
	
	/**
	 * 0xBC3E to 0xBC42 rise by one; 0xBC48 and 0xBC49, held by the Holdem call and fold errors
	 * near the top, are the next values used above them.
	 */
	CasinoKfpPlayRequest(0xBC3E),
	
	CasinoKfpPlayResponse(0xBC3F),

	CasinoKfpPlayError(0xBC40),
	
	CasinoKfpClientResponseRequest(0xBC41), 
	
	CasinoKfpClientStateNotification(0xBC42),

	/**
	 * 0xBCDF to 0xBCE3 rise by one, directly after 0xBCDE at CasinoBonusError near the top.
	 */
	CasinoAshfgfStartBonusRequest(0xBCDF),

	CasinoAshfgfBonusRequest(0xBCE0),

	CasinoAshfgfBonusResponse(0xBCE1),

	CasinoAshfgfCompleteBonusRequest(0xBCE2),

	CasinoAshfgfClientStateNotification(0xBCE3),


	CasinoWolfmStartBonusRequest(0xBD06),

	CasinoWolfmFreespinsAwardNotification(0xBD07),

	CasinoWolfmClientStateNotification(0xBD08),
	
	
	/**
	 * 0xBD4C to 0xBD50 rise by one and run straight on into 0xBD51 at
	 * CasinoGetBonusesByContextRequest near the top.
	 */
	CasinoRirijcCurrentDayNotification(0xBD4C),
	
	CasinoRirijcClientStateNotification(0xBD4D),

	CasinoRirijcBonusTriggeredNotification(0xBD4E),

	CasinoRirijcPickBonusRequest(0xBD4F),

	CasinoRirijcPickBonusResponse(0xBD50),


	CasinoDrgrClientStateNotification(0xBD5B), 

	CasinoDrgrFreeSpinResponse(0xBD5C), 
	

	/**
	 * 0xBF36 to 0xBF44 rise by one across fifteen Drgro entries, each error name just before its
	 * request and response.
	 */
	CasinoDrgroClientStateNotification(0xBF36),

	CasinoDrgroDragonBonusPositionsError(0xBF37),

	CasinoDrgroDragonBonusPositionsRequest(0xBF38),

	CasinoDrgroDragonBonusPositionsResponse(0xBF39),

	CasinoDrgroDragonBonusSpinError(0xBF3A),

	CasinoDrgroDragonBonusSpinRequest(0xBF3B),

	CasinoDrgroDragonBonusSpinResponse(0xBF3C),

	CasinoDrgroFinishRequest(0xBF3D),

	CasinoDrgroJackpotConfigResponse(0xBF3E),

	CasinoDrgroJackpotResultsError(0xBF3F),

	CasinoDrgroJackpotResultsResponse(0xBF40),

	CasinoDrgroPlayJackpotError(0xBF41),

	CasinoDrgroPlayJackpotRequest(0xBF42),

	CasinoDrgroPlayJackpotResponse(0xBF43),

	CasinoDrgroSpinRequest(0xBF44),


	CasinoDbroDealResponse(0xBD7E),


	/**
	 * 0xBD60 to 0xBD64 come just above 0xBD5C, the last Drgr value, with 0xBD5D to 0xBD5F skipped.
	 */
	CasinoSlingSpinResponse(0xBD60),

	CasinoSlingAdditionalChoiceResponse(0xBD61),

	CasinoSlingSelectModeRequest(0xBD62),

	CasinoSlingFreeSpinResponse(0xBD63),

	CasinoSlingClientStateNotification(0xBD64),


	/**
	 * 0xBE1E to 0xBE24 rise by one across the Treasq, Bjll and Zcjbjp entries.
	 */
	CasinoTreasqClientStateNotification(0xBE1E), 

	CasinoTreasqFreeGamesWonNotification(0xBE1F), 

	CasinoTreasqStartFreeGamesRequest(0xBE20),

	CasinoTreasqSpinResponse(0xBE21),

	CasinoBjllSideBetRequest(0xBE22),

	CasinoBjllSideBetError(0xBE23),

	CasinoZcjbjpClientStateNotification(0xBE24),

	
	/**
	 * 0xBC98 to 0xBC9B follow 0xBC97, the Asfa client-state value.
	 */
	CasinoGtsAshaeoOpenGameResponse(0xBC98),

	CasinoGtsAshaeoStartSpinResponse(0xBC99),

	CasinoGtsAshaeoLoadResultsResponse(0xBC9A),

	CasinoGtsAshaeoFinishSpinResponse(0xBC9B),
	

	/**
	 * 0xBF54 to 0xBF5B rise by one across eight Murder entries, and 0xBF5E, where the Jla values
	 * start, is the next value used above them.
	 */
	CasinoMurderSpinResponse(0xBF54), 

	CasinoMurderMurderSpinsTriggeredNotification(0xBF55), 

	CasinoMurderFeatureSelectionTriggeredNotification(0xBF56), 

	CasinoMurderPickRequest(0xBF57),

	CasinoMurderFreeGamesTriggeredNotification(0xBF58),

	CasinoMurderBonusTriggeredNotification(0xBF59),

	CasinoMurderPickBonusResponse(0xBF5A),

	CasinoMurderClientStateNotification(0xBF5B),


	/**
	 * Lower-case 0xbeaa and 0xbeab are the same ints as 0xBEAA and 0xBEAB, directly after 0xBEA9,
	 * the last Lmr value.
	 */
	CasinoWwshClientStateNotification(0xbeaa),

	CasinoWwshSpinResponse(0xbeab),


	CasinoDwmhClientStateNotification(0xbeac),

	
	/**
	 * The semicolon here ends the constant list; a new constant must go before it, with a comma
	 * after this one, and its value must be checked against the whole list because the compiler
	 * accepts repeated values.
	 */
	CasinoDohapClientStateNotification(0xbe28);
	
	
	/**
	 * Assigned only in the constructor, and no method in this enum changes it afterwards; the
	 * value is boxed, so comparing two getId() results with == compares Integer objects, which can
	 * fail for values outside the small-integer cache, while equals or intValue compare the
	 * numbers.
	 */
	private Integer id;

	/**
	 * Every constant passes its int literal here, where autoboxing turns it into an Integer; enum
	 * constructors are private in any case and run once per constant when the class initialises.
	 */
	private MessagesEnumCasino(Integer value) {
		this.id = value;
	}

	/**
	 * Returns the value passed to the constructor, never null for the constants declared here;
	 * because some values appear on two constants, the result alone cannot always pick out one
	 * constant.
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * Returns exactly the declared constant name through Enum.name(), so renaming a constant
	 * changes this string and what valueOf accepts, though its id stays the same.
	 */
	public String getName() {
		return name();
	}

}
