package com.bralevo.gameplatform.dynamicload;

import java.io.File;

/**
 * Where the installed games keep their files.
 */
public interface GamesFacade {

    File getGameAssetsDir(String gameId);
}
