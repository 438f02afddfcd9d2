/*
 * Pairs the participant passed to UserData with the number that participant placed; the value
 * cannot change once the mark is built.
 */
package com.ti.eps.nav.host.gui.activities.numberline;

import com.ti.education.nspirejdk.activity.model.IParticipant;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.nav.host.gui.activities.UserData;

/**
 * A mark a participant placed on the number line.
 */
@SuppressWarnings("serial")
public class NumberlineUserData extends UserData {

	private final MathNumber value;

	public NumberlineUserData(IParticipant user, MathNumber value) {
		super(user);
		this.value = value;
	}

	public MathNumber getValue() {
		return value;
	}
}
