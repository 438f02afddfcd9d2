package com.ti.eps.nav.host.gui.activities;

/**
 * Defines the default display settings for user equations.
 */
public interface UserEquationSettings extends UserDataSettings {
}
