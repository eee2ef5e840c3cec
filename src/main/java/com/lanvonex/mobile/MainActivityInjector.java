/*
 * Sets MainActivity's sessionManager field from outside the class, one static setter per injected
 * member.
 */
package com.lanvonex.mobile;

import evsano.EvsaNoManager;

/**
 * Field setters for MainActivity's injected members.
 */
public final class MainActivityInjector {
  public static void injectSessionManager(MainActivity instance, EvsaNoManager sessionManager) {
    instance.sessionManager = sessionManager;
  }
}
