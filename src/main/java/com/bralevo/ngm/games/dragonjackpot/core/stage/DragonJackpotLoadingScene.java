package com.bralevo.ngm.games.dragonjackpot.core.stage;

import com.bralevo.ngm.uicore.stage.LoadingScene;
import com.bralevo.ngm.uicore.stage.views.View;

/**
 * The loading screen shown while the jackpot bonus round loads.
 */
public class DragonJackpotLoadingScene extends LoadingScene<View> {
}
