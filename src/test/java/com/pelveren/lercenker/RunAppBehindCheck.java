package com.pelveren.lercenker;

import com.pelveren.crypt.AcceptingCryptUtil;

import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A try of the start that begins behind the device check: RunApp with the test's own accepting
 * shadow of CryptUtil, so that connecting to the camera stand-in (run.camera) reaches the camera
 * screens. The start itself (RunApp) keeps the check in force.
 * <pre>
 * mvn -B test -Dtest=RunAppBehindCheck -Dsurefire.failIfNoSpecifiedTests=false -Drun.camera=novatek -Drun.click=...
 * </pre>
 */
@Config(shadows = AcceptingCryptUtil.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunAppBehindCheck extends RunApp {
}
