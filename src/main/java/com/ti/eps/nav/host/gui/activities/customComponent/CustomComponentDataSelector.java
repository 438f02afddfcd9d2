package com.ti.eps.nav.host.gui.activities.customComponent;

import com.ti.eps.nav.host.gui.activities.UserData;

import java.util.List;

/**
 * A CustomComponentDataSelector selects the data which the
 * CustomComponentDataDisplayer will use to display data.
 *
 * <p>Usage:</p>
 * <ul>
 * <li>Classes that serve as data selectors should implement this interface.</li>
 * </ul>
 */
public interface CustomComponentDataSelector {

  /**
   * 
   * @return the data that is to be displayed
   */
  List<? extends UserData> getUserData();
}
